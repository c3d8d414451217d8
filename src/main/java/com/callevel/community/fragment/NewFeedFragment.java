/*
 * Shows a paged list of newest feeds, optionally limited to one topic, with feed opening and
 * commenting. SuperonCreat reads topicId from the arguments, and setPagingBase passes it to a
 * FeedNetPaging built for "new". initData creates the DAO, loads the first page and opens
 * FeedDtailsActivity on a tap. The adapter's comment button shows the input bar; non-empty text
 * becomes a comment via createComment, and a successful post reloads the list. load() lets outside
 * code reload page 1.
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
import com.callevel.community.imp.CommunityDataImp;
import com.callevel.community.obj.CommunityComment;
import com.callevel.community.obj.CommunityFeed;
import com.callevel.community.obj.CommunityObjUtils;
import com.callevel.community.obj.CommunityUser;
import com.umeng.comm.core.beans.CommConfig;

import java.util.List;

/**
 * 描     述：最新的Fragment
 **/
public class NewFeedFragment extends BasePagingFragment<CommunityFeed> {

    /**
     * Reassigned by setAdapter each time the paging object builds its adapter, so hintTopic can be
     * called on it.
     */
    private FeedAdapter adapter;




    /**
     * Null unless the arguments carry "topicId"; null selects the non-topic empty text and the
     * product-id hint.
     */
    private String topicId = null;

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs only in debug mode; topicId holds whatever SuperonCreat has set by then.
        if (CommunityAPI.isDebugModel()) {
            Log.e("NewFeedFragment", "topicId : " + topicId);
        }
    }

    @Override
    public void SuperonCreat() {
        super.SuperonCreat();
        if (getArguments() != null) {
            topicId = getArguments().getString("topicId");
        }
    }

    @Override
    public void onViewCreated(View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Does nothing until a paging object exists; otherwise it reloads from page 1.
     */
    public void load() {
        if (getPagingBase() != null)
            getPagingBase().loadData(1);
    }

    @Override
    protected void initData() {
        Log.e("NewFeedFragment", "initData()");
        setChildViewMargins(10, 0, 10, 0);
        getPagingBase().getListview().setDividerHeight(10);
        getPagingBase().getListview().setBackgroundResource(0);
        // Must exist before any comment is sent, since the post callback uses this field.
        communityDataImp = new CommunityDataDao(getActivity());
        firstLoad();
        getPagingBase().getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // CommunityAPI.canClick gates the tap, so a refused tap starts nothing.
                if (CommunityAPI.canClick(getActivity())) {
                    Intent intent = new Intent(getActivity(), FeedDtailsActivity.class);
                    // Position minus one indexes the data list, so position 1 opens feed index 0.
                    intent.putExtra("feed", getPagingBase().getDataList().get(position - 1).getId());
                    getActivity().startActivity(intent);
                    CommunityAPI.startActivityAnim(getActivity());
                    CommunityUtils.YouMengLog(getActivity(), "TYPE_open_feed", getPagingBase().getDataList().get(position - 1).getId());
                }

            }
        });
    }

    private CommunityDataImp communityDataImp;

    @Override
    public PagingBase<CommunityFeed> setPagingBase() {
        // topicId is passed by value here, so later changes to the field do not reach this paging
        // object.
        return new FeedNetPaging(getActivity(), "new", topicId) {
            @Override
            protected PagingNoDataObj setEmptyObj() {
                PagingNoDataObj obj = new PagingNoDataObj();
                // Only null is tested, so an empty topicId still gets the topic empty text
                // although the hint below treats "" like null.
                if (topicId != null)
                    obj.setTitle("我在等第一个吃螃蟹的人\n主银，沙发已备好，等您来坐~");
                else
                    obj.setTitle("沙发，快DIY炫耀抢沙发哦~");
                return obj;
            }

            @Override
            protected ArrayAdapter<CommunityFeed> setAdapter() {
                adapter = new FeedAdapter(getActivity(), 0,
                        new FeedAdapter.PinlunClick() {

                            @Override
                            public void OnClick(final CommunityFeed feedItem) {
                                getPagingBase().showPinlunUI(new PagingBase.AddPinlunClickListen() {
                                    @Override
                                    public void onClickListen(String str, View view) {
                                        Log.e("onClickListen", "点击发送");
                                        // Hidden before the text check, so an empty send closes
                                        // the bar without posting.
                                        getPagingBase().hindenPinlun();
                                        // Null or empty text skips the post entirely.
                                        if (str != null && !str.equals("")) {
                                            // A null reply user makes this a top-level comment on
                                            // the feed whose button was pressed.
                                            CommunityComment comment = createComment(str, feedItem, null);
                                            communityDataImp.postComment(comment,
                                                    new CallBack<String>() {
                                                        @Override
                                                        public void onSuccess(String nextPage, String t) {
                                                            Toast.makeText(getActivity(), "评论成功", 0).show();
                                                            // A successful post reloads the list when the paging
                                                            // object still exists.
                                                            if (getPagingBase() != null)
                                                                getPagingBase().loadData();
                                                        }

                                                        @Override
                                                        public void onFailed(String errorMsg) {
                                                            // Code "10011" shows the moderator-mute message;
                                                            // other failures show the generic one.
                                                            if (errorMsg.equals("10011"))
                                                                Toast.makeText(getActivity(), "很抱歉，管理员已将您禁言，如有疑问可联系管理员!", 0).show();
                                                            else {
                                                                Toast.makeText(
                                                                        getActivity(), "评论失败", 0).show();
                                                            }
                                                        }
                                                    });
                                        }
                                    }
                                });
                            }
                        });
                // For example, topicId "t1" hints "t1", while null or "" hints
                // CommunityAPI.getProductId().
                if (topicId != null && !topicId.equals("")) {
                    adapter.hintTopic(topicId);
                } else {
                    adapter.hintTopic(CommunityAPI.getProductId());
                }


                return adapter;
            }

            @Override
            public List<CommunityFeed> getListData(List<CommunityFeed> t) {
                // The loaded list is returned as is.
                return t;
            }
        };
    }

    /**
     * Builds a comment from the feed id and text, and sets its creator from CommConfig's logged-in
     * user. The reply user is added only when non-null.
     */
    public static CommunityComment createComment(String commentText, CommunityFeed feed, CommunityUser replyUser) {
        CommunityComment comment = new CommunityComment();
        comment.setFeedId(feed.getId());
        comment.setText(commentText);
        comment.setCreator(new CommunityObjUtils().getUserFromComm(CommConfig
                .getConfig().loginedUser));
        if (replyUser != null) comment.setReplyUser(replyUser);
        return comment;

    }

}
