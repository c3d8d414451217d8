/*
 * Shows one community post, identified by the "feed" intent extra, as a header above a paged list
 * of its comments. The paging base drives loading through setCallBack. Page 1 fetches the whole
 * post again, refreshes the header through showFeedUI and hands over the comments embedded in the
 * post. Later pages fetch comments by the next-page token from the previous response. Liking,
 * commenting and replying post to the server and, on success, reload from page 1, so the header
 * counts and the list refresh together from one fresh copy of the post.
 */
package com.callevel.community.activity;

import android.os.Bundle;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.unlock.R;
import com.callevel.community.adapter.CommentAdapter;
import com.callevel.community.adapter.FeedAdapter;
import com.callevel.community.base.BasePagingLoadCallBack;
import com.callevel.community.base.OneMorePagingBase;
import com.callevel.community.base.PagingBase;
import com.callevel.community.base.PagingNoDataObj;
import com.callevel.community.base.TopBaseActivity;
import com.callevel.community.control.CommunityAPI;
import com.callevel.community.control.CommunityDataDao;
import com.callevel.community.dialog.PhotoPickerDialog;
import com.callevel.community.fragment.RecommendFragment;
import com.callevel.community.imp.CallBack;
import com.callevel.community.imp.CommunityDataImp;
import com.callevel.community.imp.FeedShareImp;
import com.callevel.community.imp.PhoneScreenImp;
import com.callevel.community.obj.CommunityComment;
import com.callevel.community.obj.CommunityFeed;
import com.callevel.community.obj.CommunityImageItem;
import com.callevel.community.obj.CommunityTopic;
import com.callevel.community.obj.CommunityUser;
import com.callevel.community.utils.TextStyleUtils;
import com.callevel.community.utils.UILImageLoader;
import com.callevel.community.views.FilletImageView;
import com.callevel.community.views.TextViewFixTouchConsume;
import com.umeng.comm.core.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Header views are kept as fields because getTopView finds them once, and showFeedUI refills them
 * each time the post is fetched again.
 */
public class FeedDtailsActivity extends TopBaseActivity {

    private CommunityDataImp communityDataImp;
    private String feedId;
    /**
     * The most recent post from getFeedDetails, replaced on each page-1 load. Click listeners read
     * this field when they fire instead of capturing a copy, so they always act on the latest
     * post.
     */
    private CommunityFeed feed;
    private FilletImageView item_top_icon;
    private TextView name;
    private TextView time;
    /**
     * Top-right icon of the header; showFeedUI turns it into the share button for this screen.
     */
    private ImageView guanzhu;
    private TextViewFixTouchConsume item_content;
    private ImageView item_image;
    private TextView location;
    private ImageView image_zhuanfa;
    private ImageView image_zan;
    private ImageView image_pinlun;
    private TextViewFixTouchConsume item_zan;
    private UILImageLoader uilImageLoader;
    private OneMorePagingBase<CommunityComment> oneMorePagingBase;
    /**
     * Mirrors the token last passed to setNextPage while more comments were reported; later pages
     * read it back through getNextPage.
     */
    private String nextPageString;
    private PhoneScreenImp phoneScreenImp;
    private LinearLayout item_pinlun;
    private TextView item_time;
    private TextView zan_count;
    private TextView pinlun_count;
    private View view;
    /**
     * Index in the post's topic list of the topic whose id equals feedId, or -1 when none matched.
     * Tap positions on topic names are mapped back through it.
     */
    private int hintPosition = -1;
    private RelativeLayout item_content_rl;
    private TextStyleUtils textStyleUtils;
    private CommentAdapter adapter;
    /**
     * Images shown in the header, taken from the source post when this post is a forward. The
     * image click listener reads this same list.
     */
    private List<CommunityImageItem> imageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The post id arrives as a string extra under the key "feed"; without it none of the
        // helpers below are created.
        feedId = this.getIntent().getStringExtra("feed");
        if (feedId != null) {
            // The helpers are created before super.onCreate, and oneMorePagingBase (assigned only
            // in setChildView) is dereferenced right after it. So this code relies on the base
            // class building the child view and its header, which reads phoneScreenImp, during its
            // own onCreate.
            communityDataImp = new CommunityDataDao(this);
            uilImageLoader = new UILImageLoader(this);
            textStyleUtils = new TextStyleUtils();
            phoneScreenImp = CommunityAPI.getInstance(this).getPhoneScreenImp();
            super.onCreate(savedInstanceState);
        } else {
            return;
        }

