/*
 * Shows the details screen for one locally installed unlock theme, whose name arrives in the
 * "currNameForZh" extra. From this screen the user can preview, apply, share, comment on or delete
 * the theme, or open the same-author screen. onCreate must keep its order: InitClassObj creates
 * the helpers, then findViewById binds views while CurrViewShow is still empty. The theme is then
 * sorted into "isDiyTemp", "isNormal" or "isOldVersion", and InitData and HandRegisterBtnEvent lay
 * out and wire the screen from that mode. CurrViewShow, DetailPreviewPath and previewData are set
 * in onCreate and then steer InitData, the click handlers and the gallery adapter. A broadcast
 * receiver, registered from onCreate until onDestroy, only raises a flag that onResume turns into
 * opening the community feed.
 */
package com.evvalio.unlock.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.socialization.CommentListPage;

import com.evvalio.constants.Config;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.model.community.CommunityInitUtils;
import com.evvalio.unlock.obj.LocalDetailsData;
import com.evvalio.unlock.ui.widget.view.MyGallery;
import com.evvalio.unlock.upgrade.showDialog;
import com.evvalio.unlock.user.CommentUtils;
import com.evvalio.unlock.user.ShareUtils;
import com.evvalio.unlock.utils.AppThemeUtil;
import com.evvalio.unlock.diy.BitmapUtils;
import com.evvalio.unlock.utils.ClientUtils;
import com.evvalio.unlock.utils.FileHelper;
import com.evvalio.unlock.utils.FileSpUtils;
import com.evvalio.unlock.utils.HandleImageDrawUtils;
import com.evvalio.unlock.utils.UniversalImageLoader;
import com.evvalio.unlock.utils.Utils;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.obvelia.common.utils.Base64CoderUtils;
import com.obvelia.common.utils.FileUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.lock.plugs.unlocker.ux.diy.module.DiyMoudleActivity;
import com.callevel.community.activity.FeedMainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both listeners itself: onClick handles the bottom bar, the delete row and the
 * more-themes row, while onItemSelected moves the page dots of the preview gallery.
 */
