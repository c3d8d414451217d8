/*
 * Shows a paged list of hot feeds, optionally limited to one topic, and lets the user open a feed
 * or comment on one. SuperonCreat reads topicId from the arguments, and setPagingBase passes it to
 * a FeedNetPaging built for "hot". initData creates the data DAO, starts the first load and opens
 * FeedDtailsActivity on a row tap. The adapter's comment button opens the paging input bar.
 * Sending non-empty text builds a comment with createComment and posts it through the DAO. A
 * successful post reloads the list.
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
 * 描     述：热门的Fragment
 **/
public class HotFeedFragment extends BasePagingFragment<CommunityFeed> {

    /**
     * Reassigned each time the paging object calls setAdapter; it is kept so the topic hint can be
     * applied right after the adapter is built.
     */
    private FeedAdapter adapter;


    /**
     * Stays null unless the arguments carry "topicId"; null selects the untopic'd empty text.
     */
    private String topicId = null;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only logs when CommunityAPI.isDebugModel() is true; the value shown is whatever topicId
        // holds at that moment.
        if (CommunityAPI.isDebugModel()) {
            Log.e("HotFeedFragment", "topicId : " + topicId);
        }
    }

    @Override
    public void SuperonCreat() {
        super.SuperonCreat();
        // With no arguments bundle, topicId stays null, so the feed is not limited to a topic and
        // the adapter hint falls back to the product id.
        if (getArguments() != null) {
            topicId = getArguments().getString("topicId");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initData() {
        Log.e("HotFeedFragment", "initData()");
        setChildViewMargins(10, 0, 10, 0);
        getPagingBase().getListview().setDividerHeight(10);
        getPagingBase().getListview().setBackgroundResource(0);
        // Created before any comment can be sent, because the post callback in setAdapter calls
        // postComment on this field.
        communityDataImp = new CommunityDataDao(getActivity());
        firstLoad();
        getPagingBase().getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // CommunityAPI.canClick gates the tap, so nothing opens when it returns false.
                if (CommunityAPI.canClick(getActivity())) {
                    Intent intent = new Intent(getActivity(), FeedDtailsActivity.class);
                    // Data index is list position minus one, so tapping position 1 opens the feed
                    // at index 0 of getDataList().
                    intent.putExtra("feed", getPagingBase().getDataList().get(position - 1).getId());
                    getActivity().startActivity(intent);
                    CommunityAPI.startActivityAnim(getActivity());
                    // Logs the same feed id that was put in the intent, read again from the data
                    // list.
                    CommunityUtils.YouMengLog(getActivity(), "TYPE_open_feed", getPagingBase().getDataList().get(position - 1).getId());
                }
            }
        });
    }

    /**
     * Typed as the CommunityDataImp interface but always holds the CommunityDataDao made in
     * initData.
     */
    private CommunityDataImp communityDataImp;

    @Override
    public PagingBase<CommunityFeed> setPagingBase() {
        // topicId is passed by value when this runs, so a later change to the field does not alter
        // this paging object's query.
        return new FeedNetPaging(getActivity(), "hot", topicId) {
            @Override
            protected PagingNoDataObj setEmptyObj() {
                PagingNoDataObj obj = new PagingNoDataObj();
                // Only null is tested here, so an empty topicId still gets the topic empty text,
                // while the hint below treats empty like null.
                if (topicId != null)
                    obj.setTitle("人气越高，排名越靠前哦~");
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

                                // The feed item comes from the adapter callback and is captured as
                                // final, so the posted comment targets the feed whose button was
                                // pressed.
                                getPagingBase().showPinlunUI(new PagingBase.AddPinlunClickListen() {
                                    @Override
                                    public void onClickListen(String str, View view) {

                                        if (CommunityAPI.isDebugModel())
                                            Log.e("onClickListen", "点击发送");
                                        // The input bar is hidden before the text is checked, so
                                        // an empty send still closes it without posting.
                                        getPagingBase().hindenPinlun();
                                        if (str != null && !str.equals("")) {

                                            // Passes a null reply user, so this path always makes
                                            // a top-level comment.
                                            CommunityComment comment = createComment(str, feedItem, null);
                                            communityDataImp.postComment(comment,
                                                    new CallBack<String>() {
                                                        @Override
                                                        public void onSuccess(String nextPage, String t) {

                                                            Toast.makeText(getActivity(), "评论成功", 0).show();
                                                            // The whole list is reloaded after a successful
                                                            // post, so it can show the new comment state.
                                                            if (getPagingBase() != null)
                                                                getPagingBase().loadData();
                                                        }

                                                        @Override
                                                        public void onFailed(String errorMsg) {

                                                            // A failure code of "10011" shows the moderator-mute
                                                            // message; any other failure shows the generic
                                                            // failure toast.
                                                            if (errorMsg.equals("10011"))
                                                                Toast.makeText(
                                                                        getActivity(),
                                                                        "很抱歉，管理员已将您禁言，如有疑问可联系管理员!",
                                                                        0).show();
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

                // A topicId of "t1" hints "t1"; a null or "" topicId hints
                // CommunityAPI.getProductId() instead.
                if (topicId != null && !topicId.equals("")) {
                    adapter.hintTopic(topicId);
                } else {
                    adapter.hintTopic(CommunityAPI.getProductId());
                }


                return adapter;
            }

            @Override
            public List<CommunityFeed> getListData(List<CommunityFeed> t) {
                // The loaded page is returned unchanged, with no filtering or reordering.
                return t;
            }
        };
    }

    /**
     * Copies the feed id and text into a new comment and sets its creator from CommConfig's
     * logged-in user. It does this through CommunityObjUtils.getUserFromComm, and being static it
     * needs no fragment state.
     */
    public static CommunityComment createComment(String commentText,
                                                 CommunityFeed feedItem, CommunityUser replyUser) {
        CommunityComment comment = new CommunityComment();
        comment.setFeedId(feedItem.getId());
        comment.setText(commentText);
        comment.setCreator(new CommunityObjUtils().getUserFromComm(CommConfig
                .getConfig().loginedUser));

        // The reply user is set only when given; otherwise the comment's reply user is left as
        // constructed.
        if (replyUser != null) {
            comment.setReplyUser(replyUser);
        }

        return comment;
    }

}
