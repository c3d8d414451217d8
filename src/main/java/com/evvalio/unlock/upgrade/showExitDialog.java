/*
 * Builds the exit confirmation dialog for DailyLockerMainActivity. Its window width, its ad area
 * and its buttons are all sized from screen-width scales. It first shows a default ad image and,
 * when allowed, loads a native ad into the same container through reflection. onCreate lays out
 * the views and wires the listeners, and it calls showAd once the ad container has its size. The
 * ad image and the right button both log a click and go to clickAd. clickAd either forwards to the
 * listener the ad callback stored or opens a fixed page in the browser, then dismisses. The left
 * button asks the activity to exit.
 */
package com.evvalio.unlock.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.logic.MakeMoneyShowLogic;
import com.evvalio.unlock.ui.activity.DailyLockerMainActivity;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.obvelia.common.utils.PhoneScreenAdpt;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.thirdad.gdt.GDTNativeAdListener;

import java.lang.reflect.Method;

/**
 * Cancelable dialog tied to DailyLockerMainActivity, because the left button needs that activity's
 * ExitClient.
 */
public class showExitDialog extends Dialog {

    private static final String TAG = showExitDialog.class.getSimpleName();

    private PhoneUtils mPhoneUtils;
    private DailyLockerMainActivity mcontext;
    private boolean isShowAd = false;
    private ImageView ad_image;
    /**
     * Filled in only by the ad-loaded callback in showAd. While it is null, clickAd falls back to
     * opening the browser.
     */
    private View.OnClickListener adOnClickListener;

    public showExitDialog(DailyLockerMainActivity content) {
        super(content, R.style.Theme_showdialog);
        mcontext = content;
        mPhoneUtils = TTApplication.getPhoneUtils();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.showexitdialog);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Only the width is overridden. The height is left to the theme and layout.
        lp.width = PhoneScreenAdpt.getInstance(mcontext).getdialog_width();
        dialogWindow.setAttributes(lp);
        setCancelable(true);
        dialogWindow.setWindowAnimations(R.style.dilog_Animation);

        LinearLayout.LayoutParams llp;
        RelativeLayout llimg = (RelativeLayout) getWindow().findViewById(R.id.dialog_title_logo);
        ad_image = (ImageView) findViewById(R.id.ad_image);

