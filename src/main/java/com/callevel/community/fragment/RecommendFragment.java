/*
 * Shows the "Recommended" feed as a paged list with per-row commenting. onViewCreated creates the
 * data-access object, runs the base setup, loads the first page and opens FeedDtailsActivity with
 * the tapped feed's id. setPagingBase returns a FeedNetPaging whose adapter, built with value 5,
 * opens the comment bar. The sent text becomes a comment through createComment and goes to
 * postComment, and the list reloads on success. Its static createComment is also the builder that
 * UserFeedListFragment calls.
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
import com.callevel.community.imp.CallBack;
import com.callevel.community.imp.CommunityDataImp;
import com.callevel.community.obj.CommunityComment;
import com.callevel.community.obj.CommunityFeed;
import com.callevel.community.obj.CommunityObjUtils;
import com.callevel.community.obj.CommunityUser;
import com.umeng.comm.core.beans.CommConfig;

import java.util.List;

public class RecommendFragment extends BasePagingFragment<CommunityFeed> {

    /**
     * Assigned inside setAdapter and returned from it.
     */
    private FeedAdapter adapter;
    /**
     * Assigned in onViewCreated and read only when a comment is sent.
     */
    private CommunityDataImp communityDataImp;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Created first, so it is in place before any comment callback can run.
        communityDataImp = new CommunityDataDao(getActivity());
        super.onViewCreated(view, savedInstanceState);
        getPagingBase().loadData();

        getPagingBase().getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), FeedDtailsActivity.class);
                // Rows sit one position ahead of the data list, so position 1 opens index 0.
                intent.putExtra("feed", getPagingBase().getDataList().get(position - 1).getId());
                getActivity().startActivity(intent);
                CommunityAPI.startActivityAnim(getActivity());
            }
        });
    }

    @Override
    protected void initData() {
        // Child margins 10, 0, 10, 0 and a divider of 10 separate the rows. Resource 0 removes the
        // list background.
        setChildViewMargins(10, 0, 10, 0);
        getPagingBase().getListview().setDividerHeight(10);
        getPagingBase().getListview().setBackgroundResource(0);
    }

    @Override
    public PagingBase<CommunityFeed> setPagingBase() {
        // FeedNetPaging gets the "Recommended" tag. getListData keeps every fetched item as it is.
        return new FeedNetPaging(getActivity(), "Recommended") {
            @Override
            public List<CommunityFeed> getListData(List<CommunityFeed> feeds) {
                return feeds;
            }

            @Override
            protected PagingNoDataObj setEmptyObj() {
                PagingNoDataObj obj = new PagingNoDataObj();
                // This title is shown when no feeds come back.
                obj.setTitle("暂无数据");
                return obj;
            }

            @Override
            protected ArrayAdapter<CommunityFeed> setAdapter() {
                // Value 5 and the comment callback are passed to FeedAdapter, and the callback
                // keeps the tapped row's feed for the send listener.
                adapter = new FeedAdapter(getActivity(), 5, new FeedAdapter.PinlunClick() {
                    @Override
                    public void OnClick(final CommunityFeed feedItem) {
                        getPagingBase().showPinlunUI(new AddPinlunClickListen() {
                            @Override
                            public void onClickListen(String pinlun, View v) {
                                // There is no debug logging in this tab. The bar is hidden first,
                                // and then empty or null text is dropped without a request.
                                getPagingBase().hindenPinlun();
                                if (pinlun == null || pinlun.equals("")) {
                                    return;
                                }
                                //发布评论
                                CommunityComment comment = createComment(pinlun, feedItem, null);
                                // Posts the comment built above; the callback below reports the
                                // outcome with toasts.
                                communityDataImp.postComment(comment, new CallBack<String>() {
                                    @Override
                                    public void onSuccess(String nextPage, String result) {
                                        Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
                                        // The reload is skipped when getPagingBase() returns null.
                                        if (getPagingBase() != null) {
                                            getPagingBase().loadData();
                                        }
                                    }

                                    @Override
                                    public void onFailed(String code) {
                                        // Only code "10011" shows its own message; other codes
                                        // show "评论失败".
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
     * A shared builder that UserFeedListFragment uses for both of its adapters. For example, text
     * "hi" on a feed with id F yields a comment with feed id F, text "hi", the converted logged-in
     * user as creator and no reply user, because user is null.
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
