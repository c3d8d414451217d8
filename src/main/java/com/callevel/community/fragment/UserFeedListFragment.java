/*
 * Shows one user's feeds, chosen by the "userId" argument, as a paged list with commenting.
 * SuperonCreat copies userId, isMine and isSuperUser out of the arguments bundle. setPagingBase
 * then hands userId to UserFeedNetPaging and uses the two flags to pick the empty-state text and
 * one of two FeedAdapter setups. onViewCreated creates the data-access object, runs the base
 * setup, loads the first page and opens the details screen for a tapped row. Comments are built
 * with RecommendFragment.createComment and sent with postComment, and a success reloads the list.
 */
package com.callevel.community.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.callevel.community.activity.FeedDtailsActivity;
import com.callevel.community.adapter.FeedAdapter;
import com.callevel.community.adapter.UserFeedNetPaging;
import com.callevel.community.base.PagingBase;
import com.callevel.community.base.PagingNoDataObj;
import com.callevel.community.control.CommunityAPI;
import com.callevel.community.control.CommunityDataDao;
import com.callevel.community.imp.CallBack;
import com.callevel.community.imp.CommunityDataImp;
import com.callevel.community.obj.CommunityComment;
import com.callevel.community.obj.CommunityFeed;

import java.util.List;

/**
 * Silences Android lint's ValidFragment check for this class.
 */
@SuppressLint("ValidFragment")
public class UserFeedListFragment extends BasePagingFragment<CommunityFeed> {
    /**
     * Read from the arguments and passed to UserFeedNetPaging when the paging object is built.
     */
    private String userId;
    private CommunityDataImp communityDataImp;
    private boolean isMine;//判断是否是自己的主页
    private boolean isSuperUser;//判断是否是站务

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void SuperonCreat() {
        // Requires an arguments bundle: if getArguments() returns null, the reads below throw a
        // NullPointerException.
        super.SuperonCreat();
        Bundle bundle = getArguments();
        userId = bundle.getString("userId");
        // Missing boolean keys read as false, so a bundle carrying only userId selects the last
        // empty-state branch and the value-2 adapter.
        isMine = bundle.getBoolean("isMine");
        isSuperUser = bundle.getBoolean("isSuperUser");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Assigned before the base setup and before any comment can be sent, because the send
        // callbacks read it.
        communityDataImp = new CommunityDataDao(getActivity());
        super.onViewCreated(view, savedInstanceState);
        getPagingBase().loadData();
        // The first page is requested before row clicks are wired.
        getPagingBase().getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), FeedDtailsActivity.class);
                // Position minus one indexes the data list, and the feed's own id goes to the
                // details screen.
                intent.putExtra("feed", getPagingBase().getDataList().get(position - 1).getId());
                getActivity().startActivity(intent);
                CommunityAPI.startActivityAnim(getActivity());
            }
        });
    }

    @Override
    protected void initData() {
        setChildViewMargins(10, 0, 10, 0);
        getPagingBase().getListview().setDividerHeight(10);
        getPagingBase().getListview().setBackgroundResource(0);
    }

    @Override
    public PagingBase<CommunityFeed> setPagingBase() {
        // userId is read when this object is built, so it holds whatever SuperonCreat stored by
        // then. A null userId is passed through as it is.
        return new UserFeedNetPaging(getActivity(), userId) {
            @Override
            public List<CommunityFeed> getListData(List<CommunityFeed> feeds) {
                return feeds;
            }

            @Override
            protected PagingNoDataObj setEmptyObj() {
                PagingNoDataObj obj = new PagingNoDataObj();
                // isMine is tested first, so when both flags are true the own-page text wins. With
                // isMine false and isSuperUser true, the title is "暂无通知~".
                if (isMine) {

                    obj.setTitle("这里空空荡荡，去参加活动或者炫耀下您的DIY作品吧~");
                } else if (isSuperUser) {
                    obj.setTitle("暂无通知~");
                } else {

                    obj.setTitle("这里啥也没有~");
                }

                return obj;
            }

            @Override
            protected ArrayAdapter<CommunityFeed> setAdapter() {
                // The user's own page uses adapter value 1; any other page uses value 2. Unlike
                // the feed tabs, neither adapter is kept in a field.
                if (isMine) {
                    return new FeedAdapter(getActivity(), 1, new FeedAdapter.PinlunClick() {
                        @Override
                        public void OnClick(final CommunityFeed feedItem) {
                            getPagingBase().showPinlunUI(new AddPinlunClickListen() {
                                @Override
                                public void onClickListen(String pinlun, View v) {
                                    if (CommunityAPI.isDebugModel()) {
                                        Log.e("showPinlunUI", pinlun);
                                    }
                                    // The own-page branch closes the input bar through
                                    // hindenPinlun before checking the text.
                                    getPagingBase().hindenPinlun();
                                    if (pinlun == null || pinlun.equals("")) {
                                        return;
                                    }
                                    //发布评论
                                    CommunityComment comment = RecommendFragment.createComment(pinlun, feedItem, null);
                                    // A success toasts and reloads if the paging object still
                                    // exists.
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
                                            // Only this branch gives code "10011" its own message.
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
                } else {

                    // Used whenever isMine is false, including when isSuperUser is true.
                    return new FeedAdapter(getActivity(), 2, new FeedAdapter.PinlunClick() {
                        @Override
                        public void OnClick(final CommunityFeed feedItem) {
                            getPagingBase().showPinlunUI(new AddPinlunClickListen() {
                                @Override
                                public void onClickListen(String pinlun, View v) {
                                    // This branch hides the view passed in by the input bar with
                                    // GONE instead of calling hindenPinlun, and it does so before
                                    // the empty-text check.
                                    v.setVisibility(View.GONE);
                                    if (pinlun == null || pinlun.equals("")) {
                                        return;
                                    }
                                    //发布评论
                                    CommunityComment comment = RecommendFragment.createComment(pinlun, feedItem, null);
                                    // Uses the same post-and-reload flow as the own-page branch.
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
                                            // Every failure code, "10011" included, gets the
                                            // generic failure message here.
                                            Toast.makeText(getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            }
        };
    }
}
