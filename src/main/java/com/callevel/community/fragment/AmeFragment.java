/*
 * Shows a paged list of feeds from FeedNetPaging under the "Ame" key, with an empty-state title
 * for when nothing was loaded. The base class calls setPagingBase from onCreate, which builds the
 * paging object and its FeedAdapter. Later, onViewCreated creates the data DAO, lets the base
 * apply the list styling, starts a load and wires item taps to the feed detail screen. A comment
 * tap in the adapter opens the shared comment input. Submitting hides the input, builds a comment
 * with createComment, posts it through the DAO and reloads the list on success.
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

public class AmeFragment extends BasePagingFragment<CommunityFeed> {

    private CommunityDataDao communityDataImp;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The DAO must exist before any comment can be submitted; the comment callbacks only use
        // it after a user action, by which point this line has run.
        communityDataImp= new CommunityDataDao(getActivity());
        super.onViewCreated(view, savedInstanceState);
        // A load is started on every view creation, even when the base class reuses the cached
        // root view and skips initData.
        getPagingBase().loadData();
        getPagingBase().getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                Intent intent=new Intent(getActivity(), FeedDtailsActivity.class);
                // The tap position is taken one lower because position 0 is treated as a non-data
                // row: tapping the first feed reports 2-1... that is, position 1 maps to index 0
                // of the data list.
                intent.putExtra("feed", getPagingBase().getDataList().get(arg2-1).getId());
                getActivity().startActivity(intent);
                CommunityAPI.startActivityAnim(getActivity());
                // The open event is logged with the same feed id that was passed to the detail
                // screen.
                CommunityUtils.YouMengLog(getActivity(), "TYPE_open_feed",getPagingBase().getDataList().get(arg2-1).getId());
            }
        });
    }

    @Override
    protected void initData() {
        // The base class runs this only on the first view creation, so the margins, 10-pixel
        // dividers and cleared background are applied once per cached root view.
        setChildViewMargins(10,0,10,0);
        getPagingBase().getListview().setDividerHeight(10);
        getPagingBase().getListview().setBackgroundResource(0);
    }

    private FeedAdapter adapter;
    @Override
    public PagingBase<CommunityFeed> setPagingBase() {

        // This runs in the base class's onCreate, before any view exists, so only the activity is
        // available here.
        return new FeedNetPaging(getActivity(), "Ame") {
            @Override
            protected PagingNoDataObj setEmptyObj() {
                PagingNoDataObj d=new PagingNoDataObj();
                d.setTitle("还没有@您的消息！");
                return d;
            }

            @Override
            protected ArrayAdapter<CommunityFeed> setAdapter() {
                // The adapter is kept in a field as well as returned, and the click callback posts
                // comments for the tapped feed.
                adapter=new FeedAdapter(getActivity(), 0, new FeedAdapter.PinlunClick(){
                    @Override
                    public void OnClick(final CommunityFeed feedItem) {
                        getPagingBase().showPinlunUI(new AddPinlunClickListen() {
                            @Override
                            public void onClickListen(String content, View view) {
                                // The submitted text is logged only when debug mode is on.
                                if(CommunityAPI.isDebugModel()){
                                    Log.e("showPinlunUI",content);
                                }
                                // The input is hidden before the content check, so an empty
                                // submission just closes it without posting.
                                getPagingBase().hindenPinlun();
                                // Null or empty text posts nothing; any other text, including
                                // whitespace, becomes a comment.
                                if(content !=null && !content.equals("")){
                                    CommunityComment comment=createComment(content,feedItem,null);
                                    communityDataImp.postComment(comment, new CallBack<String>() {
                                        @Override
                                        public void onSuccess(String nextPage,String t) {
                                            Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
                                            // The reload runs only while the paging object still
                                            // exists, so the new comment shows in the list.
                                            if(getPagingBase()!=null)
                                                getPagingBase().loadData();
                                        }
                                        @Override
                                        public void onFailed(String errorMsg) {
                                            // Error code "10011" gets the message that the user
                                            // has been muted by an administrator; any other
                                            // failure gets the generic failure toast.
                                            if(errorMsg.equals("10011")){
                                                Toast.makeText(getActivity(), "很抱歉，管理员已将您禁言，如有疑问可联系管理员!", Toast.LENGTH_SHORT).show();
                                            }else {
                                                Toast.makeText(getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
                return adapter;
            }

            @Override
            public List<CommunityFeed> getListData(List<CommunityFeed> t) {
                // The loaded list is shown unchanged, with no filtering or reordering.
                return t;
            }
        };
    }
    /**
     * Builds a comment tied to the feed's id, holding the text and a creator converted from the
     * logged-in user in CommConfig. A reply target is set only when replyUser is non-null; this
     * fragment always passes null.
     */
    public static CommunityComment createComment(String commentText,
                                                 CommunityFeed feedItem, CommunityUser replyUser) {
        // 文字
        CommunityComment comment = new CommunityComment();
        comment.setFeedId(feedItem.getId());
        comment.setText(commentText);
        comment.setCreator(new CommunityObjUtils().getUserFromComm(CommConfig.getConfig().loginedUser));

        if (replyUser != null) {
            comment.setReplyUser(replyUser);
        }
        return comment;
    }
}