        // The ad container is 480 units tall on the 720 scale. For example, a scale of 1.5 gives
        // 720 px.
        llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                (int) (480 * mPhoneUtils.getWScale(720)));

        llimg.setLayoutParams(llp);
        // Runs after the container has its size and before the icon and close views are added, so
        // the ad loader sees the sized container.
        showAd(llimg);
        // -2 is WRAP_CONTENT, so the corner icon keeps the size of its scaled drawable.
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(-2, -2);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The close target is 50 by 50 scaled units in the top-right corner. No drawable is set on
        // it here, so it acts only as a tap area.
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams((int) (50 * mPhoneUtils.getWScale(720)),
                (int) (50 * mPhoneUtils.getWScale(720)));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        ImageView img = new ImageView(mcontext);
        ImageView img_close = new ImageView(mcontext);
        img.setLayoutParams(iconParams);
        img_close.setLayoutParams(closeParams);
        img.setBackgroundDrawable(mPhoneUtils.getNewDrawable(R.drawable.exit_dialog_lefttop_icon,
                mPhoneUtils.getWScale(720), mPhoneUtils.getWScale(720)));

        llimg.addView(img);
        llimg.addView(img_close);

        // Closes the dialog without exiting the activity.
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Button btn_left;
        RelativeLayout btn_right;
        TextView btn_tv_right;
        LinearLayout.LayoutParams paramsimg;
        RelativeLayout.LayoutParams rightparams;
        LinearLayout.LayoutParams params;
        btn_left = (Button) getWindow().findViewById(R.id.dialog_button_one);
        btn_right = (RelativeLayout) getWindow().findViewById(R.id.dialog_button_three);
        btn_tv_right = (TextView) getWindow().findViewById(R.id.dialog_tv_three);
        ImageView img_line = (ImageView) getWindow().findViewById(R.id.dialog_button_two);
        // The divider and both buttons use the 480 scale, unlike the 720 scale used above. The two
        // buttons share one params object of 191 by 72 units.
        paramsimg = new LinearLayout.LayoutParams((int) (1 * mPhoneUtils.getWScale(480)),
                (int) (36 * mPhoneUtils.getWScale(480)));
        paramsimg.gravity = Gravity.CENTER;
        img_line.setLayoutParams(paramsimg);
        img_line.setVisibility(View.VISIBLE);
        params = new LinearLayout.LayoutParams((int) (191 * mPhoneUtils.getWScale(480)),
                (int) (72 * mPhoneUtils.getWScale(480)));
        params.gravity = Gravity.CENTER;
        // Centers the label inside the right button, which is a RelativeLayout rather than a
        // Button.
        rightparams = new RelativeLayout.LayoutParams(-2, -2);
        rightparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        btn_left.setLayoutParams(params);
        btn_right.setLayoutParams(params);
        btn_right.setGravity(Gravity.CENTER);
        btn_left.setBackgroundResource(R.drawable.dialog_bt_exit_color);
        btn_right.setBackgroundResource(R.drawable.dialog_bt_exit_color);
        btn_left.setText(mcontext.getString(R.string.close_app));
        btn_tv_right.setLayoutParams(rightparams);
        btn_tv_right.setText(mcontext.getString(R.string.go_to_see));
        btn_left.setTextColor(mcontext.getResources().getColor(R.color.exitbtn));
        btn_tv_right.setTextColor(mcontext.getResources().getColor(R.color.exitgosee));
        // The scaled pixel size goes through px2sp because TextView.setTextSize(float) takes sp
        // units.
        btn_left.setTextSize(mPhoneUtils.px2sp(40 * mPhoneUtils.getWScale(720)));
        btn_tv_right.setTextSize(mPhoneUtils.px2sp(40 * mPhoneUtils.getWScale(720)));
        findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Exit is requested before dismiss, while the dialog is still attached.
                mcontext.ExitClient();
                dismiss();
            }
        });
        // The ad image and the right button log different codes but share clickAd.
        ad_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                YouMengLogUtils.ad_click_ad(mcontext, "002");
                clickAd(v);
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                YouMengLogUtils.ad_click_ad(mcontext, "001");
                clickAd(v);
            }
        });
        // Logged on every onCreate run, meaning each time the dialog is first built.
        YouMengLogUtils.ad_bounced(mcontext);
    }

    /**
     * Whichever path is taken, the dialog closes after the click is handled.
     */
    private void clickAd(View v) {
        if (adOnClickListener != null) {
            adOnClickListener.onClick(v);
        } else {
            mPhoneUtils.StartDefaultBrower(mcontext,
                    "http://share-host.example/lblock/invitation/lbsp/share?account=10010");
        }
        dismiss();
    }

    private void showAd(ViewGroup ad_container) {
        isShowAd = false;
        // The default image is set first, so something shows if ads are off, the load fails or the
        // reflective call throws.
        ad_image.setBackgroundResource(R.drawable.exit_ad_boss_lock);
        // The loader is only attempted when MakeMoneyShowLogic allows ads. Otherwise the default
        // image stays and adOnClickListener stays null.
        if (MakeMoneyShowLogic.getInstance().isShowAd()) {
            GDTNativeAdListener gdtNativeAdListener = new GDTNativeAdListener() {

                @Override
                public void onGDTNativeAdLoaded(int appStatus,
                                                View.OnClickListener adOnClickListener) {
                    // The ad's own click handler is kept for clickAd. appStatus is not used.
                    showExitDialog.this.adOnClickListener = adOnClickListener;
                }

                @Override
                public void onGDTNativeAdFail(int errorCode) {
                    // On failure the same default drawable is also set as the image source, on top
                    // of the background.
                    ad_image.setImageResource(R.drawable.exit_ad_boss_lock);
                }
            };
            try {
                // The loader class is looked up by name at run time. Its static
                // loadGdtExitAd(Context, ViewGroup, int, GDTNativeAdListener) is found by exact
                // parameter types, so a different signature throws here.
                Class<?> ownerClass = Class.forName("com.obvelia.thirdad.gdt.TP_GDTAdUtil");
                Class<?>[] argsClass = new Class[4];
                argsClass[0] = Context.class;
                argsClass[1] = ViewGroup.class;
                argsClass[2] = int.class;
                argsClass[3] = GDTNativeAdListener.class;
                Method method = ownerClass.getMethod("loadGdtExitAd", argsClass);
                // The null receiver works because the method is static. The id of ad_image is
                // passed so the loader can find the image view inside the container.
                method.invoke(null, mcontext, ad_container, R.id.ad_image, gdtNativeAdListener);
            } catch (Exception e) {
                Log.e(TAG, "广告加载异常", e);
            }
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the dialog, and the event is then still passed to Dialog's default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

}
