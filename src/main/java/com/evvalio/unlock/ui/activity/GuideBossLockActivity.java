/*
 * Shows a promotion page with an open button, an info link, a close icon and a "don't show again"
 * checkbox, all sized from screen-scale helpers. Opening installs a saved package if one exists at
 * Constant.BOSS_LOCK_SAVE_PATH, or else starts DownloadBossLockActivity, and then closes the page.
 * The info link shows ShowInfoDialog, an inner dialog that reuses the activity's get480WScale to
 * place its own close icon the same way.
 */
package com.evvalio.unlock.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;

import java.io.File;

/**
 * 空壳解锁推广页面
 */
public class GuideBossLockActivity extends Activity implements View.OnClickListener {

    private ImageView image_guide_bg, image_close;
    private ImageButton btn_open;
    private TextView txt_info;
    private CheckBox checkbox_no_show;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_boss_lock);
        findViews();
        initViews();
        bindListener();
    }

    /**
     * 获取控件实例
     */
    private void findViews() {
        image_guide_bg = (ImageView) findViewById(R.id.image_guide_bg);
        image_close = (ImageView) findViewById(R.id.image_close);
        btn_open = (ImageButton) findViewById(R.id.btn_open);
        txt_info = (TextView) findViewById(R.id.txt_info);
        checkbox_no_show = (CheckBox) findViewById(R.id.checkbox_no_show);
    }

    /**
     * 初始化
     */
    private void initViews() {
        // Sizes use TTApplication.getScale, apart from the close icon margins, which use the
        // 480-based width scale.
        image_guide_bg.getLayoutParams().height = TTApplication.getScale(905);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(TTApplication.getScale(54),
                TTApplication.getScale(54));
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.topMargin = get480WScale(10);
        lp.rightMargin = get480WScale(11);
        image_close.setLayoutParams(lp);

        // The open button keeps the layout params from the XML; only its size and top margin are
        // changed here.
        RelativeLayout.LayoutParams open_lp = (RelativeLayout.LayoutParams) btn_open.getLayoutParams();
        open_lp.width = TTApplication.getScale(272);
        open_lp.height = TTApplication.getScale(272);
        open_lp.topMargin = TTApplication.getScale(730);

        LinearLayout.LayoutParams check_lp = (LinearLayout.LayoutParams) checkbox_no_show.getLayoutParams();
        check_lp.topMargin = TTApplication.getAppThemeUtil().getAppMarginLarger(this);
        check_lp.bottomMargin = TTApplication.getAppThemeUtil().getAppMarginLarger(this);
        txt_info.setTextSize(TTApplication.getAppThemeUtil().getFontLarger(this));
        checkbox_no_show.setTextSize(TTApplication.getAppThemeUtil().getFontLarger(this));


    }

    /**
     * 绑定监听
     */
    private void bindListener() {
        image_close.setOnClickListener(this);
        btn_open.setOnClickListener(this);
        txt_info.setOnClickListener(this);
        checkbox_no_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 勾选后不再显示本引导
                TTApplication.getProcessDataSPOperator().putValue("can_show_guide_boss_lock", !isChecked);
            }
        });
    }

    /**
     * Scales a value by PhoneUtils.getWScale(480) and truncates the result to int, so 10 at a
     * scale of 1.5 gives 15.
     */
    public int get480WScale(int value) {
        return (int) (value * TTApplication.getPhoneUtils().getWScale(480));
    }

    @Override
    public void onClick(View v) {
        // The checkbox is not listed here because it has its own change listener.
        switch (v.getId()) {
            case R.id.btn_open:
                doOpen();
                break;
            case R.id.txt_info:
                showInfoDialog();
                break;
            case R.id.image_close:
                finish();
                break;
        }
    }

    private void doOpen(){
        File tmpFile = new File(Constant.BOSS_LOCK_SAVE_PATH);
        // A package already saved at this path is installed directly; only when it is missing does
        // the download screen open.
        if (tmpFile.exists()) {
			TTApplication.getPhoneUtils().installApp(tmpFile);
        } else {
            startActivity(new Intent(this, DownloadBossLockActivity.class));
            overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
        }
        // The promotion page closes on either path.
        finish();
    }

    /**
     * 显示弹窗
     */
    private void showInfoDialog() {
        ShowInfoDialog infoDialog = new ShowInfoDialog(this);
        infoDialog.show();
    }

    /**
     * This is an inner class rather than a static one, so it can call the enclosing activity's
     * get480WScale.
     */
    public class ShowInfoDialog extends Dialog {

        private ImageView img_close;

        public ShowInfoDialog(Activity context) {
            super(context, R.style.Theme_showdialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_show_guide_boss_lock_info_dialog);
            Window window = getWindow();
            window.setWindowAnimations(R.style.dilog_Animation);

            RelativeLayout rv_bg = (RelativeLayout) findViewById(R.id.rv_bg);
            // The dialog background gets a fixed 541 by 639 size in getScale units, replacing its
            // XML layout params.
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(TTApplication.getScale(541), TTApplication.getScale(639));
            rv_bg.setLayoutParams(p);

            // This is the dialog's own view with the id image_close, separate from the activity's
            // close icon; clicking it only dismisses the dialog.
            img_close = (ImageView) findViewById(R.id.image_close);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(TTApplication.getScale(54), (TTApplication.getScale(54)));
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.topMargin = get480WScale(10);
            lp.rightMargin = get480WScale(11);
            img_close.setLayoutParams(lp);

            img_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();

                }
            });
        }
    }
}
