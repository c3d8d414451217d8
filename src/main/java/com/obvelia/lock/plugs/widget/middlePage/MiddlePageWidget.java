/*
 * Builds the lock-screen middle page: the constructor inflates the layout, resizes views against
 * the screen width, wires clicks, then hands the ad container to a MiddlePageControl that reports
 * back through a private Handler. Clicks are split between this view, which handles the close
 * dialog, unlocking, the guide image and the bonus icon, and the controller's
 * MiddlePageClickListener, which receives the ad and bonus taps. Handler messages start the coin
 * animation and open or hide the bonus panel. The locker, coin, download and close-dialog paths
 * end in callUnLock, which recycles the controller before asking UnLockerControl to unlock.
 */
package com.obvelia.lock.plugs.widget.middlePage;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.constants.Config;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.ui.activity.DailyLockerMainActivity;
import com.evvalio.unlock.ui.activity.userInfo.Income_statement_activity;
import com.evvalio.unlock.upgrade.showMakemoneyCloseDialog;
import com.evvalio.unlock.utils.AppThemeUtil;
import com.evvalio.unlock.utils.RecordLogUtils;
import com.evvalio.unlock.utils.UserUtil;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.common.views.notification.NotiCallback;
import com.obvelia.common.views.notification.NotiType;
import com.obvelia.common.views.notification.NotificationUtils;
import com.obvelia.lock.plugs.widget.middlePage.operator.MiddlePageRedPkgTaskOperator;
import com.obvelia.lock.system.UnLockerControl;
import com.callevel.lockview.makemoneytask.service.TaskService;

/**
 * Serves as the shared click listener for the close, download, locker, guide and bonus views.
 * btn_money_anim and the first-run guide get their own anonymous listeners instead.
 */
public class MiddlePageWidget extends LinearLayout implements View.OnClickListener {
    private static final String TAG = MiddlePageWidget.class.getSimpleName();
    private ImageView image_close, image_locker, image_bonus, image_push, image_money_anim;
    private Button btn_download, btn_money_anim;
    private RelativeLayout midpage_bg, layout_download, ad_container, rv_money_anim, bonus_rl, tv_rl;
    private Context mContext;
    /**
     * Receives the final unLock call. When it is null, callUnLock does nothing at all, not even
     * recycling the controller.
     */
    private UnLockerControl unLockerControl;
    /**
     * Built only after the views are bound, and null until then; callUnLock checks for that null.
     */
    private MiddlePageControl middlePageControl;
    private PhoneUtils mPhoneUtils;
    /**
     * Taken from the controller, so ad and bonus taps are forwarded to code outside this view.
     */
    private MiddlePageClickListener middlePageClickListener;
    private ImageView image_open_bonus;
    private TextView tv_price, tv_hint;
    /**
     * Both are loaded in initView. When animTopIn ends, its listener hides the coin image and
     * refreshes the coin text; animSwing stays at its final state because of setFillAfter.
     */
    Animation animTopIn, animSwing;
    /**
     * Read and reset only in the image_push branch of onClick.
     */
    private boolean showClose = false;
    /**
     * At most one close dialog is kept: onClick dismisses the old one before making a new one, and
     * listener_close dismisses it through this field.
     */
    private showMakemoneyCloseDialog mshowMakemoneyCloseDialog;
    /**
     * Stays false until animEnd runs, so tapping the bonus panel cannot hide it while the opening
     * animation plays.
     */
    private boolean canCloseBonus = false;

    public MiddlePageWidget(Context context, UnLockerControl unLockerControl) {
        super(context);
        if (Config.__DEBUG_3_5_8__) {
            Log.e(TAG, "\u4e2d\u95f4\u9875  111");
        }
        this.mContext = context;
        this.unLockerControl = unLockerControl;
        // Inflates into this LinearLayout itself, so findViews can look up the children directly.
        LayoutInflater.from(context).inflate(R.layout.layout_lockscreen_midpage, this);
        mPhoneUtils = TTApplication.getPhoneUtils();
        if (Config.__DEBUG_3_5_8__) {
            Log.e(TAG, "\u4e2d\u95f4\u9875  222");
        }
        findViews();
        initView();
        if (Config.__DEBUG_3_5_8__) {
            Log.e(TAG, "\u4e2d\u95f4\u9875  333");
        }
        bindListener();
        if (Config.__DEBUG_3_5_8__) {
            Log.e(TAG, "\u4e2d\u95f4\u9875  444");
        }
        // The controller needs this widget and a handler whose messages touch the views, so
        // findViews, initView and bindListener must all run first.
        middlePageControl = new MiddlePageControl(this, new UIHandler());
        middlePageClickListener = middlePageControl.getMiddlePageClickListener();
        if (Config.__DEBUG_3_5_8__) {
            Log.e(TAG, "\u4e2d\u95f4\u9875  555");
        }
        middlePageControl.init(ad_container);
        if (Config.__DEBUG_3_5_8__) {
            Log.e(TAG, "\u4e2d\u95f4\u9875  666");
        }
        YouMengLogUtils.adpage_show(mContext, "ad");
    }

