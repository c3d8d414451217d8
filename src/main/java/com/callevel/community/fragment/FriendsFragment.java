/*
 * Shows a paged list of feeds from FeedNetPaging under the "Favorites" key, with a generic
 * empty-state title. Tapping a feed opens its detail screen with the feed id. The comment tap in
 * each feed opens the shared input; a non-empty submission is turned into a comment by
 * createComment, posted through the data DAO, and the list reloads on success. The paging object
 * is built during onCreate through the base class. The DAO is created in onViewCreated, before the
 * view is styled and the first load starts.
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

public class FriendsFragment extends BasePagingFragment<CommunityFeed> {

    /**
     * Declared as the data interface; onViewCreated assigns the concrete CommunityDataDao.
     */
    private CommunityDataImp communityDataImp;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Created before super.onViewCreated. Comment callbacks use it only after a user submits
        // text.
        communityDataImp= new CommunityDataDao(getActivity());
        super.onViewCreated(view, savedInstanceState);
        // A load starts every time the view is created, whether or not initData ran.
        getPagingBase().loadData();
        getPagingBase().getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                Intent intent=new Intent(getActivity(), FeedDtailsActivity.class);
                // Position 0 is treated as a non-data row, so position 1 maps to the first feed at
                // index 0.
                intent.putExtra("feed", getPagingBase().getDataList().get(arg2-1).getId());
                getActivity().startActivity(intent);
                CommunityAPI.startActivityAnim(getActivity());
            }
        });
    }

    @Override
    protected void initData() {
        // Applied once per cached root view: 10-pixel side margins and dividers, and no
        // background.
        setChildViewMargins(10,0,10,0);
        getPagingBase().getListview().setDividerHeight(10);
        getPagingBase().getListview().setBackgroundResource(0);
    }

    private FeedAdapter adapter;
    @Override
    public PagingBase<CommunityFeed> setPagingBase() {

        // Called from the base class's onCreate, before the view exists.
        return new FeedNetPaging(getActivity(), "Favorites") {
            @Override
            protected PagingNoDataObj setEmptyObj() {
                PagingNoDataObj d=new PagingNoDataObj();
                d.setTitle("暂无数据");
                return d;
            }

            @Override
            protected ArrayAdapter<CommunityFeed> setAdapter() {
                // The adapter is stored in a field and returned. Its click callback receives the
                // feed that the comment is for.
                adapter=new FeedAdapter(getActivity(), 0, new FeedAdapter.PinlunClick(){
                    @Override
                    public void OnClick(final CommunityFeed feedItem) {
                        getPagingBase().showPinlunUI(new AddPinlunClickListen() {
                            @Override
                            public void onClickListen(String content, View view) {
                                // Every submitted text is logged, with no debug-mode check.
                                Log.e("showPinlunUI",content);
                                // The input is hidden first, so empty submissions just close it.
                                getPagingBase().hindenPinlun();
                                // Null or empty text is dropped; any other text is posted.
                                if(content !=null && !content.equals("")){
                                    CommunityComment comment=createComment(content,feedItem,null);
                                    communityDataImp.postComment(comment, new CallBack<String>() {
                                        @Override
                                        public void onSuccess(String nextPage,String t) {
                                            Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
                                            // Reloads only while the paging object exists, so the
                                            // posted comment appears.
                                            if(getPagingBase()!=null)
                                                getPagingBase().loadData();
                                        }
                                        @Override
                                        public void onFailed(String errorMsg) {
                                            // The "10011" error code shows the message that the
                                            // user has been muted by an administrator; any other
                                            // code shows the generic failure toast.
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
                // The loaded list is shown as received.
                return t;
            }
        };
    }

    /**
     * Builds a comment for the feed's id with the given text and a creator converted from
     * CommConfig's logged-in user. A reply user is attached only when replyUser is non-null; this
     * fragment passes null.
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
