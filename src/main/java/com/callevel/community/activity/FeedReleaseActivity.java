/*
 * Builds and submits a community post from one screen, opened in one of two modes chosen by the
 * "openType" extra. In "add_feed" mode the post goes into a topic passed in the intent. In
 * "show_off" mode the post carries a given image, and the user picks from topics loaded through
 * the data layer. onCreate reads the extras first, then wires the views, location, share toggles
 * and editors; results from the friend picker and the gallery come back through onActivityResult
 * and fill the fields that prepareFeed later reads. Data and share callbacks hand their view
 * updates to the handler, and postFeed throttles submissions, then broadcasts, shares and finishes
 * on success.
 */
package com.callevel.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.callevel.community.control.CommunityAPI;
import com.callevel.community.control.CommunityConfig;
import com.callevel.community.control.CommunityDataDao;
import com.callevel.community.control.CommunityUtils;
import com.callevel.community.imp.CallBack;
import com.callevel.community.imp.CommunityDataImp;
import com.callevel.community.imp.FeedShareImp;
import com.callevel.community.imp.PhoneScreenImp;
import com.callevel.community.imp.UpdateUserCallBack;
import com.callevel.community.imp.UserInfoImp;
import com.callevel.community.obj.CommunityFeed;
import com.callevel.community.obj.CommunityImageItem;
import com.callevel.community.obj.CommunityLocation;
import com.callevel.community.obj.CommunityObjUtils;
import com.callevel.community.obj.CommunityTopic;
import com.callevel.community.obj.CommunityUser;
import com.callevel.community.utils.ImageUtils;
import com.callevel.community.utils.TextStyleUtils;
import com.callevel.community.views.TextViewFixTouchConsume;
import com.callevel.community.views.TopicsLinearLayout;
import com.umeng.comm.core.beans.CommConfig;

import java.util.ArrayList;
import java.util.List;

public class FeedReleaseActivity extends Activity {

    //顶部
    private RelativeLayout top_rl;
    private TextView top_left;
    private TextView top_title;
    private TextView top_right;

    //内容编辑控件
    private RelativeLayout img_rl;
    private EditText mEditText;
    private ImageView rel_img_cont;
    private ImageView rel_img_cancel;
    private RelativeLayout progress_rl;
    private TextViewFixTouchConsume rel_text_at;
    private TopicsLinearLayout topic_ll;
    //分享到功能
    private ImageView rel_img_qzone;
    private ImageView qzone_check;
    private ImageView rel_img_weibo;
    private ImageView weibo_check;
    private ImageView rel_img_sina;
    private ImageView sina_check;

    private TextView rel_location;
    //底部添加控件
    private ImageView add_friend;
    private ImageView add_pic;
    private ImageView add_location;
    private ScrollView scrollView1;

    //添加艾特的好友
    private List<String> addAtFriend = new ArrayList<String>();//记录@好友昵称
    /**
     * Users chosen for mention, kept index-aligned with addAtFriend so a tap at position i in
     * updateATView removes the same user from both lists.
     */
    private List<CommunityUser> atFriends = new ArrayList<CommunityUser>();
    /**
     * Set only by initLocationView when a real description is shown; prepareFeed attaches
     * locationDetail and location to the feed only while this is true.
     */
    private boolean hasLocation = false;

    /**
     * Only "add_feed" and "show_off" are handled; any other value skips the title, topic and image
     * setup, and prepareFeed then finds no topics and refuses to build a feed.
     */
    private String openType = null;
    private Location location = null;
    /**
     * Starts as the no-location placeholder text and is replaced by the stored user location's
     * description when one exists; initLocationView compares against that placeholder to pick the
     * icon.
     */
    private String locationDetail = null;
    /**
     * Local file path of the attached image. It is set from the intent in show_off mode or from
     * the gallery result, cleared by the cancel button, and sent as the feed image's origin URL.
     */
    private String imagePath = null;
    /**
     * While true, tapping the preview does not open the gallery again.
     */
    private boolean hasAddPic = false;
    private CommunityDataImp communityDataImp;
    private CommunityAPI communityAPI;
    private UserInfoImp userInfoImp;
    private PhoneScreenImp phoneScreenImp;
    private FeedShareImp feedShareImp;