public class LocalDetailsActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private static final String TAG = LocalDetailsActivity.class.getSimpleName();

    private DisplayImageOptions mDisplayImageOptions;

    private UniversalImageLoader mImageLoaderUtils = null;
    private LinearLayout change_layout;
    private RelativeLayout rl_details_bottom;
    private TextView lock_details_info;
    private MyGallery gallery;
    private ImageView imageView, img_preview;
    private ImageView[] imageViews;
    /**
     * Paths of the two preview images, pre_1.jpg then pre_2.jpg. The list is filled only when both
     * files exist, so it is either empty or holds exactly two entries, which matches
     * DetailsAdapter's fixed count.
     */
    private List<String> DetailPreviewPath = new ArrayList<String>();
    private Utils mUtils;
    /**
     * currUseName is read once in onCreate and is passed unchanged to HandleOnIntemClickbtn when
     * the apply button is pressed.
     */
    private String currNameForZh, currUseName = "";
    /**
     * List from the "localCurrZhName" extra, handed on untouched to
     * ClientUtils.HandleOnIntemClickbtn when applying.
     */
    private ArrayList<String> localCurrZhName;
    // 底部按钮(最左边)
    private ImageView img_bottom_left;
    // 底部按钮(最右边)
    private ImageView img_bottom_right;
    private TextView btn_bottom_center, btn_see_moretheme;
    /**
     * 顶部左侧返回按钮、右侧删除按钮
     */
    public ImageView img_top_left, img_top_right;
    // 顶部标题
    private TextView text_top_center;
    private FileSpUtils mFileSpUtils;
    private ClientUtils clientutils;
    private LinearLayout ll_details_del, ll_details_moretheme;
    /**
     * Theme metadata parsed from stored JSON for non-DIY themes. In DIY mode, or after a parse
     * failure, it is a fresh LocalDetailsData, so the callers check its getters for null or empty
     * values before use.
     */
    private LocalDetailsData previewData;
    private PhoneUtils mPhoneUtils;
    private FileHelper mFileHelper;
    /**
     * Comment page, built anew each time the comment button is tapped in normal mode.
     */
    private CommentListPage page;
    private CommentUtils mCommentUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funlocker_client_local_details);

        InitClassObj();
        currNameForZh = this.getIntent().getStringExtra("currNameForZh");
        localCurrZhName = this.getIntent().getStringArrayListExtra("localCurrZhName");
        previewData = new LocalDetailsData();
        InitImageLoader();
        // Runs while CurrViewShow is still the empty string; the mode-specific visibility is
        // corrected afterwards by the branches below and by InitData.
        findViewById();

        // A name containing "DIY" marks a user-made theme. Its preview is the diy_tu1.jpg photo
        // shown in InitData, the more-themes button becomes "to make", and the right bottom button
        // opens the show-off flow instead of comments.
        if (currNameForZh.contains("DIY")) {
            CurrViewShow = "isDiyTemp";
            btn_see_moretheme.setText(getString(R.string.to_make));
            change_layout.setVisibility(View.GONE);
            lock_details_info.setVisibility(View.GONE);
            img_bottom_right.setBackgroundResource(R.drawable.selector_client_bottom_xuanyao);
        } else {
            // Metadata is stored as JSON under "preview_" plus the theme name; for a theme named
            // Foo the key is "preview_Foo". Any exception while parsing falls back to an empty
            // LocalDetailsData.
            String json = TTApplication.getProcessDataSPOperator().getValueByKey(
                    new StringBuffer("preview_").append(currNameForZh).toString(), "");
            if (Config.__DEBUG_3_4_0__) Log.e(TAG, "数据库获取本地预览数据：" + json);
            try {
                previewData = GsonUtils.loadAs(json, LocalDetailsData.class);
            } catch (Exception e) {
                e.printStackTrace();
                previewData = new LocalDetailsData();
            }
            // Set before the file check so that it can be downgraded to "isOldVersion" below when
            // either preview image is missing.
            CurrViewShow = "isNormal";
            btn_see_moretheme.setText(getString(R.string.With_the_theme));
            img_bottom_right.setBackgroundResource(R.drawable.selector_client_bottom_pinglun);

            DetailPreviewPath = new ArrayList<String>();
            // Preview images sit in the theme's own folder; for theme Foo the first is
            // FILE_UXLOCK_UX + "Foo/image/pre_1.jpg".
            String pre1 = Constant.FILE_UXLOCK_UX + currNameForZh + File.separator + "image/pre_1.jpg";
            String pre2 = Constant.FILE_UXLOCK_UX + currNameForZh + File.separator + "image/pre_2.jpg";
            if (Config.__DEBUG_3_5_8__) Log.e(TAG, "预览图1 is：" + pre1 + " " + "\n预览图2 is：" + pre2);
            File preFile1 = new File(pre1);
            File preFile2 = new File(pre2);
            // Both images are needed for the two-page gallery. With only one present, the theme is
            // treated as old-version and DetailPreviewPath stays empty.
            if (preFile1.exists() && preFile2.exists()) {
                img_preview.setVisibility(View.GONE);
                change_layout.setVisibility(View.VISIBLE);
                lock_details_info.setVisibility(View.VISIBLE);
                String infoPath = Constant.FILE_UXLOCK_UX + currNameForZh + File.separator + "txt/info.txt";
                if (Config.__DEBUG_3_5_5__) Log.e(TAG, "info path is : " + infoPath);
                String info = FileUtils.getStringFromTxt(infoPath);
                if (Config.__DEBUG_3_5_5__) Log.e(TAG, "UX2 锁屏描述 info IS : " + info);
                // The description is pulled from info.txt by ClientUtils.getStringFromSpecifiedKey
                // with the arguments "tpad2ux" and "[ldesc]". A null or empty result hides the
                // text view, and InitData may still replace the text with the stored unlock
                // description.
                String desc = ClientUtils.getStringFromSpecifiedKey(info, "tpad2ux", "[ldesc]");
                if (Config.__DEBUG_3_5_5__) Log.e(TAG, "UX2 锁屏描述 desc IS : " + desc);
                if (desc != null && !desc.equals("")) {
                    lock_details_info.setText(desc);
                } else {
                    lock_details_info.setVisibility(View.GONE);
                }
                // Cleared before adding so the list holds exactly pre_1 then pre_2, the order that
                // gallery positions 0 and 1 and the dots follow.
                DetailPreviewPath.clear();
                DetailPreviewPath.add(pre1);
                DetailPreviewPath.add(pre2);
            } else {
                // Old-version themes have no two-image preview, so InitData shows a single picture
                // in img_preview instead.
                CurrViewShow = "isOldVersion";
                change_layout.setVisibility(View.VISIBLE);
                lock_details_info.setVisibility(View.VISIBLE);

            }
            // Only non-DIY themes get the page dots. onItemSelected indexes imageViews, which
            // stays null in DIY mode, and in that mode no selection listener is set on the
            // gallery.
            InitPreviewPoint();
        }
        // The name of the theme in use is normalised to an empty string so the equals calls in
        // InitData never get a null receiver.
        currUseName = mFileSpUtils.getCurrUseUnlockName();
        if (currUseName == null) currUseName = "";

        // InitData and HandRegisterBtnEvent both branch on CurrViewShow, so they must follow the
        // mode choice above.
        InitData();
        HandRegisterBtnEvent();
        registerReceiver(receiver, new IntentFilter(QQ_SHARE_SHOW_OFF_ACTION));
    }

    /**
     * 初始化 ImageLoader
     */
    public void InitImageLoader() {
        // Takes the application-wide loader and builds display options from the
        // details_bottom_like_default_preview drawable.
        this.mImageLoaderUtils = TTApplication.getImageLoader();
        mDisplayImageOptions = mImageLoaderUtils.getDisplayImageOptions(R.drawable.details_bottom_like_default_preview);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call at the end of onCreate.
        unregisterReceiver(receiver);
    }

    /**
     * Raised by the receiver and consumed once in onResume.
     */
    private boolean showOff = false;
    public static final String QQ_SHARE_SHOW_OFF_ACTION = "com.evvalio.unlock.showoff_qqshare";
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only records the event; the feed is opened from onResume, so it starts when this
            // screen is back in front.
            if (intent != null && QQ_SHARE_SHOW_OFF_ACTION.equals(intent.getAction())) {
                showOff = true;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (showOff) {
            // Cleared before the feed is started, so one broadcast opens it only once.
            showOff = false;
            FeedMainActivity.startNewFeed(this);
        }
        Log.e(TAG, "onResume : ");
    }

    /**
     * Returns null when previewData has no author. Otherwise it returns a fixed base address
     * followed by "f/author/" and the Base64 form of the author name.
     * startActivityByParamsSameAuthor uses it only to check that an author is present.
     */
    public String getCurrAuthorThemeLinkUrl() {
        String url = null;
        if (previewData != null && previewData.getCurrAuthor() != null && !previewData.getCurrAuthor().equals("")) {
            String urlEncode = "http://www.lockthemes.example/ums3-client2/app/";
            urlEncode = urlEncode + "f/author/";
            urlEncode = urlEncode + Base64CoderUtils.encodeString(previewData.getCurrAuthor());
            url = urlEncode;
        }
        return url;
    }

    /**
     * Gallery item spacing, applied by gallery.setSpacing in InitData.
     */
    private int SPACE = -10;

    /**
     * Chooses the gallery spacing from the screen width before InitData applies it.
     */
    public void InitGallerySpace() {
        if (mPhoneUtils.getPhoneScreen().widthPixels < 720)
            SPACE = -10;
    }

    /**
     * Must run first in onCreate, because findViewById, InitData and the click handlers use
     * mPhoneUtils, mFileSpUtils, mUtils or clientutils.
     */
    public void InitClassObj() {
        mPhoneUtils = PhoneUtils.getInstance(this);
        mFileSpUtils = new FileSpUtils(this);
        clientutils = new ClientUtils(this);
        mFileHelper = new FileHelper(this);
        mUtils = new Utils(this);
        mCommentUtils = CommentUtils.getInstance(this);
    }

    public void InitData() {
        InitGallerySpace();

        // Sizes are given in pixels of a 480- or 720-wide design and multiplied by the width scale
        // from mPhoneUtils. The bottom bar is 77 design pixels tall and the centre button 328 by
        // 76.
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (77 * mPhoneUtils.getWScale(480)));
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rl_details_bottom.setLayoutParams(bottomParams);

        RelativeLayout.LayoutParams bottomCenterParams = new RelativeLayout.LayoutParams((int) (328 * mPhoneUtils.getWScale(720)), (int) (76 * mPhoneUtils.getWScale(720)));
        bottomCenterParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        btn_bottom_center.setLayoutParams(bottomCenterParams);

        // A stored unlock description overrides the info.txt text set in onCreate. With neither a
        // description nor any preview paths, the text view is hidden.
        if (previewData != null && previewData.getUnlockDesc() != null && !previewData.getUnlockDesc().equals("")) {
            lock_details_info.setText(previewData.getUnlockDesc());
        } else if (DetailPreviewPath.isEmpty()) {
            lock_details_info.setVisibility(View.GONE);
        }

        text_top_center.setText(currNameForZh);
        text_top_center.setTextSize(AppThemeUtil.getInstance().getFontLarger(this));

        // ConverTextTypeface returns the view to keep using, so the field is reassigned. The click
        // listener set later in HandRegisterBtnEvent goes on the returned view.
        btn_bottom_center = TTApplication.getTextUtil().ConverTextTypeface(getApplicationContext(), btn_bottom_center);
        btn_bottom_center.setTextSize(AppThemeUtil.getInstance().getFontLarge(this));
        // The label also serves as state: onClick compares it with the already_apply string to
        // decide whether the theme still needs applying.
        if (this.currUseName.equals(currNameForZh)) {
            btn_bottom_center.setText(getString(R.string.already_apply));
        } else {
            btn_bottom_center.setText(getString(R.string.apply));
        }

        if (Config.__DEBUG_3_5_8__) Log.e(TAG, "CurrViewShow is : " + CurrViewShow);
        RelativeLayout.LayoutParams bottomLeftParams = (RelativeLayout.LayoutParams) img_bottom_left.getLayoutParams();
        // Both side buttons become 82 by 77 design pixels. The params object is the view's own, so
        // editing it in place resizes the view at its next layout pass.
        bottomLeftParams.width = mPhoneUtils.get480WScale(82);
        bottomLeftParams.height = mPhoneUtils.get480WScale(77);

        RelativeLayout.LayoutParams bottomRightParams = (RelativeLayout.LayoutParams) img_bottom_right.getLayoutParams();
        bottomRightParams.width = mPhoneUtils.get480WScale(82);
        bottomRightParams.height = mPhoneUtils.get480WScale(77);

        // Normal mode always has both preview paths, so the adapter's fixed count of two is backed
        // by real entries.
        if (CurrViewShow.equals("isNormal")) {
            img_preview.setVisibility(View.GONE);
            gallery.setVisibility(View.VISIBLE);

            // A fresh adapter over the shared path list; setSelection(0) starts the gallery on
            // pre_1.
            gallery.setAdapter(new DetailsAdapter(this, DetailPreviewPath));
            gallery.setSelection(0);
            gallery.setSpacing(SPACE);
        } else {
            img_preview.setVisibility(View.VISIBLE);
            // DIY themes show their first photo, read from FILE_UXLOCK_PATH + "/content/" + name +
            // "/photo/diy_tu1.jpg".
            if (CurrViewShow.equals("isDiyTemp")) {
                img_preview.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeFile(Constant.FILE_UXLOCK_PATH + "/content/" + currNameForZh + "/photo/diy_tu1.jpg")));
            } else {
                // Old-version themes use the gallery when preview paths exist. Otherwise they show
                // a single image tried as <name>.jpg, then <name>.png, then the bundled default
                // drawable.
                if (!DetailPreviewPath.isEmpty()) {

                    img_preview.setVisibility(View.GONE);
                    gallery.setVisibility(View.VISIBLE);

                    gallery.setOnItemSelectedListener(this);
                    gallery.setAdapter(new DetailsAdapter(this, DetailPreviewPath));
                    gallery.setSelection(0);
                    gallery.setSpacing(SPACE);
                } else {
                    String path = Constant.FILE_UXLOCK_PATH + "/content/" + currNameForZh + "/image/" + currNameForZh + ".jpg";
                    if (!new File(path).exists()) path = Constant.FILE_UXLOCK_PATH + "/content/"
                            + currNameForZh + "/image/" + currNameForZh + ".png";
                    if (!new File(path).exists()) {
                        img_preview.setBackgroundDrawable(getResources().getDrawable(R.drawable.deails_default_preview));
                    } else {
                        img_preview.setBackgroundDrawable(new BitmapDrawable(
                                HandleImageDrawUtils.getInstance(getApplicationContext()).getBitmapFromFile(path)));
                    }

                }
            }
        }
    }

    public void InitPreviewPoint() {
        // Three dot views are created and appended to the viewGroup layout, each 10 design pixels
        // square; onItemSelected styles only the first and the third.
        imageViews = new ImageView[3];
        for (int i = 0; i < 3; i++) {
            imageView = new ImageView(LocalDetailsActivity.this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams((int) (10 * mPhoneUtils.getWScale(480)), (int) (10 * mPhoneUtils
                    .getWScale(480))));
            imageViews[i] = imageView;
            LinearLayout mViewGroup = (LinearLayout) LocalDetailsActivity.this.findViewById(R.id.viewGroup);
            mViewGroup.addView(imageView);
            if (Config.__DEBUG_3_5_8__) Log.e(TAG, "InitPreviewPoint InitPreviewPoint InitPreviewPoint " + i);
            if (Config.__DEBUG_3_5_8__) Log.e(TAG, "change_layout.getVisibility() is : " + change_layout.getVisibility());
        }
    }

    /**
     * Wires every clickable view to this activity's onClick, except the top back and delete icons,
     * which get their own listeners. The gallery listener is set here only in normal mode.
     */
    public void HandRegisterBtnEvent() {
        ll_details_del.setOnClickListener(this);
        ll_details_moretheme.setOnClickListener(this);
        btn_bottom_center.setOnClickListener(this);

        img_bottom_left.setOnClickListener(this);
        img_bottom_right.setOnClickListener(this);

        if (CurrViewShow.equals("isNormal"))
            gallery.setOnItemSelectedListener(this);

        img_top_left.setVisibility(View.VISIBLE);
        img_top_left.setBackgroundResource(R.drawable.selector_top_tilte_back);
        img_top_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // overridePendingTransition is called right after finish so the slide-out
                // animation applies to this close.
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });

        img_top_right.setVisibility(View.VISIBLE);
        img_top_right.setBackgroundResource(R.drawable.selector_client_top_delete);
        img_top_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the same delete confirmation as the delete row in onClick.
                deleteCurrUnlock();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen with the same slide animation as the top back icon; the key
        // event is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binds views and sets their first visibility. Called from onCreate while CurrViewShow is
     * empty, so it hides the gallery and sizes img_preview to 360 by 600 design pixels, centred.
     * img_preview is bound only in that branch.
     */
    public void findViewById() {
        gallery = (MyGallery) findViewById(R.id.local_details_gallery);
        if (CurrViewShow.equals("isNormal")) {
            gallery.setVisibility(View.VISIBLE);
        } else {
            gallery.setVisibility(View.GONE);

            img_preview = (ImageView) findViewById(R.id.img_preview);
            img_preview.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (360 * mPhoneUtils.getWScale(480)), (int) (600 * mPhoneUtils.getWScale(480)));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            img_preview.setLayoutParams(params);
        }

        change_layout = (LinearLayout) findViewById(R.id.change_layout);
        btn_see_moretheme = (TextView) findViewById(R.id.btn_see_moretheme);

        rl_details_bottom = (RelativeLayout) findViewById(R.id.rl_details_bottom);
        lock_details_info = (TextView) findViewById(R.id.lock_details_info);

        img_top_left = (ImageView) findViewById(R.id.top_template_left_icon);
        img_top_right = (ImageView) findViewById(R.id.top_template_right_icon);

        text_top_center = (TextView) findViewById(R.id.top_template_center_tips);

        ll_details_del = (LinearLayout) findViewById(R.id.ll_details_del);
        ll_details_moretheme = (LinearLayout) findViewById(R.id.ll_details_moretheme);
        btn_bottom_center = (TextView) findViewById(R.id.btn_bottom_center);

        img_bottom_left = (ImageView) findViewById(R.id.img_bottom_left);
        img_bottom_right = (ImageView) findViewById(R.id.img_bottom_right);
        RelativeLayout top_title_rl = (RelativeLayout) findViewById(R.id.top_title_rl);
        // The title bar height comes from AppThemeUtil.getNavHeight and fills the full width.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, AppThemeUtil.getInstance().getNavHeight(LocalDetailsActivity.this));
        top_title_rl.setLayoutParams(layoutParams);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 lights the first dot; any other position lights the third dot, which with two
        // pages means position 1. The middle dot is not restyled here.
        if (position == 0) {
            imageViews[0].setBackgroundResource(R.drawable.guide_dot_checked0);
            imageViews[2].setBackgroundResource(R.drawable.guide_dot_normal0);
        } else {
            imageViews[2].setBackgroundResource(R.drawable.guide_dot_checked0);
            imageViews[0].setBackgroundResource(R.drawable.guide_dot_normal0);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_details_moretheme:
                // Both actions need Wi-Fi or a network connection; offline, only the
                // connect_net_tip toast is shown.
                if (mPhoneUtils.isPhoneCurrWifiOpen() || mPhoneUtils.isPhoneCurrNetworkOpen(LocalDetailsActivity.this)) {
                    // The DIY case is checked against both the button text and CurrViewShow. It
                    // opens DiyMoudleActivity and then closes this screen.
                    if (btn_see_moretheme.getText().equals(getString(R.string.to_make)) && CurrViewShow.equals("isDiyTemp")) {
                        startActivity(new Intent(this, DiyMoudleActivity.class));
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        finish();
                        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                    } else {
                        startActivityByParamsSameAuthor();
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }

                } else {
                    mPhoneUtils.DisplayToast(getString(R.string.connect_net_tip));
                }
                break;

            case R.id.ll_details_del:
                // Any previous dialog is dismissed first, so mshowDialog holds only one
                // confirmation for deleteAppListener to close.
                if (mPhoneUtils != null) {
                    if (mshowDialog != null) {
                        mshowDialog.dismiss();
                        mshowDialog = null;
                    }
                    mshowDialog = mUtils.showAlert(R.string.menu_delete, "\"" + currNameForZh + "\""
                                    + getString(R.string.deleteTip), R.string.Alert_conf_btn, R.string.cancle,
                            deleteAppListener);
                }

                break;
            case R.id.img_bottom_left:
                // With a stored description, the online share gets the preview lock and the
                // description; otherwise only the theme name is shared. Either way the click is
                // logged with the tag "local".
                if (previewData != null && previewData.getUnlockDesc() != null
                        && !previewData.getUnlockDesc().equals("")) {
                    ShareUtils.getInstance(this).ShareForOnLine(currNameForZh, "", previewData.getPreviewLock(), previewData.getUnlockDesc());
                } else {
                    ShareUtils.getInstance(getApplicationContext()).Share(currNameForZh);
                }
                YouMengLogUtils.openClickShare(getApplicationContext(), "local");
                break;
            case R.id.btn_bottom_center:
                // If the theme is already applied, only a toast is shown. Otherwise
                // HandleOnIntemClickbtn applies it, and the label switches to already_apply unless
                // the name ends with "DIY".
                if (btn_bottom_center.getText().equals(getString(R.string.already_apply))) {
                    mPhoneUtils.DisplayToast(getString(R.string.currUsing));
                } else {
                    clientutils.HandleOnIntemClickbtn(currNameForZh, currUseName, localCurrZhName);

                    //跳转后更新按钮显示
                    if (!currNameForZh.endsWith("DIY"))
                        btn_bottom_center.setText(getString(R.string.already_apply));
                }
                break;

            case R.id.img_bottom_right:
                if (CurrViewShow.equals("isNormal")) {
                    // Comments need the stored theme id. The page topic is that id plus the title,
                    // the current time from CommentUtils and the author.
                    if (previewData != null && previewData.getId() != null) {
                        page = new CommentListPage();
                        page.setTopic(previewData.getId(), previewData.getThemeTitle(),
                                mCommentUtils.getPhoneSysTime(), previewData.getCurrAuthor());
                        page.setOnekeyShare(mCommentUtils.initOnekeyShare(currNameForZh));
                        page.setCommentFilter(mCommentUtils.initFileter());
                        page.show(this, null);// 显示评论页面
                    } else {
                        mPhoneUtils.DisplayToast(getString(R.string.nofound_the_link));
                    }
                } else if (CurrViewShow.equals("isDiyTemp")) {
                    // Show-off image fallback: diy_tu1.jpg, then <name>.jpg, then <name>.png. The
                    // png path is passed on even when that file does not exist.
                    String path = Constant.FILE_UXLOCK_PATH + "/content/" + currNameForZh + "/photo/diy_tu1.jpg";
                    if (!new File(path).exists()) {
                        path = Constant.FILE_UXLOCK_PATH + "/content/" + currNameForZh + "/image/" + currNameForZh + ".jpg";
                        if (!new File(path).exists()) {
                            path = Constant.FILE_UXLOCK_PATH + "/content/" + currNameForZh + "/image/" + currNameForZh + ".png";
                        }
                    }
                    CommunityInitUtils.openShowOff(LocalDetailsActivity.this, path);
                    YouMengLogUtils.openOnClickXuanyaoBtn(getApplicationContext());
                } else if (CurrViewShow.equals("isOldVersion")) {
                    mPhoneUtils.DisplayToast(getString(R.string.nofound_the_link));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passes the author name rather than the built link; with no author, a no_author_info toast is
     * shown.
     */
    public void startActivityByParamsSameAuthor() {
        if (getCurrAuthorThemeLinkUrl() != null && !getCurrAuthorThemeLinkUrl().equals("")) {
            Intent s = new Intent(LocalDetailsActivity.this, SameAuthorInterfaceActivity.class);
            s.putExtra("authorName", previewData.getCurrAuthor());
            startActivity(s);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {
            mPhoneUtils.DisplayToast(getString(R.string.no_author_info));
        }
    }

    /**
     * 删除确认对话框
     */
    private showDialog mshowDialog;
    /**
     * Display mode, one of "isDiyTemp", "isNormal" or "isOldVersion", set in onCreate. Its initial
     * empty value is what findViewById sees.
     */
    private String CurrViewShow = "";
    /**
     * Handles the confirmation dialog's buttons: button one deletes, while buttons two and three
     * only close the dialog.
     */
    public View.OnClickListener deleteAppListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.dialog_button_one:

                    // The theme in use, as stored now (an apply on this screen included), cannot
                    // be deleted; it only shows a toast and closes the dialog.
                    if (currNameForZh.equals(mFileSpUtils.getCurrUseUnlockName())) {
                        //toast 提示该主题正在使用
                        TTApplication.showToast(getString(R.string.currUsing));
                        mshowDialog.dismiss();
                    } else {
                        // Removes the theme's folder under FILE_UXLOCK_UX. For non-DIY themes this
                        // is the folder holding the preview images and info.txt read in onCreate.
                        // On success the screen closes, because the theme is gone.
                        String delDirPath = Constant.FILE_UXLOCK_UX + currNameForZh + File.separator;
                        boolean delFlag = FileHelper.deleteDir(delDirPath);
                        //删除成功
                        if (delFlag) {
                            TTApplication.showToast(getString(R.string.delete));
                            mshowDialog.dismiss();
                            finish();
                            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                        } else {
                            //没有删除成功
                            mPhoneUtils.DisplayToast(getString(R.string.delete_fail));
                        }
                        mshowDialog.dismiss();
                    }
                    break;
                case R.id.dialog_button_two:
                case R.id.dialog_button_three:
                    mshowDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * 继承关系 ：
     * BaseAdapter ---> DetailsAdapter
     * <p/>
     * 主要功能 ：
     * 1)从本地读取预览图并添加至容器
     * 2)返回对应的视图
     */
    private class DetailsAdapter extends BaseAdapter {

        private Context mContext;
        private List<String> detailsListUrl;

        /**
         * Keeps a reference to the caller's list, so it sees the same entries as
         * DetailPreviewPath.
         */
        public DetailsAdapter(Context context, List<String> url) {
            mContext = context;
            detailsListUrl = url;
        }

        @Override
        public int getCount() {
            // Fixed at two pages to match the two preview paths. getItem and getView index the
            // list directly, so the list passed in must hold at least two paths.
            return 2;
        }

        @Override
        public Object getItem(int position) {
            return detailsListUrl.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A single holder field shared across calls. It is reassigned from the row's tag on each
         * getView, so it only ever carries the current row's views.
         */
        private ViewHolder holder = null;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when no recycled view is given. Its 320 by 533
            // design-pixel size and corner radius are set once per row view.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.funlocker_client_details_preview_item, null);
                holder = new ViewHolder();
                holder.img = (RoundedImageView) convertView.findViewById(R.id.details_preview_img);
                holder.rl_client_content = (RelativeLayout) convertView.findViewById(R.id.rl_client_content);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = (int) (10 * mPhoneUtils.getWScale(480));
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                holder.rl_client_content.setLayoutParams(params);
                holder.img.setLayoutParams(new RelativeLayout.LayoutParams((int) (320 * mPhoneUtils.getWScale(480)),
                                (int) (533 * mPhoneUtils.getWScale(480)))
                );
                float roundRadius = TTApplication.getAppThemeUtil().get720WScale(mContext,
                        R.integer.app_fillet_radius_lockpreview);
                holder.img.setCornerRadius(roundRadius);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each bind decodes the file and rounds its corners with radius 5. An exception is
            // swallowed, which leaves whatever background the view already had.
            if (!detailsListUrl.isEmpty() && detailsListUrl.size() > 0) {
                try {
                    holder.img.setBackground(new BitmapDrawable(BitmapUtils.getRoundedCornerBitmap(BitmapFactory.decodeFile(
                            detailsListUrl.get(position)), 5)));
                } catch (Exception e) {
                }
                Log.e(TAG, "detailsListUrl.get(position) is : " + detailsListUrl.get(position));
            }
            return convertView;
        }

        class ViewHolder {
            RoundedImageView img;
            RelativeLayout rl_client_content;
        }
    }

    /**
     * Shows the delete confirmation, replacing any dialog still open; deleteAppListener carries
     * out the deletion.
     */
    public void deleteCurrUnlock() {
        if (mPhoneUtils != null) {
            if (mshowDialog != null) {
                mshowDialog.dismiss();
                mshowDialog = null;
            }
            mshowDialog = mUtils.showAlert(R.string.menu_delete, "\"" + currNameForZh + "\""
                            + getString(R.string.deleteTip), R.string.Alert_conf_btn,
                    R.string.cancle, deleteAppListener);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e(TAG, "onNewIntent : " + GsonUtils.toJson(intent));
    }
}
