/*
 * Lists feeds from the "RealTime" source as spaced rows and lets the user comment on any of them.
 * After the base setup, onViewCreated loads the first page and sends a tapped row's feed id to the
 * details screen. setPagingBase builds the FeedNetPaging whose adapter callback opens the comment
 * input. Sending text builds a comment with createComment and posts it through the data-access
 * interface, then either reloads on success or shows an error toast on failure. The flow matches
 * PinLunFragment, except that this fragment opens the row's own feed, passes adapter value 0, logs
 * each send and records no analytics event.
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
import com.callevel.community.imp.CallBack;
import com.callevel.community.imp.CommunityDataImp;
import com.callevel.community.obj.CommunityComment;
import com.callevel.community.obj.CommunityFeed;
import com.callevel.community.obj.CommunityObjUtils;
import com.callevel.community.obj.CommunityUser;
import com.umeng.comm.core.beans.CommConfig;

import java.util.List;

/**
 * 描述：实时Fragemnt
 *
 */
public class RealTimeFragment extends BasePagingFragment<CommunityFeed> {
    /**
     * Set by setAdapter to the adapter it most recently built.
     */
    private FeedAdapter adapter;
    /**
     * Declared as the CommunityDataImp interface but filled with a CommunityDataDao in
     * onViewCreated. The comment callbacks call postComment on it.
     */
    private CommunityDataImp communityDataImp;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        communityDataImp = new CommunityDataDao(getActivity());
        super.onViewCreated(view, savedInstanceState);
        // The first page is requested as soon as the base view setup returns.
        getPagingBase().loadData();

        getPagingBase().getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), FeedDtailsActivity.class);
                // The data index is position minus one, so row 1 opens the first item. The extra
                // is that item's own id.
                intent.putExtra("feed", getPagingBase().getDataList().get(position - 1).getId());
                getActivity().startActivity(intent);
                CommunityAPI.startActivityAnim(getActivity());
            }
        });
    }

    @Override
    protected void initData() {
        // Uses the same row spacing as the other feed tabs: margins 10, 0, 10, 0, divider height
        // 10 and no list background.
        setChildViewMargins(10, 0, 10, 0);
        getPagingBase().getListview().setDividerHeight(10);
        getPagingBase().getListview().setBackgroundResource(0);
    }

    @Override
    public PagingBase<CommunityFeed> setPagingBase() {
        // "RealTime" is the tag given to FeedNetPaging. Pages come back from getListData exactly
        // as fetched.
        return new FeedNetPaging(getActivity(), "RealTime") {
            @Override
            public List<CommunityFeed> getListData(List<CommunityFeed> feeds) {
                return feeds;
            }

            @Override
            protected PagingNoDataObj setEmptyObj() {
                PagingNoDataObj obj = new PagingNoDataObj();
                // The empty-state title is used when the list holds no items.
                obj.setTitle("暂无数据");
                return obj;
            }

            @Override
            protected ArrayAdapter<CommunityFeed> setAdapter() {
                // Adapter value 0 and the comment callback go to FeedAdapter. Tapping a row's
                // comment control opens the paging input bar for that row's feed.
                adapter = new FeedAdapter(getActivity(), 0, new FeedAdapter.PinlunClick() {
                    @Override
                    public void OnClick(final CommunityFeed feedItem) {
                        getPagingBase().showPinlunUI(new AddPinlunClickListen() {
                            @Override
                            public void onClickListen(String pinlun, View v) {
                                // Logged on every send, not only in debug mode as PinLunFragment
                                // does.
                                Log.e("onClickListen", "点击发送");
                                getPagingBase().hindenPinlun();
                                // Null or empty input stops here after the bar has already been
                                // hidden, and no request is made.
                                if (pinlun == null || pinlun.equals("")) {
                                    return;
                                }

                                //发布评论
                                CommunityComment comment = createComment(pinlun, feedItem, null);
                                // A success shows a toast and reloads the list, but only while
                                // getPagingBase() is non-null.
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
                                        // Code "10011" maps to its own message; any other code
                                        // falls through to the generic failure toast.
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
     * Built the same way as PinLunFragment.createComment: feed id, text, a creator from
     * CommConfig's logged-in user, and a reply user only when one is passed. The call above passes
     * null, so no reply user is set.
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