    private TextStyleUtils textStyleUtils;

    /**
     * Share flags mirrored from feedShareImp; the weibo flag is read and cleared through
     * feedShareImp's Wechat methods.
     */
    private boolean shareQzone;
    private boolean shareSina;
    private boolean shareWeibo;
    /**
     * Bound to the thread that creates the activity, so callbacks update views only through these
     * messages: 0 shows the topic list, and 1 to 3 mark the qzone, weibo and sina toggles as
     * checked.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showTopicView();
                    break;
                case 1:
                    qzone_check.setVisibility(View.VISIBLE);
                    rel_img_qzone.setBackgroundResource(R.drawable.comm_icon_qzone_check);
                    break;
                case 2:
                    weibo_check.setVisibility(View.VISIBLE);
                    rel_img_weibo.setBackgroundResource(R.drawable.comm_icon_weibo_check);
                    break;
                case 3:
                    sina_check.setVisibility(View.VISIBLE);
                    rel_img_sina.setBackgroundResource(R.drawable.comm_icon_sina_check);
                    break;
            }
        }
    };

    /**
     * The topic a post belongs to. For add_feed it comes from the intent. For show_off,
     * showTopicView sets it to the topic whose id equals the product id; that topic is hidden from
     * the list but appended to the feed's topics in prepareFeed.
     */
    private CommunityTopic communityTopic = null;
    private List<CommunityTopic> communityTopics;
    /**
     * Time of the last accepted submission in milliseconds; the initial zero lets the first tap
     * through.
     */
    private long clickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Extras are read before super.onCreate; every later branch on openType depends on this
        // value.
        if (getIntent() != null) {
            openType = getIntent().getStringExtra("openType");
            if (openType.equals("add_feed")) {
                //添加到某个话题下面
                communityTopic = (CommunityTopic) getIntent().getSerializableExtra("topic");
            } else if (openType.equals("show_off")) {
                //作品晒场
                imagePath = getIntent().getStringExtra("imagePath");
            }
        }

        super.onCreate(savedInstanceState);

        // When userInfoImp or its location is null, the placeholder text is kept and location
        // stays null.
        userInfoImp = CommunityAPI.getUserInfoImp();

        locationDetail = "暂未获取到位置信息";
        if (userInfoImp != null) {

            CommunityLocation communityLocation = userInfoImp.getUserLocation();

            if (communityLocation != null) {
                locationDetail = communityLocation.getDescription();
                location = communityLocation.getLocation();
            }
        }
        communityDataImp = new CommunityDataDao(this);
        textStyleUtils = new TextStyleUtils();
        communityAPI = CommunityAPI.getInstance(this);
        feedShareImp = communityAPI.getFeedShareImp();
        phoneScreenImp = communityAPI.getPhoneScreenImp();
        // findViews must follow setContentView, and the init calls after it use the views and the
        // feedShareImp and phoneScreenImp fields set above.
        setContentView(R.layout.community_feed_release_layout);
        findViews();
        initTopView();
        bindTopListen();
        initEditView();
        initLocationView();
        initShareView();