    private void findViews() {
        midpage_bg = (RelativeLayout) findViewById(R.id.midpage_bg);
        image_close = (ImageView) findViewById(R.id.image_close);
        btn_download = (Button) findViewById(R.id.btn_download);
        image_bonus = (ImageView) findViewById(R.id.image_bonus);
        image_locker = (ImageView) findViewById(R.id.image_locker);
        image_push = (ImageView) findViewById(R.id.image_push);
        layout_download = (RelativeLayout) findViewById(R.id.layout_download);
        ad_container = (RelativeLayout) findViewById(R.id.ad_container);
        bonus_rl = (RelativeLayout) findViewById(R.id.bonus_rl);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_rl = (RelativeLayout) findViewById(R.id.tv_rl);
        image_open_bonus = (ImageView) findViewById(R.id.image_open_bonus);
        rv_money_anim = (RelativeLayout) findViewById(R.id.rv_money_anim);
        image_money_anim = (ImageView) findViewById(R.id.image_money_anim);
        btn_money_anim = (Button) findViewById(R.id.btn_money_anim);
        // When the check is false the coin panel is GONE. Its children are still sized in initView
        // and can still be animated, but nothing shows.
        if (!UserUtil.isHavaTianHao()) {
            rv_money_anim.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes are written in design pixels and scaled to the real screen width. getScale assumes a
     * 720-wide design and get480WScale a 480-wide one, so using the wrong helper changes the
     * result.
     */
    private void initView() {
        RelativeLayout.LayoutParams imageCloseParams = new RelativeLayout.LayoutParams(getScale(54), getScale(54));
        imageCloseParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        imageCloseParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageCloseParams.topMargin = get480WScale(10);
        imageCloseParams.rightMargin = get480WScale(11);
        image_close.setLayoutParams(imageCloseParams);

        RelativeLayout.LayoutParams imageDownloadParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, get480WScale(289));
        imageDownloadParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layout_download.setLayoutParams(imageDownloadParams);

        RelativeLayout.LayoutParams priceParams = new RelativeLayout.LayoutParams(getScale(205), getScale(115));
        priceParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        priceParams.topMargin = get480WScale(100);
        priceParams.rightMargin = get480WScale(13);
        btn_download.setLayoutParams(priceParams);
        btn_download.setTextSize(AppThemeUtil.getInstance().getFontLarger(getContext()));

        RelativeLayout.LayoutParams bonusParams = new RelativeLayout.LayoutParams(
                get480WScale(169), get480WScale(105));
        bonusParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        bonusParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bonusParams.topMargin = get480WScale(15);
        bonusParams.rightMargin = get480WScale(16);
        image_bonus.setLayoutParams(bonusParams);

        RelativeLayout.LayoutParams lockerParams = new RelativeLayout.LayoutParams(getScale(151), getScale(151));
        lockerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lockerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lockerParams.bottomMargin = get480WScale(65);
        image_locker.setLayoutParams(lockerParams);

        tv_price.setTextSize(getScaleSize480(57));
        tv_hint.setTextSize(getScaleSize480(18));

        // These are defaults; setOperatorView can later replace the button text.
        midpage_bg.setBackgroundResource(R.drawable.lock_middle_default_bg);
        btn_download.setText(mContext.getString(R.string.lock_middle_to_boss_lock));

        // 赚钱动画
        RelativeLayout.LayoutParams rvMoneyAnimLayoutParams = (RelativeLayout.LayoutParams) rv_money_anim.getLayoutParams();
        // Params from the inflated layout are changed in place without calling setLayoutParams.
        // The new sizes take effect when the view is first laid out.
        rvMoneyAnimLayoutParams.width = getScale(209);
        rvMoneyAnimLayoutParams.height = getScale(181);

        RelativeLayout.LayoutParams imageMoneyAnimLayoutParams = (RelativeLayout.LayoutParams) image_money_anim.getLayoutParams();
        imageMoneyAnimLayoutParams.width = getScale(108);
        imageMoneyAnimLayoutParams.height = getScale(141);

        RelativeLayout.LayoutParams btnMoneyAnimLayoutParams = (RelativeLayout.LayoutParams) btn_money_anim.getLayoutParams();
        btnMoneyAnimLayoutParams.width = getScale(149);
        btnMoneyAnimLayoutParams.height = getScale(181);
        // The top padding of 40 design pixels pushes the button text below the top of the button.
        btn_money_anim.setPadding(0, getScale(40), 0, 0);
        btn_money_anim.setTextSize(AppThemeUtil.getInstance().getFontLarge(getContext()));
        // The coin label is read from the locally stored value here and read again each time
        // animTopIn ends.
        btn_money_anim.setText(getContext().getString(R.string.lock_middle_page_money, UserUtil.getStringCoinFromLocal()));
        animSwing = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);

        animTopIn = AnimationUtils.loadAnimation(getContext(), R.anim.top_in);
        animTopIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs when the coin image finishes dropping in. Clearing both animations also
                // stops the swing that setFillAfter held on the button.
                if (image_money_anim != null) {
                    image_money_anim.setVisibility(View.GONE);
                    clearMoneyAnim();
                }
                if (btn_money_anim != null) {
                    btn_money_anim.setText(getContext().getString(R.string.lock_middle_page_money, UserUtil.getStringCoinFromLocal()));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        btn_money_anim.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the income statement screen and unlocks straight away, which also recycles
                // the controller.
                getContext().startActivity(new Intent(getContext(), Income_statement_activity.class));
                callUnLock();
            }
        });
    }

    /**
     * Runs on message 10001 and does nothing unless all four views and animations exist. reset
     * makes each call replay both animations from the start.
     */
    public void startMoneyAnim() {
        if (image_money_anim != null && animTopIn != null && btn_money_anim != null && animSwing != null) {
            animTopIn.reset();
            animSwing.reset();
            animSwing.setFillAfter(true);
            image_money_anim.setVisibility(View.VISIBLE);
            image_money_anim.startAnimation(animTopIn);
            btn_money_anim.startAnimation(animSwing);
        }
    }

    /**
     * Also called from animTopIn's end callback. Clearing the button's animation removes the swing
     * kept by setFillAfter.
     */
    public void clearMoneyAnim() {
        if (btn_money_anim != null && image_money_anim != null) {
            btn_money_anim.clearAnimation();
            image_money_anim.clearAnimation();
        }
    }

    /**
     * updateGuideView can later replace image_push's listener, which bypasses the image_push
     * branch of onClick.
     */
    private void bindListener() {

        image_close.setOnClickListener(this);
        btn_download.setOnClickListener(this);
        image_locker.setOnClickListener(this);
        image_push.setOnClickListener(this);
        layout_download.setOnClickListener(this);
        image_bonus.setOnClickListener(this);
    }

    /**
     * The drawable is cast to AnimationDrawable, so midpage_bonus_bg must be an animation-list
     * resource or a ClassCastException follows. Shows are logged with the "hb" tag, while the
     * constructor logs "ad".
     */
    public void showImageBonus() {
        if (image_bonus != null) {
            image_bonus.setVisibility(View.VISIBLE);
            image_bonus.setImageResource(R.drawable.midpage_bonus_bg);
            AnimationDrawable animationDrawable = (AnimationDrawable) image_bonus.getDrawable();
            animationDrawable.start();
            YouMengLogUtils.adpage_show(mContext, "hb");
        }
    }

    /**
     * A null text keeps whatever the button already shows, at first the default set in initView.
     */
    public void setOperatorView(String btnTxt) {
        if (btnTxt != null) {
            btn_download.setText(btnTxt);
        }
    }

    /**
     * Shows a two-step guide only once. The flag is saved as true as soon as the guide appears, so
     * the guide does not return even if the page closes partway through it. Tag 1 shows
     * midpage_push_2; a tap switches to midpage_push_1 with tag 2, and the next tap hides the
     * guide.
     */
    public void updateGuideView() {
        if (!TTApplication.getProcessDataSPOperator().getValueByKey("showed_middle_page_guide", false)) {
            image_push.setImageResource(R.drawable.midpage_push_2);
            image_push.setVisibility(View.VISIBLE);
            image_push.setTag(1);
            // This replaces the listener set in bindListener, so while the guide is active, taps
            // do not reach the image_push case in onClick.
            image_push.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    int tag = (Integer)image_push.getTag();
                    if (tag == 1) {
                        image_push.setImageResource(R.drawable.midpage_push_1);
                        image_push.setTag(2);
                    } else if (tag == 2) {
                        image_push.setVisibility(View.GONE);
                    }

                }
            });
            TTApplication.getProcessDataSPOperator().putValue("showed_middle_page_guide", true);
        } else {
            image_push.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_close:
                // Dismisses any earlier dialog first, so repeated taps never leave two dialogs
                // stacked.
                if (mshowMakemoneyCloseDialog != null) {
                    mshowMakemoneyCloseDialog.disMiss();
                    mshowMakemoneyCloseDialog = null;
                }
                mshowMakemoneyCloseDialog = new showMakemoneyCloseDialog(mContext, R.style.Theme_showdialog, listener_close);
                mshowMakemoneyCloseDialog.showDialog(image_close, true);

                break;
            case R.id.layout_download:
            case R.id.btn_download:

                // The controller handles the click first. Unlocking is posted 1000 ms later, so
                // the recycle inside callUnLock runs one second after the click is forwarded.
                if (middlePageClickListener != null) {
                    middlePageClickListener.callClick(view);
                }

                YouMengLogUtils.adpage_click(getContext(), "ad");

                btn_download.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callUnLock();
                    }
                }, 1000);
                break;
            // Hides the icon and shows the waiting state at once, then forwards the tap. The
            // amount appears only when message 20001 reaches the handler.
            case R.id.image_bonus:
                image_bonus.setVisibility(View.INVISIBLE);
                showBonusView();
                if (middlePageClickListener != null) {
                    middlePageClickListener.callClick(view);
                }
                break;
            // Stops TaskService before unlocking. The other unlock paths here leave it running.
            case R.id.image_locker:
                mContext.stopService(new Intent(mContext, TaskService.class));
                callUnLock();
                break;
            case R.id.image_push:
                // Guide taps are handled here only while bindListener's listener is still
                // attached.
                if (showClose) {
                    image_close.setVisibility(View.VISIBLE);
                    showClose = false;
                }
                image_push.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Both buttons save is_using_unlock_make_money, dismiss the dialog and unlock. Cancel saves
     * false and logs 0, while ok saves true and logs nothing.
     */
    View.OnClickListener listener_close = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:// 关闭赚钱锁屏
                    TTApplication.getProcessDataSPOperator().putValue("is_using_unlock_make_money", false);
                    RecordLogUtils.unlockMakeMoneySwitchLog(0);
                    mshowMakemoneyCloseDialog.disMiss();
                    callUnLock();

                    break;
                case R.id.btn_ok:
                    TTApplication.getProcessDataSPOperator().putValue("is_using_unlock_make_money", true);
                    mshowMakemoneyCloseDialog.disMiss();
                    callUnLock();

                    break;
            }

        }
    };

    private void callUnLock() {
        if (unLockerControl != null) {
            if (middlePageControl != null) {
                middlePageControl.recycle();
            }
            unLockerControl.unLock();
        }
    }

    /**
     * The Handler is created on the constructor's thread, so handleMessage runs on that thread's
     * looper. Messages come from whoever holds the handler given to MiddlePageControl.
     */
    private class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:// 赚钱动画
                    startMoneyAnim();
                    break;
                case 20001:// 打开红包, obj 为金额
                    // msg.obj must be an Integer amount; unboxing null or any other type throws.
                    showOpenBonusView((Integer) msg.obj);
                    break;
                case 20002:// 隐藏红包
                    if (bonus_rl != null) {
                        bonus_rl.setVisibility(View.GONE);
                    }
                    break;
            }
        }

    }

    /**
     * Multiplies by the 720-based width factor and truncates. For example, if getWScale(720)
     * returned 1.5, getScale(54) would give 81.
     */
    public int getScale(int size) {
        return (int) (size * TTApplication.getPhoneUtils().getWScale(720));
    }

    /**
     * Scales by the 480-based factor, then converts pixels to sp with px2sp, because
     * TextView.setTextSize(float) takes sp.
     */
    public float getScaleSize480(float size) {
        return TTApplication.getPhoneUtils().px2sp(TTApplication.getPhoneUtils().getWScale(480) * size);
    }

    /**
     * Works like getScale but uses the 480-based factor, truncating toward zero: with a factor of
     * 2.25, get480WScale(10) gives 22.
     */
    public int get480WScale(int w) {
        return (int) (w * TTApplication.getPhoneUtils().getWScale(480));
    }

    /**
     * Implemented by the controller; receives the ad and bonus views that were tapped.
     */
    public static interface MiddlePageClickListener {
        void callClick(View view);
    }

    /**
     * The waiting state: it sets the hint text and the closed bonus image before any amount is
     * known.
     */
    public void showBonusView() {
        if (bonus_rl != null) {
            bonus_rl.setVisibility(View.VISIBLE);
            tv_hint.setText("正在抢...");
            tv_rl.setVisibility(View.VISIBLE);
            image_open_bonus.setImageResource(R.drawable.midpage_bonus_open1);
        }
    }

    /**
     * The amount is formatted by UserUtil.formatPrice, and a unit suffix is appended at a fixed
     * pixel size of get480WScale(30), since AbsoluteSizeSpan(int) takes pixels.
     */
    public void showOpenBonusView(final int gain) {
        if (bonus_rl != null) {
            bonus_rl.setVisibility(View.VISIBLE);
            tv_rl.setVisibility(View.INVISIBLE);
            tv_price.setText(UserUtil.formatPrice(gain));
            SpannableString spannableString = new SpannableString("元");
            spannableString.setSpan(new AbsoluteSizeSpan(get480WScale(30)), 0, spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_price.append(spannableString);
            tv_hint.setText(MiddlePageRedPkgTaskOperator.getBonusHint(gain));
            image_open_bonus.setImageResource(R.drawable.midpage_bonus_open_bg);
            AnimationDrawable animationDrawable = (AnimationDrawable) image_open_bonus.getDrawable();
            animationDrawable.start();
            // Adds up every frame's duration to find when the opening animation ends. For example,
            // five frames of 100 ms each give 500 ms, after which animEnd reveals the amount.
            int duration = 0;
            for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
                duration += animationDrawable.getDuration(i);
            }
            // new Handler() binds to the current thread's looper, so animEnd runs on the same
            // thread as this call.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    animEnd(gain);
                }
            }, duration);
            // The listener is set again on each call. It only hides the panel once animEnd has set
            // canCloseBonus.
            bonus_rl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (canCloseBonus) {
                        bonus_rl.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Fades in the amount, allows the panel to close, and reports the same text twice: once as a
     * notification and once as a toast.
     */
    private void animEnd(int gain) {
        if (tv_rl != null) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.midpage_bonus_price_show);
            tv_rl.startAnimation(animation);
            tv_rl.setVisibility(View.VISIBLE);
            canCloseBonus = true;
            // The message is the formatted amount placed between two string resources.
            String toast_hong_bao = mContext.getString(R.string.toast_hong_bao_0) + UserUtil.formatPrice(gain)
                    + mContext.getString(R.string.toast_hong_bao_1);
            new NotificationUtils(mContext, R.drawable.ic_launcher).showNotification(NotiType.TYPE_SHOW_S,
                    mContext.getString(R.string.app_name), toast_hong_bao, new NotiCallback() {
                        @Override
                        public Intent OnClickCallBack() {
                            Intent intent = new Intent(mContext, DailyLockerMainActivity.class);
                            intent.putExtra("lock_to_client", true);
                            intent.putExtra("push_guide", false);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            // FLAG_ACTIVITY_NEW_TASK lets the intent start an activity from
                            // outside an Activity context, as happens when a notification is
                            // tapped.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            return intent;
                        }
                    });
            mPhoneUtils.DisplayToast(toast_hong_bao);
        }
    }
}