        // The progress resource comes from the community config and is set before any loading
        // starts.
        oneMorePagingBase.useProgressRes(CommunityAPI.getInstance(this).getCommunityConfig().getProgressRes());
        // Fetches the post once to fill the header and only then starts comment paging, whose
        // first page fetches the post again.
        communityDataImp.getFeedDetails(feedId, new CallBack<CommunityFeed>() {
            @Override
            public void onSuccess(String nextPageString, CommunityFeed t) {
                feed = t;
                showFeedUI();
                oneMorePagingBase.loadData();
            }

            @Override
            public void onFailed(String errorCode) {

            }
        });

    }

    @Override
    public String setTopTitle() {
        // Title shown in the top bar ("details").
        return "详情";
    }

    @Override
    public View setChildView(LayoutInflater layoutInflater) {
        // The paging base owns the list, its header view and the comment input. This anonymous
        // subclass supplies the loading, the adapter and the header.
        oneMorePagingBase = new OneMorePagingBase<CommunityComment>(this) {

            @Override
            protected PagingNoDataObj setEmptyObj() {
                // No empty-state object is supplied.
                return null;
            }

            @Override
            public void setCallBack(final BasePagingLoadCallBack<CommunityComment> callBack) {
                if (CommunityAPI.isDebugModel()) {
                    Log.e("setCallBack", "setCallBack >>>> " + getCurrentPage());
                }
                // Page 1 is loaded by fetching the whole post, because the first batch of comments
                // comes embedded in it along with fresh counts for the header.
                if (getCurrentPage() == 1) {
                    communityDataImp.getFeedDetails(feedId, new CallBack<CommunityFeed>() {
                        @Override
                        public void onSuccess(String nextPageString, CommunityFeed t) {
                            feed = t;
                            showFeedUI();
                            // Whether more pages exist is decided from the post's comment count.
                            // With 0 comments the token is cleared and the status set to false;
                            // with, say, 5, the token from this response is kept and the status
                            // set to true.
                            if (feed.getCommentCount() > 0) {
                                FeedDtailsActivity.this.nextPageString = nextPageString;
                                setNextPage(FeedDtailsActivity.this.nextPageString);
                                setpStatus(true);
                            } else {
                                setNextPage(null);
                                setpStatus(false);
                            }
                            // The list receives the post's embedded comments; when callBack is
                            // null only the header and the paging state are updated.
                            if (callBack != null) {
                                callBack.onSuccess(feed.getComments());
                            }
                        }

                        @Override
                        public void onFailed(String errorCode) {

                        }
                    });
                } else {
                    // Later pages ask for comments by the stored token, not by post id.
                    communityDataImp.getCommentNextData(getNextPage(),
                            new CallBack<List<CommunityComment>>() {
                                @Override
                                public void onSuccess(String nextPageString,
                                        List<CommunityComment> t) {
                                    // More pages are assumed as long as this page was non-empty,
                                    // so a null or empty page ends paging. The list, even null, is
                                    // still passed to callBack.
                                    if (t != null && t.size() > 0) {
                                        FeedDtailsActivity.this.nextPageString = nextPageString;
                                        setNextPage(FeedDtailsActivity.this.nextPageString);
                                        setpStatus(true);
                                    } else {
                                        setNextPage(null);
                                        setpStatus(false);
                                    }
                                    if (callBack != null) {
                                        callBack.onSuccess(t);
                                    }
                                }

                                @Override
                                public void onFailed(String errorCode) {
                                    // A failure on a later page is passed on to the paging base
                                    // through onFailed.
                                    if (callBack != null) {
                                        callBack.onFailed();
                                    }
                                }
                            });
                }

            }

            @Override
            protected ArrayAdapter<CommunityComment> setAdapter() {
                // Tapping a comment opens the input as a reply; the new comment is built with that
                // comment's creator as the addressed user.
                adapter = new CommentAdapter(FeedDtailsActivity.this,
                        new CommentAdapter.UserCommentClick() {
                            @Override
                            public void OnCommentClick(
                                    final CommunityComment comment) {
                                oneMorePagingBase
                                        .showPinlunUI(new PagingBase.AddPinlunClickListen() {
                                            @Override
                                            public void onClickListen(
                                                    String content, View view) {
                                                // The input is hidden before the text is checked, so
                                                // empty text just closes it without posting.
                                                oneMorePagingBase
                                                        .hindenPinlun();
                                                if (content != null
                                                        && !content
                                                                .equals("")) {
                                                    // Passing the tapped comment's creator makes this a
                                                    // reply to that user, unlike the null used for
                                                    // top-level comments in bindListen.
                                                    CommunityComment createComment = RecommendFragment
                                                            .createComment(
                                                                    content,
                                                                    feed,
                                                                    comment.getCreator());
                                                    communityDataImp
                                                            .postComment(
                                                                    createComment,
                                                                    new CallBack<String>() {
                                                                        @Override
                                                                        public void onSuccess(
                                                                                String nextPageString,
                                                                                String t) {
                                                                            Toast.makeText(
                                                                                    FeedDtailsActivity.this,
                                                                                    "评论成功",
                                                                                    Toast.LENGTH_SHORT)
                                                                                    .show();
                                                                            // Reloading page 1 fetches the post again, which
                                                                            // brings the new comment and the updated count back
                                                                            // through setCallBack.
                                                                            oneMorePagingBase
                                                                                    .loadData(1);
                                                                        }

                                                                        @Override
                                                                        public void onFailed(
                                                                                String errorCode) {
                                                                            Toast.makeText(
                                                                                    FeedDtailsActivity.this,
                                                                                    "评论失败",
                                                                                    Toast.LENGTH_SHORT)
                                                                                    .show();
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
            public List<CommunityComment> getListData(
                    List<CommunityComment> objs) {

                // Comments are shown in the order and form the server returned them.
                return objs;
            }

            @Override
            public View addTopView() {
                // The header is the post view built by getTopView.
                return getTopView();
            }
        };

        return oneMorePagingBase.getView();
    }

    /**
     * Inflates the same layout the feed list uses for each post, then adapts it for a standalone
     * header. Inflating with a null parent means no parent layout params are applied to its root.
     */
    private View getTopView() {
        /**********
         * 加载头部信息
         ***********/
        view = getLayoutInflater().inflate(
                R.layout.community_item_feed_list_layout, null);
        /************* 初始化View ***********************/
        // 上部分
        this.item_top_icon = (FilletImageView) view
                .findViewById(R.id.item_top_icon);
        item_top_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.name = (TextView) view.findViewById(R.id.item_top_mid_name);
        this.time = (TextView) view.findViewById(R.id.item_top_mid_time);
        this.guanzhu = (ImageView) view.findViewById(R.id.item_top_right_icon);
        // 中部分
        this.item_content = (TextViewFixTouchConsume) view
                .findViewById(R.id.item_content);
        this.item_image = (ImageView) view.findViewById(R.id.item_image);
        item_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.location = (TextView) view.findViewById(R.id.item_location);

        // 下部分
        this.image_zhuanfa = (ImageView) view.findViewById(R.id.image_zhuanfa);
        this.image_zan = (ImageView) view.findViewById(R.id.image_zan);
        this.image_pinlun = (ImageView) view.findViewById(R.id.image_pinlun);
        this.item_zan = (TextViewFixTouchConsume) view
                .findViewById(R.id.item_zan);
        this.item_pinlun = (LinearLayout) view.findViewById(R.id.item_pinlun);
        this.item_content_rl = (RelativeLayout) view
                .findViewById(R.id.item_content_rl);
        this.item_time = (TextView) view.findViewById(R.id.item_time);
        this.zan_count = (TextView) view.findViewById(R.id.zan_count);
        this.pinlun_count = (TextView) view.findViewById(R.id.pinlun_count);

        /************* 设置部分范围 ************************/
        // 上部分
        this.item_top_icon.setRectAdius(50); // 设置头像圆角

        // 下部分
        // 不需要单独设置显示分割线
        this.item_pinlun.setVisibility(View.GONE);

        // A color of 0 is fully transparent, so the header shows the screen's background behind
        // it.
        view.setBackgroundColor(0);
        // Text sizes come from the screen helper rather than the layout, so the header follows its
        // size rules.
        name.setTextSize(phoneScreenImp.getBigTextSize());
        time.setTextSize(phoneScreenImp.getSmallTextSize());
        item_content.setTextSize(phoneScreenImp.getNormalTextSize());
        location.setTextSize(phoneScreenImp.getSmallTextSize());
        item_zan.setTextSize(phoneScreenImp.getSmallTextSize());
        item_time.setTextSize(phoneScreenImp.getSmallTextSize());
        zan_count.setTextSize(phoneScreenImp.getSmallTextSize());
        pinlun_count.setTextSize(phoneScreenImp.getSmallTextSize());
        // The upper time label is hidden because item_time, filled in showFeedUI, shows the date.
        // The forward button is hidden in this screen as well.
        time.setVisibility(View.GONE);
        image_zhuanfa.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void initView() {
        // Stretches the list to fill the screen but keeps it above the comment input bar,
        // item_add_pinlun. setMargins takes pixels, so the list gets 10 pixels on each side.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ABOVE,
                R.id.item_add_pinlun);
        params.setMargins(10, 10, 10, 10);
        oneMorePagingBase.getListview().setLayoutParams(
                params);

    }

    /**
     * Called after each fetch of the post. Most branches set both the text and the visibility, so
     * a fresh copy overwrites everything the previous one showed.
     */
    private void showFeedUI() {

        CommunityUser user = feed.getCreator();
        uilImageLoader.displayImage(user.getIconUrl(), item_top_icon);
        name.setText(user.getName());
        item_time.setText(CommunityAPI.formatCreateDate(feed.getPublishTime()));
        // Counts of zero use INVISIBLE rather than GONE, so the label keeps its space in the
        // layout.
        if (feed.getLikeCount() > 0) {
            zan_count.setText("" + feed.getLikeCount());
            zan_count.setVisibility(View.VISIBLE);
        } else {
            zan_count.setText("");
            zan_count.setVisibility(View.INVISIBLE);
        }
        if (feed.getCommentCount() > 0) {
            pinlun_count.setText("" + feed.getCommentCount());
            pinlun_count.setVisibility(View.VISIBLE);
        } else {
            pinlun_count.setText("");
            pinlun_count.setVisibility(View.INVISIBLE);
        }
        final List<CommunityTopic> topics = feed.getTopics();
        // 判断是否是topicID信息流
        if (topics != null && topics.size() > 0) {
            // A topic whose id equals feedId is left out of the clickable names and its index is
            // stored in hintPosition. Every other name gets a trailing space as a separator.
            List<String> showTopicList = new ArrayList<>();
            for (int i = 0; i < topics.size(); i++) {
                if (feedId.equals(topics.get(i).getId())) {
                    hintPosition = i;
                } else {
                    showTopicList.add(topics.get(i).getName() + " ");
                }
            }
            textStyleUtils.setClickableString(FeedDtailsActivity.this,
                    item_content, showTopicList, feed.getText(),
                    new TextStyleUtils.TextContentClickListen() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                        }

                        @Override
                        public void onTextContentClickListen(int position,
                                View view) {
                            // Tap positions count only the shown names, so those at or past the
                            // skipped index shift up by one. For topics [A, B, C] with B skipped,
                            // the shown names are [A, C]. Position 1 is at or past hintPosition 1,
                            // so topics.get(2), which is C, opens; position 0 opens A.
                            if (hintPosition != -1
                                    && position >= hintPosition) {
                                if (CommunityAPI.isDebugModel()) {
                                    Log.e("onTextContentClickListen",
                                            "显示下一个position");
                                }
                                FeedAdapter.openTopicList(
                                        FeedDtailsActivity.this,
                                        topics.get(position + 1));
                            } else {
                                if (CommunityAPI.isDebugModel()) {
                                    Log.e("onTextContentClickListen",
                                            "显示当前position");
                                }
                                FeedAdapter.openTopicList(
                                        FeedDtailsActivity.this,
                                        topics.get(position));
                            }
                        }
                    });
        } else {
            // With no topics the post text is shown without any clickable names.
            item_content.setText(feed.getText());
        }

        final List<CommunityUser> communityUsers = feed.getAtFriends();
        if (communityUsers != null && !communityUsers.isEmpty()) {
            List<String> atUsers = new ArrayList<>();
            for (CommunityUser communityUser : communityUsers) {
                atUsers.add(communityUser.getName());
            }
            // The @-names are made clickable in the same item_content after the topic pass. No
            // name is skipped here, so a tap's position indexes communityUsers directly.
            textStyleUtils.setATClickableString(FeedDtailsActivity.this,
                    item_content, atUsers,
                    new TextStyleUtils.TextContentClickListen() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                        }

                        @Override
                        public void onTextContentClickListen(int position,
                                View view) {
                            FeedAdapter.openOtherUserInfo(
                                    FeedDtailsActivity.this,
                                    communityUsers.get(position));
                        }
                    });
        }

        {
            // Images come from the post itself unless it is a forward. A non-empty source feed id
            // switches to the source post's images and gives the content block the forward
            // background.
            imageUrls = feed.getImageUrls();

            /*** 判断是否是转发的feed ***/
            if (feed.getSourceFeedId() != null
                    && !feed.getSourceFeedId().equals("")) {
                imageUrls = feed.getSourceFeed().getImageUrls();
                item_content_rl
                        .setBackgroundResource(R.drawable.comm_icon_comm_forward_bg);
            } else {
                item_content_rl.setBackgroundResource(R.color.community_white);
            }

            // Only the first image is shown, at middle size; when there are none the view is
            // removed from the layout.
            if (imageUrls != null && imageUrls.size() > 0) {
                uilImageLoader.displayImage(
                        imageUrls.get(0).getMiddleImageUrl(),
                        item_image);
                item_image.setVisibility(View.VISIBLE);
            } else {
                item_image.setBackgroundColor(0);
                item_image.setVisibility(View.GONE);
            }
        }

        /*** 点赞列表 ***/
        boolean isZan = false;
        // The like list shows every liker's name as a clickable link followed by a suffix, and
        // also decides which like icon is shown.
        final List<CommunityUser> likes = feed.getLikes();

        if (likes != null && likes.size() > 0) {
            List<String> showLikeList = new ArrayList<>();
            for (int i = 0; i < likes.size(); i++) {
                // Every name except the last gets the "、" list separator.
                if (i == likes.size() - 1) {
                    showLikeList.add(likes.get(i).getName());
                } else {
                    showLikeList.add(likes.get(i).getName() + "、");
                }

                // isZan becomes true when any liker's id matches the logged-in user's id, which
                // picks the "liked" drawable below.
                if (likes.get(i).getId().equals(CommonUtils.getLoginUser(this).id)) {
                    isZan = true;
                }
            }

            String zanString = "";
            // Above 10 likes the suffix states the total: a count of 12 gives "等12人觉得赞", while 10
            // or fewer gives just "觉得赞".
            if (feed.getLikeCount() > 10) {
                zanString = "等" + feed.getLikeCount() + "人觉得赞";
            } else {
                zanString = "觉得赞";
            }
            textStyleUtils.setClickableString(FeedDtailsActivity.this,
                    item_zan, showLikeList, zanString,
                    new TextStyleUtils.TextContentClickListen() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                        }

                        @Override
                        public void onTextContentClickListen(int position,
                                View view) {
                            // Every liker is listed, so a tap's position indexes likes directly.
                            FeedAdapter.openOtherUserInfo(
                                    FeedDtailsActivity.this, likes.get(position));
                        }
                    });
            item_zan.setVisibility(View.VISIBLE);
        } else {
            item_zan.setText("");
            item_zan.setVisibility(View.GONE);
        }
        // The like icon reflects whether the current user is among the likers returned with this
        // copy of the post.
        if (isZan) {
            image_zan.setBackgroundResource(R.drawable.comm_icon_zan_success);
        } else {
            image_zan.setBackgroundResource(R.drawable.community_zan_bg);
        }

        /*** 定位信息 ***/
        if (feed.getLocationAddr() != null
                && !feed.getLocationAddr().equals("")) {
            // The location shows only when it is non-empty; otherwise it is cleared and removed
            // from the layout.
            location.setText(feed.getLocationAddr());
            location.setVisibility(View.VISIBLE);
        } else {
            location.setText("");
            location.setVisibility(View.GONE);
        }

        {
            // The top-right icon is set up as the share button, and bindListen attaches its click.
            guanzhu.setBackgroundResource(R.drawable.community_selector_user_share);
            guanzhu.setVisibility(View.VISIBLE);
        }

        // Listeners are bound again after every fill. setOnClickListener replaces the previous
        // listener, so repeated page-1 loads do not stack handlers.
        bindListen();
    }

    private void bindListen() {
        // item_image is visible only when imageUrls has at least one entry, which the get(0) here
        // relies on. A tap opens the first image at middle size in a dialog.
        this.item_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPickerDialog photoPickerDialog = new PhotoPickerDialog(
                        FeedDtailsActivity.this, imageUrls.get(0).getMiddleImageUrl());
                photoPickerDialog.show();
            }
        });

        // The avatar and the name both open the creator's profile, read from feed at tap time.
        this.item_top_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedAdapter.openOtherUserInfo(FeedDtailsActivity.this, feed.getCreator());

            }
        });

        this.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedAdapter.openOtherUserInfo(FeedDtailsActivity.this, feed.getCreator());
            }
        });

        this.guanzhu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shares the post text with the post's own first image. For a forward this is not
                // the source image shown in the header, and with no images url stays null.
                String url = null;
                List<CommunityImageItem> imgudl = feed.getImageUrls();
                if (null != imgudl && imgudl.size() > 0) {
                    url = imgudl.get(0).getMiddleImageUrl();
                }
                FeedShareImp feedShareImp = CommunityAPI.getInstance(FeedDtailsActivity.this).getFeedShareImp();
                feedShareImp.shareAll(FeedDtailsActivity.this, feed.getText(), url);
            }
        });
        this.image_zhuanfa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Forwards a copy prepared by FeedAdapter.prepareFeed; only success gives
                // feedback.
                communityDataImp.forwardFeed(FeedAdapter.prepareFeed(feed), new CallBack<CommunityFeed>() {
                    @Override
                    public void onSuccess(String nextPageString, CommunityFeed t) {
                        Toast.makeText(FeedDtailsActivity.this, "转发成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailed(String errorCode) {
                    }
                });

            }
        });
        this.image_zan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A user for whom IsGag returns true sends no like request.
                if (CommunityAPI.IsGag(FeedDtailsActivity.this)) {
                    return;
                }
                communityDataImp.postLike(feed.getId(),
                        new CallBack<String>() {
                            @Override
                            public void onSuccess(String nextPageString, String t) {
                                // Reloading page 1 fetches the post again, which updates the like
                                // count, the names and the like icon through showFeedUI.
                                oneMorePagingBase
                                        .loadData(1);
                                Toast.makeText(FeedDtailsActivity.this, "点赞成功",
                                        Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailed(String errorCode) {
                                // Error code "10011" is treated as the user being banned. The
                                // server's "already liked" text is matched literally and shown as
                                // is; anything else gets a generic failure message.
                                if (errorCode.equals("10011")) {
                                    Toast.makeText(
                                            FeedDtailsActivity.this,
                                            "很抱歉，管理员已将您禁言，如有疑问可联系管理员!",
                                            Toast.LENGTH_SHORT).show();
                                } else if (errorCode.equals("已经赞过了~")) {
                                    Toast.makeText(FeedDtailsActivity.this,
                                            "已经赞过了~", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(FeedDtailsActivity.this,
                                            "点赞失败", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
            }
        });

        this.image_pinlun.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the input for a top-level comment on the post.
                oneMorePagingBase
                        .showPinlunUI(new PagingBase.AddPinlunClickListen() {

                            @Override
                            public void onClickListen(String content,
                                    View view) {
                                oneMorePagingBase.hindenPinlun();
                                // The gag check runs after the input is hidden and before anything
                                // is posted.
                                if (CommunityAPI.IsGag(FeedDtailsActivity.this)) {
                                    return;
                                }
                                if (content != null && !content.equals("")) {
                                    CommunityComment createComment = RecommendFragment
                                            .createComment(content, feed,
                                                    null);
                                    communityDataImp.postComment(
                                            createComment,
                                            new CallBack<String>() {
                                                @Override
                                                public void onSuccess(
                                                        String nextPageString,
                                                        String t) {
                                                    Toast.makeText(
                                                            FeedDtailsActivity.this,
                                                            "评论成功",
                                                            Toast.LENGTH_SHORT)
                                                            .show();
                                                    oneMorePagingBase
                                                            .loadData(1);
                                                }

                                                @Override
                                                public void onFailed(
                                                        String errorCode) {
                                                    // As with likes, "10011" shows the banned message;
                                                    // any other code shows a generic failure.
                                                    if (errorCode
                                                            .equals("10011")) {
                                                        Toast.makeText(
                                                                FeedDtailsActivity.this,
                                                                "很抱歉，管理员已将您禁言，如有疑问可联系管理员!",
                                                                Toast.LENGTH_SHORT)
                                                                .show();
                                                    } else {
                                                        Toast.makeText(
                                                                FeedDtailsActivity.this,
                                                                "评论失败",
                                                                Toast.LENGTH_SHORT)
                                                                .show();
                                                    }

                                                }
                                            });
                                }
                            }
                        });
            }
        });

    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the activity is finished explicitly and then
        // CommunityAPI.finishActivityAnim is called for it.
        super.onBackPressed();
        this.finish();
        CommunityAPI.finishActivityAnim(this);
    }
}