        if (openType.equals("add_feed")) {
            //发帖
            top_title.setText("发帖");
            // The topic is already fixed in this mode, so the topic-loading spinner is hidden at
            // once.
            progress_rl.setVisibility(View.GONE);

        } else if (openType.equals("show_off")) {
            //晒作品
            initTopicData();

            // The image came with the intent, so the add-picture button is hidden. The preview
            // container is enlarged to 150 by 200 scaled units below the mention line and shows
            // the whole image with FIT_CENTER instead of the crop set in initEditView.
            hasAddPic = true;

            if (imagePath != null) {
                // createFromPath returns null when the file cannot be decoded, which leaves the
                // preview empty.
                Drawable drawable = BitmapDrawable.createFromPath(imagePath);
                rel_img_cont.setImageDrawable(drawable);
            }
            add_pic.setVisibility(View.GONE);
            final RelativeLayout.LayoutParams img_rl_params = new RelativeLayout.LayoutParams(TTApplication.getScale(150), TTApplication.getScale(200));
            img_rl_params.addRule(RelativeLayout.BELOW, R.id.rel_text_at);
            img_rl.setLayoutParams(img_rl_params);
            img_rl.setPadding(0, 0, 0, TTApplication.getScale(16));

            final RelativeLayout.LayoutParams img_cont_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rel_img_cont.setScaleType(ImageView.ScaleType.FIT_CENTER);
            rel_img_cont.setLayoutParams(img_cont_params);
        }

