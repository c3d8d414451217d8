/*
 * Shows a paged list of feeds from the "PinLun" source and lets the user post a comment on any
 * row. onViewCreated builds the data-access object, runs the base setup, loads the first page and
 * makes a tapped row open the feed details screen. setPagingBase supplies the paging object, its
 * empty-state text and a FeedAdapter whose comment callback opens the paging input bar. Sent text
 * is turned into a CommunityComment by createComment and passed to CommunityDataDao.postComment,
 * and a success calls loadData again.
 */
package com.callevel.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public class PinLunFragment extends BasePagingFragment<CommunityFeed> {

    private FeedAdapter adapter;
    /**
     * Used only inside the comment callbacks, which run after onViewCreated has assigned it.
     */
    private CommunityDataDao communityDataImp;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Assigned before the base setup, so the DAO exists before any comment can be sent.
        communityDataImp = new CommunityDataDao(getActivity());
        super.onViewCreated(view, savedInstanceState);
        getPagingBase().loadData();

        getPagingBase().getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), FeedDtailsActivity.class);
                // Row positions run one ahead of getDataList(), so row 1 opens item 0. The extra
                // is the id of the item's source feed, while the analytics event below records the
                // item's own id.
                intent.putExtra("feed", getPagingBase().getDataList().get(position - 1).getSourceFeed().getId());
                getActivity().startActivity(intent);
                CommunityAPI.startActivityAnim(getActivity());

                // Fired after the details screen has been started, with the event name
                // "TYPE_open_feed".
                CommunityUtils.YouMengLog(getActivity(), "TYPE_open_feed", getPagingBase().getDataList().get(position - 1).getId());
            }
        });
    }

    @Override
    protected void initData() {
        // Child margins of 10, 0, 10, 0 and a divider height of 10 space the rows apart. Resource
        // 0 clears the list view's background.
        setChildViewMargins(10, 0, 10, 0);
        getPagingBase().getListview().setDividerHeight(10);
        getPagingBase().getListview().setBackgroundResource(0);
    }

    @Override
    public PagingBase<CommunityFeed> setPagingBase() {
        // The "PinLun" tag goes to FeedNetPaging with the context. getListData returns each
        // fetched page unchanged, so nothing is filtered or reordered.
        return new FeedNetPaging(getActivity(), "PinLun") {
            @Override
            public List<CommunityFeed> getListData(List<CommunityFeed> feeds) {
                return feeds;
            }

            @Override
            protected PagingNoDataObj setEmptyObj() {
                // Only the title of the empty-state object is set; it is shown when the list has
                // no items.
                PagingNoDataObj obj = new PagingNoDataObj();
                obj.setTitle("还没有人评论您！");
                return obj;
            }

            @Override
            protected ArrayAdapter<CommunityFeed> setAdapter() {
                // The integer 3 and the comment-click callback are handed to FeedAdapter, and the
                // adapter is also kept in the field. The row's feed is captured as final so the
                // send listener can use it later.
                adapter = new FeedAdapter(getActivity(), 3, new FeedAdapter.PinlunClick() {
                    @Override
                    public void OnClick(final CommunityFeed feedItem) {
                        getPagingBase().showPinlunUI(new AddPinlunClickListen() {
                            @Override
                            public void onClickListen(String pinlun, View v) {
                                if (CommunityAPI.isDebugModel()) {
                                    Log.e("showPinlunUI", pinlun);
                                }
                                // The input bar is hidden before the text check, so it closes even
                                // when nothing was typed.
                                getPagingBase().hindenPinlun();

                                // Null or empty text ends here with no request. Text made only of
                                // spaces passes this check and is posted.
                                if (pinlun == null || pinlun.equals("")) {
                                    return;
                                }

                                //发布评论
                                CommunityComment comment = createComment(pinlun, feedItem, null);
                                // On success a toast is shown, and the list is fetched again if
                                // the paging object still exists.
                                communityDataImp.postComment(comment, new CallBack<String>() {
                                    @Override
                                    public void onSuccess(String nextPage, String result) {
                                        Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
                                        if (getPagingBase() != null) {
                                            getPagingBase().loadData();
                                        }
                                    }

                                    @Override
                                    public void onFailed(String code) {
                                        // Failure code "10011" gets its own message, and every
                                        // other code gets the generic failure toast.
                                        if (code.equals("10011")) {
                                            Toast.makeText(getActivity(), "很抱歉，管理员已将您禁言，如有疑问可联系管理员!", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                });
                            }
                        });
                    }
                });
                return adapter;
            }
        };
    }

    /**
     * Builds an unsent comment on feedItem from three things: its feed id, the text, and a creator
     * converted from CommConfig's logged-in user. A reply user is set only when user is non-null,
     * and the call in this class passes null.
     */
    public static CommunityComment createComment(String commentText, CommunityFeed feedItem, CommunityUser user) {
        CommunityComment comment = new CommunityComment();
        comment.setFeedId(feedItem.getId());
        comment.setText(commentText);
        comment.setCreator(new CommunityObjUtils().getUserFromComm(CommConfig.getConfig().loginedUser));
        if (user != null) {
            comment.setReplyUser(user);
        }
        return comment;
    }
}
