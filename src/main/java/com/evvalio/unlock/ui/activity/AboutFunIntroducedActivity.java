/*
 * Shows a static feature-introduction screen. onCreate inflates the layout and takes the shared
 * PhoneUtils from TTApplication. initControls then finds the title bar and six paragraph
 * TextViews, and showControls sets the title, wires the back icon and resizes each paragraph. The
 * back icon and the hardware Back key both finish with the same left-to-right slide animation.
 */
package com.evvalio.unlock.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.utils.AppThemeUtil;
import com.obvelia.common.utils.PhoneUtils;

/**
 * 关于功能介绍
 */
public class AboutFunIntroducedActivity extends Activity {
    /**
     * Reference width of the design the sizes were drawn for; only w feeds the scale factor in
     * InitTextView.
     */
    private final int w = 480;//设计图尺寸
    private final int h = 800;
    /**
     * Paragraph text size in design pixels, before scaling.
     */
    private final float showFontSize = 21;
    private TextView mabout_sec_txt_1;
    private TextView mabout_sec_txt_1_2;
    private TextView mabout_sec_txt_1_3;
    private TextView mabout_sec_txt_1_4;
    private TextView mabout_sec_txt_1_5;
    private TextView mabout_sec_txt_1_6;

    public ImageView img_top_left;
    private TextView text_top_center;
    private PhoneUtils pu;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_fun_introduced_activity);
        // Must be assigned before showControls runs, because InitTextView dereferences pu.
        pu = TTApplication.getPhoneUtils();
        initControls();
        showControls();
    }

    private void initControls() {
        RelativeLayout top_title_rl = (RelativeLayout) findViewById(R.id.top_title_rl);
        // Replaces the title bar's layout params so its height follows the theme's navigation
        // height rather than the XML value.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppThemeUtil.getInstance().getNavHeight(this));
        top_title_rl.setLayoutParams(lp);

        mabout_sec_txt_1 = (TextView) findViewById(R.id.about_sec_txt_1);
        mabout_sec_txt_1_2 = (TextView) findViewById(R.id.about_sec_txt_1_2);
        mabout_sec_txt_1_3 = (TextView) findViewById(R.id.about_sec_txt_1_3);
        mabout_sec_txt_1_4 = (TextView) findViewById(R.id.about_sec_txt_1_4);
        mabout_sec_txt_1_5 = (TextView) findViewById(R.id.about_sec_txt_1_5);
        mabout_sec_txt_1_6 = (TextView) findViewById(R.id.about_sec_txt_1_6);

        img_top_left = (ImageView) findViewById(R.id.top_template_left_icon);
        text_top_center = (TextView) findViewById(R.id.top_template_center_tips);

        //修改部分显示内容
        if (!"com.obvelia.change.unlock.content.gei3wo3lai2ge4xiao3he2shang1".equals("com.evvalio.unlock")) {
            // Rewrites the first paragraph by replacing a fixed phrase with a shorter word; it
            // reads the text from the inflated layout, so it must follow the findViewById calls
            // above.
            String content = mabout_sec_txt_1.getText().toString().replace("天天锁屏", "这");
            mabout_sec_txt_1.setText(content);
        }
    }

    private void showControls() {
        text_top_center.setText(getString(R.string.Set_about_fun_intro));
        text_top_center.setTextSize(AppThemeUtil.getInstance().getFontLarger(this));
        img_top_left.setVisibility(View.VISIBLE);
        img_top_left.setBackgroundResource(R.drawable.selector_top_tilte_back);
        img_top_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });

        InitTextView(mabout_sec_txt_1);
        InitTextView(mabout_sec_txt_1_2);
        InitTextView(mabout_sec_txt_1_3);
        InitTextView(mabout_sec_txt_1_4);
        InitTextView(mabout_sec_txt_1_5);
        InitTextView(mabout_sec_txt_1_6);
    }

    // 初始化字体大小
    public void InitTextView(TextView tv) {
        // Multiplies the 21-pixel design size by the factor getWScale returns for the 480-pixel
        // design width, then converts that pixel value to sp, since setTextSize(float) takes sp.
        tv.setTextSize(pu.px2sp(showFontSize * (pu.getWScale(w))));
    }

    // 重载按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes Back, so super.onKeyDown is skipped and the custom exit
            // animation replaces the default one.
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