        // Shown in both modes, undoing the hide in initEditView; the cancel button stays hidden
        // until a gallery pick in onActivityResult shows it.
        img_rl.setVisibility(View.VISIBLE);
        rel_img_cancel.setVisibility(View.GONE);
    }

    /**
     * The topic whose id matches the product id is taken aside into communityTopic and not shown.
     * Index 0, if it is not that topic, is shown unless it is overdue or not yet begun. Every
     * later entry is shown only when it is NORMAL_TOPIC. For example, with [product topic, A
     * normal, B overdue], index 0 is taken aside, A is shown and B is dropped.
     */
    private void showTopicView() {
        if (communityTopics != null && !communityTopics.isEmpty()) {
            //显示运营话题
            List<CommunityTopic> topics = new ArrayList<CommunityTopic>();
                for (int i = 0; i < communityTopics.size(); i++) {
                    if (CommunityAPI.isDebugModel()) {
                        Log.e("showTopicView", "communityTopics : " + communityTopics.get(i).getName());
                    }

                    if (communityTopics.get(i).getId().equals(CommunityAPI.getProductId())) {
                        //隐藏作品广场
                        communityTopic = communityTopics.get(i);
                        if (CommunityAPI.isDebugModel()) {
                            Log.e("showTopicView", "隐藏作品广场");
                        }

                    } else {
                        CommunityConfig.TopicType topicType = CommunityConfig.getTopicType(communityTopics.get(i).getStartTime(), communityTopics.get(i).getEndTime());
                        Log.e("showTopicView", "TopicType : " + topicType.name());

                        if (i == 0) {
                            // Enum names are compared rather than the values, with the same
                            // outcome; the first entry passes for any type other than these two.
                            if (!topicType.name().equals(CommunityConfig.TopicType.OVERDUE_TOPIC.name()) //没有过期
                                    && !topicType.name().equals(CommunityConfig.TopicType.NOTBEGIN_TOPIC.name())
                                    ) {
                                topics.add(communityTopics.get(i));
                            }
                        } else {
                            if (topicType.name().equals(CommunityConfig.TopicType.NORMAL_TOPIC.name())) {
                                topics.add(communityTopics.get(i));
                            }
                        }
                    }
                }

            topic_ll.setTopics(topics);
        }
        // The spinner is hidden and the topic area revealed even when the loaded list is null or
        // empty.
        progress_rl.setVisibility(View.GONE);
        findViewById(R.id.rel_topic).setVisibility(View.VISIBLE);
    }


    private void initTopicData() {
        // Loads topics asynchronously. On success it stores the list and posts message 0 so
        // showTopicView runs through the handler. On failure it only logs in debug mode, leaving
        // the spinner visible.
        communityDataImp.getAllTopics(new CallBack<List<CommunityTopic>>() {
            @Override
            public void onSuccess(String next_page, List<CommunityTopic> communityTopicList) {
                communityTopics = communityTopicList;
                if (CommunityAPI.isDebugModel()) {
                    Log.e("initTopicData", "onSuccess ");
                }
                handler.sendEmptyMessage(0);

            }

            @Override
            public void onFailed(String errorMsg) {
                if (CommunityAPI.isDebugModel()) {
                    Log.e("initTopicData", "onFailed : " + errorMsg);
                }
            }
        });

    }

    private void initShareView() {
        // Each toggle's starting icon and check mark follow the selection state feedShareImp
        // reports here.
        shareQzone = feedShareImp.SelectedQQ(this);
        shareSina = feedShareImp.SelectedSina(this);
        shareWeibo = feedShareImp.SelectedWechat(this);

        if (shareQzone) {
            qzone_check.setVisibility(View.VISIBLE);
            rel_img_qzone.setBackgroundResource(R.drawable.comm_icon_qzone_check);
        } else {
            qzone_check.setVisibility(View.GONE);
            rel_img_qzone.setBackgroundResource(R.drawable.comm_icon_qzone);
        }
        if (shareWeibo) {
            weibo_check.setVisibility(View.VISIBLE);
            rel_img_weibo.setBackgroundResource(R.drawable.comm_icon_weibo_check);
        } else {
            weibo_check.setVisibility(View.GONE);
            rel_img_weibo.setBackgroundResource(R.drawable.comm_icon_weibo);
        }
        if (shareSina) {
            sina_check.setVisibility(View.VISIBLE);
            rel_img_sina.setBackgroundResource(R.drawable.comm_icon_sina_check);
        } else {
            sina_check.setVisibility(View.GONE);
            rel_img_sina.setBackgroundResource(R.drawable.comm_icon_sina);
        }

        rel_img_qzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shareQzone turns true before the outcome is known. When QQ is not yet selected,
                // InitQQShare runs and the check appears only when its success posts message 1.
                // The next tap takes the deselect branch either way.
                if (!shareQzone) {//选中
                    shareQzone = true;
                    if (feedShareImp.SelectedQQ(FeedReleaseActivity.this)) {
                        qzone_check.setVisibility(View.VISIBLE);
                        rel_img_qzone.setBackgroundResource(R.drawable.comm_icon_qzone_check);
                    } else {
                        feedShareImp.InitQQShare(new UpdateUserCallBack() {
                            @Override
                            public void onSuccess(CommunityUser communityUser) {
                                handler.sendEmptyMessage(1);
                            }

                            @Override
                            public void onFailed(String errorMsg) {

                            }
                        });
                    }


                } else {//不选
                    shareQzone = false;
                    feedShareImp.unSelectedQQ();
                    qzone_check.setVisibility(View.GONE);
                    rel_img_qzone.setBackgroundResource(R.drawable.comm_icon_qzone);
                }
            }
        });


        rel_img_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other two toggles, this one branches on feedShareImp's current Wechat
                // selection rather than the local flag. It shows the check before InitWechatShare
                // reports back, and message 2 sets the same check again on success.
                if (!feedShareImp.SelectedWechat(FeedReleaseActivity.this)) {
                    shareWeibo = true;
                    weibo_check.setVisibility(View.VISIBLE);
                    rel_img_weibo.setBackgroundResource(R.drawable.comm_icon_weibo_check);
                    feedShareImp.InitWechatShare(new UpdateUserCallBack() {
                        @Override
                        public void onSuccess(CommunityUser communityUser) {
                            handler.sendEmptyMessage(2);
                        }

                        @Override
                        public void onFailed(String errorMsg) {

                        }
                    });
                } else {
                    shareWeibo = false;
                    feedShareImp.unSelectedWechat();
                    weibo_check.setVisibility(View.GONE);
                    rel_img_weibo.setBackgroundResource(R.drawable.comm_icon_weibo);
                }
            }
        });

        rel_img_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the qzone toggle, with message 3 confirming a successful Sina
                // setup.
                if (!shareSina) {
                    shareSina = true;
                    if (feedShareImp.SelectedSina(FeedReleaseActivity.this)) {
                        sina_check.setVisibility(View.VISIBLE);
                        rel_img_sina.setBackgroundResource(R.drawable.comm_icon_sina_check);
                    } else {
                        feedShareImp.InitSinaShare(new UpdateUserCallBack() {
                            @Override
                            public void onSuccess(CommunityUser communityUser) {
                                handler.sendEmptyMessage(3);
                            }

                            @Override
                            public void onFailed(String errorMsg) {

                            }
                        });
                    }


                } else {
                    shareSina = false;
                    feedShareImp.unSelectedSina();
                    sina_check.setVisibility(View.GONE);
                    rel_img_sina.setBackgroundResource(R.drawable.comm_icon_sina);
                }
            }
        });


    }

    /**
     * 初始化位置信息
     */
    private void initLocationView() {
        // A null or empty locationDetail leaves the label and icon untouched. Otherwise the
        // current label text decides. An empty label, the placeholder or the hidden text leads to
        // showing locationDetail, with hasLocation set unless it is the placeholder. Any other
        // label switches to the hidden text and clears hasLocation. So with a real description,
        // each tap of add_location flips it on and off, while the placeholder stays put.
        if (locationDetail == null || locationDetail.equals("")) {

        } else {
            String rel_text = rel_location.getText().toString();
            if (rel_text == null || rel_text.equals("暂未获取到位置信息") || rel_text.equals("不显示位置") || rel_text.equals("")) {
                if (locationDetail.equals("暂未获取到位置信息")) {
                    rel_location.setText(locationDetail);
                    add_location.setBackgroundResource(R.drawable.comm_icon_getlocation);
                } else {
                    hasLocation = true;
                    rel_location.setText(locationDetail);
                    add_location.setBackgroundResource(R.drawable.comm_icon_getlocation_down);
                }
            } else {
                hasLocation = false;
                rel_location.setText("不显示位置");
                add_location.setBackgroundResource(R.drawable.community_selector_add_location);
            }
        }
    }

    private void initEditView() {
        // Starts with the image container hidden and crop scaling; show_off mode in onCreate
        // overrides both afterwards.
        rel_img_cont.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img_rl.setVisibility(View.GONE);

        mEditText.setTextSize(phoneScreenImp.getNormalTextSize());
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();

        //解决输入框和滑动View的滑动冲突
        mEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is down or moving, the scroll view is told not to intercept, so
                // the text field can scroll its own content; on release interception is allowed
                // again. Returning false leaves the touch to the EditText's normal handling.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollView1.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollView1.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });


        add_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FeedReleaseActivity.this, AddFriendActivity.class);
                // Request code 1000 routes the picked user into addATFriends in onActivityResult.
                startActivityForResult(intent, 1000);
            }
        });

        add_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2000 is shared with the preview tap below; onActivityResult turns
                // the returned content URI into a file path.
                Intent intent = new Intent();
                /* 开启Pictures画面Type设定为image */
                intent.setType("image/*");
                /* 使用Intent.ACTION_GET_CONTENT这个Action */
                intent.setAction(Intent.ACTION_GET_CONTENT);
                /* 取得相片后返回本画面 */
                startActivityForResult(intent, 2000);
            }
        });


        add_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-running initLocationView toggles the shown location on the label text it left
                // last time.
                initLocationView();
            }
        });

        rel_img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the add-picture icon back and drops the path, so prepareFeed sends no image
                // and a tap on the preview opens the gallery again.
                rel_img_cont.setImageResource(R.drawable.comm_icon_add_pic);
                rel_img_cancel.setVisibility(View.GONE);
                hasAddPic = false;
                imagePath = null;
            }
        });

        rel_img_cont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasAddPic) {
                    Intent intent = new Intent();
                    /* 开启Pictures画面Type设定为image */
                    intent.setType("image/*");
                    /* 使用Intent.ACTION_GET_CONTENT这个Action */
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    /* 取得相片后返回本画面 */
                    startActivityForResult(intent, 2000);
                }
            }
        });
    }

    private void bindTopListen() {
        top_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        top_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission starts only from the right header button.
                postFeed();
            }
        });
    }

    private void postFeed() {
        // prepareFeed shows its own message and returns null on bad input, so nothing is sent in
        // that case.
        final CommunityFeed feedItem = prepareFeed();
        if (feedItem != null) {
            // A submission is accepted only after more than 10000 ms since the last accepted one.
            // Taps at t and t+4 s give one post and one refusal; a tap at t+11 s is sent. The
            // timestamp is stored before the request, so a failed post also blocks retries for ten
            // seconds.
            if(System.currentTimeMillis()-clickTime>10000) {

                clickTime=System.currentTimeMillis();
                communityDataImp.postFeed(feedItem, new CallBack<CommunityFeed>() {
                    @Override
                    public void onSuccess(String next_page, CommunityFeed communityFeed) {
                        Toast.makeText(FeedReleaseActivity.this, "发表成功", Toast.LENGTH_SHORT).show();
                        // Each mode broadcasts its own action on success, and show_off also opens
                        // the feed list. shareFeed runs before finish so it still has this
                        // activity as its context.
                        if (openType.equals("add_feed")) {
                            sendBroadcast(new Intent("com.callevel.community.postfeed_suc"));
                            CommunityAPI.finishActivityAnim(FeedReleaseActivity.this);
                            CommunityUtils.YouMengLog(FeedReleaseActivity.this,"TYPE_post_feed_suc","");
                        } else if (openType.equals("show_off")) {
                            sendBroadcast(new Intent("com.callevel.community.showoff_suc"));
                            //打开动态列表
                            FeedMainActivity.startNewFeed(FeedReleaseActivity.this);
                            CommunityUtils.YouMengLog(FeedReleaseActivity.this,"TYPE_show_off_suc","");
                        }
                        shareFeed(communityFeed);
                        finish();
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        // errorMsg is compared as a code string; this one code gets a dedicated
                        // message and every other failure the generic retry text.
                        if(errorMsg.equals("10011")){
                            Toast.makeText(FeedReleaseActivity.this, "很抱歉，管理员已将您禁言，如有疑问可联系管理员!", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(FeedReleaseActivity.this, "发帖失败，请重试~", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }else{
                Toast.makeText(this, "您刚提交过，请稍后再提交", Toast.LENGTH_SHORT).show();
            }

        }
    }

    private void shareFeed(CommunityFeed communityFeed) {
        // The topic name is passed to the share only in add_feed mode, where communityTopic came
        // from the intent.
        String topic = null;

        if (openType.equals("add_feed")) {
            topic = communityTopic.getName();
        }

        // Shares the posted text with the first returned image's middle-size URL, or with a fixed
        // icon URL when the feed has no images.
        if (communityFeed.getImageUrls() != null && !communityFeed.getImageUrls().isEmpty()) {
            CommunityImageItem communityImageItem = communityFeed.getImageUrls().get(0);
            feedShareImp.ShareTo(this, communityFeed.getText(), communityImageItem.getMiddleImageUrl(), topic);
        } else {
            feedShareImp.ShareTo(this, communityFeed.getText(), "http://www.share-site.example/img/shareicon.png", topic);
        }

        // An extra broadcast goes out when QQ sharing is selected at this point.
        if (feedShareImp.SelectedQQ(this)) {
            sendBroadcast(new Intent("com.evvalio.unlock.showoff_qqshare"));
        }
    }

    private void findViews() {
        top_rl = (RelativeLayout) findViewById(R.id.rel_top_rl);
        top_left = (TextView) findViewById(R.id.rel_top_left);
        top_title = (TextView) findViewById(R.id.rel_top_title);
        top_right = (TextView) findViewById(R.id.rel_top_right);
        img_rl = (RelativeLayout) findViewById(R.id.img_rl);
        mEditText = (EditText) findViewById(R.id.rel_text_edt);
        rel_img_cont = (ImageView) findViewById(R.id.rel_img_cont);
        rel_img_cancel = (ImageView) findViewById(R.id.rel_img_cancel);
        progress_rl = (RelativeLayout)findViewById(R.id.progress_rl);

        rel_text_at = (TextViewFixTouchConsume) findViewById(R.id.rel_text_at);
        topic_ll = (TopicsLinearLayout)findViewById(R.id.topic_ll);


        rel_img_qzone = (ImageView) findViewById(R.id.rel_img_qzone);
        qzone_check = (ImageView) findViewById(R.id.qzone_check);
        rel_img_weibo = (ImageView) findViewById(R.id.rel_img_weibo);
        weibo_check = (ImageView) findViewById(R.id.weibo_check);
        rel_img_sina = (ImageView) findViewById(R.id.rel_img_sina);
        sina_check = (ImageView) findViewById(R.id.sina_check);

        rel_location = (TextView) findViewById(R.id.rel_location);
        add_friend = (ImageView) findViewById(R.id.rel_bottom_add_friend);
        add_pic = (ImageView) findViewById(R.id.rel_bottom_add_pic);
        add_location = (ImageView) findViewById(R.id.rel_bottom_add_location);

        scrollView1 = (ScrollView) findViewById(R.id.scrollView1);

        ((TextView)findViewById(R.id.topic_hint)).setTextSize(phoneScreenImp.getNormalTextSize());
        ((TextView)findViewById(R.id.share_hint)).setTextSize(phoneScreenImp.getNormalTextSize());
        ProgressBar progressBar = (ProgressBar)findViewById(R.id.progress_bar);

        progressBar.setIndeterminateDrawable(CommunityAPI.getInstance(this).getCommunityConfig().getProgressRes());
    }

    private void initTopView() {
        top_title.setTextSize(phoneScreenImp.getTitleTextSize());
        top_left.setTextSize(phoneScreenImp.getNormalTextSize());
        top_right.setTextSize(phoneScreenImp.getNormalTextSize());
        // Header params are replaced with full width and a height of get720WScale(110).
        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, phoneScreenImp.get720WScale(110));
        top_rl.setLayoutParams(topParams);
    }

    private void addATFriends(CommunityUser commuser) {
        // Deduplicates by name, so a second user with the same name is ignored and the two lists
        // keep the same length and order.
        if (!addAtFriend.contains(commuser.getName())) {
            atFriends.add(commuser);
            addAtFriend.add(commuser.getName());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and empty results are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 1000:
                    // The picker returns the user under the "commuser" extra.
                    CommunityUser commuser = (CommunityUser) data.getSerializableExtra("commuser");
                    addATFriends(commuser);
                    updateATView();
                    break;
                case 2000:
                    Uri uri = data.getData();
                    if (uri != null) {
                        // ImageUtils.getPath resolves the content URI to the file path that
                        // createFromPath and the feed's image item both use.
                        imagePath = ImageUtils.getPath(this, uri);
                        Drawable drawable = BitmapDrawable.createFromPath(imagePath);
                        rel_img_cont.setImageDrawable(drawable);
                        img_rl.setVisibility(View.VISIBLE);
                        rel_img_cancel.setVisibility(View.VISIBLE);
                        hasAddPic = true;
                    }
                    if (CommunityAPI.isDebugModel()) {
                        Log.e("imagePath", "imagePath : " + imagePath);
                    }
                    break;
            }
        }
    }

    private void updateATView() {
        // Cleared first so an empty mention list leaves the line blank. Tapping the name at a
        // position removes that index from both aligned lists and redraws.
        rel_text_at.setText("");
        if (atFriends == null || atFriends.isEmpty())
            return;
        textStyleUtils.setATClickableString(this, rel_text_at, addAtFriend, new TextStyleUtils.TextContentClickListen() {
            @Override
            public void onTextContentClickListen(int position, View view) {
                atFriends.remove(atFriends.get(position));
                addAtFriend.remove(addAtFriend.get(position));
                updateATView();
            }

            @Override
            public void updateDrawState(TextPaint ds) {

            }
        });
    }

    protected CommunityFeed prepareFeed() {

        // Checks run in order. When CommunityAPI.IsGag reports true, it returns null with no
        // message here. Empty trimmed text asks for content, and 300 or more characters are
        // refused: 299 pass and 300 fail. Then at least one topic is required.
        String content = mEditText.getText().toString().trim();
        CommunityFeed communityFeed = null;

        if (CommunityAPI.IsGag(this)) {
            communityFeed = null;
        } else if (content == null || content.equals("")) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
        } else if (content.length() < 300) {
            List<CommunityTopic> communityTopics = null;
            // add_feed always posts into the single topic from the intent; show_off uses the
            // topics selected in topic_ll.
            if (openType.equals("add_feed")) {
                communityTopics = new ArrayList<CommunityTopic>();
                communityTopics.add(communityTopic);
            } else if (openType.equals("show_off")) {
                //作品晒场
                communityTopics = topic_ll.getSelectedTopics();
            }

            if (communityTopics != null && communityTopics.size() > 0) {
                communityFeed = new CommunityFeed();
                communityFeed.setText(content);
                // In show_off mode the hidden product topic found by showTopicView is appended
                // after the user's choices, but only once at least one topic was selected.
                if(openType.equals("show_off")&& communityTopic != null)
                    communityTopics.add(communityTopic);
                communityFeed.setTopics(communityTopics);

                if (hasLocation) {
                    communityFeed.setLocationAddr(locationDetail);
                    communityFeed.setLocation(location);
                }

                if (imagePath != null && !imagePath.equals("")) {
                    List<CommunityImageItem> communityImageItems = new ArrayList<CommunityImageItem>();
                    CommunityImageItem communityImageItem = new CommunityImageItem();
                    communityImageItem.setOriginImageUrl(imagePath);
                    communityImageItems.add(communityImageItem);
                    communityFeed.setImageUrls(communityImageItems);
                }

                if (atFriends != null) {
                    // The feed gets its own list of the mentioned users, so later edits to
                    // atFriends do not change it.
                    List<CommunityUser> atFrds = new ArrayList<CommunityUser>();

                    for (CommunityUser communityUser : atFriends) {
                        atFrds.add(communityUser);
                    }
                    communityFeed.setAtFriends(atFrds);
                }
                CommunityObjUtils communityDataUtils = new CommunityObjUtils();
                // The creator is converted from the logged-in user held in CommConfig's
                // configuration.
                CommunityUser communityUser = communityDataUtils.getUserFromComm(CommConfig.getConfig().loginedUser);
                communityFeed.setCreator(communityUser);
                communityFeed.setType(0);
            } else {
                Toast.makeText(this, "至少选择一个话题", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "文采很棒，但字数仅限300字之内！", Toast.LENGTH_SHORT).show();
        }

        return communityFeed;
    }

    /**
     * Entry point for add_feed mode; the topic travels as a serializable extra and is read back in
     * onCreate.
     */
    public static void startAddFeedActivity(Activity activity, CommunityTopic communityTopic) {
        Intent intent = new Intent(activity, FeedReleaseActivity.class);
        intent.putExtra("openType", "add_feed");
        intent.putExtra("topic", communityTopic);
        activity.startActivity(intent);
        CommunityAPI.startActivityAnim(activity);
        CommunityUtils.YouMengLog(activity, "TYPE_post_feed_click", "");
    }

    /**
     * Entry point for show_off mode; imagePath is the local file the preview and the feed use.
     */
    public static void startShowOffActivity(Activity activity, String imagePath) {
        Intent intent = new Intent(activity, FeedReleaseActivity.class);
        intent.putExtra("openType", "show_off");
        intent.putExtra("imagePath", imagePath);
        activity.startActivity(intent);
        CommunityAPI.startActivityAnim(activity);

        CommunityUtils.YouMengLog(activity, "TYPE_show_off_click", "");
    }

    @Override
    public void onBackPressed() {
        // Finishes explicitly, then calls CommunityAPI.finishActivityAnim, the same call made
        // after a successful add_feed post.
        super.onBackPressed();
        finish();
        CommunityAPI.finishActivityAnim(this);
    }


}
