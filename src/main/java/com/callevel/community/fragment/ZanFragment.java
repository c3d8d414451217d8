/*
 * Shows a paged list of feeds from FeedNetPaging with the key "zan", drawn as spaced cards with an
 * empty-state title. Tapping a row opens FeedDtailsActivity with that row's source feed id and
 * logs an analytics event. Each row's comment button opens an input panel; non-empty text becomes
 * a CommunityComment through createComment and is posted through communityDataImp, and a
 * successful post reloads the whole list.
 */
package com.callevel.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.callevel.community.activity.FeedDtailsActivity;
import com.callevel.community.adapter.FeedAdapter;
import com.callevel.community.adapter.FeedNetPaging;
import com.callevel.community.base.PagingBase;
import com.callevel.community.base.PagingNoDataObj;
import com.callevel.community.control.CommunityAPI;
import com.callevel.community.control.CommunityDataDao;
import com.callevel.community.control.CommunityUtils;
import com.callevel.community.imp.CallBack;
import com.callevel.community.obj.CommunityComment;
import com.callevel.community.obj.CommunityFeed;
import com.callevel.community.obj.CommunityObjUtils;
import com.callevel.community.obj.CommunityUser;
import com.umeng.comm.core.beans.CommConfig;

import java.util.List;

public class ZanFragment extends BasePagingFragment<CommunityFeed> {
    private FeedAdapter adapter;
    private CommunityDataDao communityDataImp;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Assigned ahead of the superclass setup and the first load, so the field is set before
        // any row can be shown or commented on.
        communityDataImp = new CommunityDataDao(getActivity());
        super.onViewCreated(view, savedInstanceState);
        getPagingBase().loadData();
        getPagingBase().getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (arg2 < 1)
                    return;
                Intent intent = new Intent(getActivity(), FeedDtailsActivity.class);
                // Position is shifted by one, so the list is assumed to carry one header row; a
                // tap on that header is ignored.
                intent.putExtra("feed", getPagingBase().getDataList().get(arg2 - 1).getSourceFeed().getId());
                getActivity().startActivity(intent);
                CommunityAPI.startActivityAnim(getActivity());
                // The analytics event records the list item's own id, while the detail screen
                // receives its source feed's id; a tap at position 3 makes both read data index 2.
                CommunityUtils.YouMengLog(getActivity(), "TYPE_open_feed", getPagingBase().getDataList().get(arg2 - 1).getId());
            }
        });
    }

    @Override
    protected void initData() {
        // Horizontal margins of 10 and a 10-pixel divider space the rows apart;
        // setBackgroundResource(0) removes the list view's background.
        setChildViewMargins(10, 0, 10, 0);
        getPagingBase().getListview().setDividerHeight(10);
        getPagingBase().getListview().setBackgroundResource(0);
    }

    @Override
    public PagingBase<CommunityFeed> setPagingBase() {
        return new FeedNetPaging(getActivity(), "zan") {

            @Override
            protected PagingNoDataObj setEmptyObj() {
                PagingNoDataObj nodata = new PagingNoDataObj();
                nodata.setTitle("您还没有收到赞呢！");
                return nodata;
            }

            @Override
            protected ArrayAdapter<CommunityFeed> setAdapter() {
                // The adapter is kept in the fragment's field as well as returned; its PinlunClick
                // callback receives the row's feed and opens the comment input for it.
                ZanFragment.this.adapter = new FeedAdapter(getActivity(), 4, new FeedAdapter.PinlunClick() {
                    @Override
                    public void OnClick(final CommunityFeed feedItem) {
                        getPagingBase().showPinlunUI(new AddPinlunClickListen() {
                            @Override
                            public void onClickListen(String pinlunContent, View view) {
                                // The panel is hidden before the text is checked, so submitting
                                // empty text just closes it without sending a request.
                                getPagingBase().hindenPinlun();
                                if (pinlunContent != null && !pinlunContent.equals("")) {
                                    CommunityComment comment = createComment(pinlunContent, feedItem, null);
                                    communityDataImp.postComment(comment, new CallBack<String>() {
                                        @Override
                                        public void onSuccess(String msg, String data) {
                                            // getActivity() returns null once the fragment is
                                            // detached, and this callback may arrive after that,
                                            // so both the toast and the reload are guarded.
                                            if (getActivity() != null)
                                                Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
                                            if (getPagingBase() != null)
                                                getPagingBase().loadData();
                                        }

                                        @Override
                                        public void onFailed(String errMsg) {
                                            // A failure text of 10011 gets its own message; every
                                            // other error string shows the generic comment-failed
                                            // toast.
                                            if (errMsg.equals("10011")) {
                                                Toast.makeText(getActivity(), "很抱歉，管理员已将您禁言，如有疑问可联系管理员!", Toast.LENGTH_SHORT).show();
                                            } else
                                                Toast.makeText(getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
                return ZanFragment.this.adapter;
            }

            @Override
            public List<CommunityFeed> getListData(List<CommunityFeed> listFeed) {
                return listFeed;
            }
        };
    }

    /**
     * Builds a comment on sourceFeed, which must be non-null, with the given text and a creator
     * converted from CommConfig's logged-in user; replyUser is set only when non-null, so passing
     * null leaves a plain comment rather than a reply.
     */
    public static CommunityComment createComment(String text, CommunityFeed sourceFeed, CommunityUser replyUser) {
        CommunityComment comment = new CommunityComment();
        comment.setFeedId(sourceFeed.getId());
        comment.setText(text);
        comment.setCreator(new CommunityObjUtils().getUserFromComm(CommConfig.getConfig().loginedUser));
        if (replyUser != null) {
            comment.setReplyUser(replyUser);
        }
        return comment;
    }
}
