package com.obvelia.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * Sizes of the app's dialogs (title, text, edit box, list and rows of one to three buttons),
 * laid out for a 720 px wide screen and scaled to this one's width; font sizes come out in sp.
 */
public class PhoneScreenAdpt {

    private static final int DIALOG_WIDTH = 620, SIDE = 30, GAP = 20, BUTTON_HEIGHT = 80;

    private static PhoneScreenAdpt instance;
    private final Context context;
    private final PhoneUtils phoneUtils;

    private PhoneScreenAdpt(Context context) {
        this.context = context;
        this.phoneUtils = PhoneUtils.getInstance(context);
    }

    public static synchronized PhoneScreenAdpt getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneScreenAdpt(context.getApplicationContext());
        }
        return instance;
    }

    private int px(int designPx) {
        return phoneUtils.get720WScale(designPx);
    }

    private int sp(int designPx) {
        return phoneUtils.getScaleTextSize(designPx);
    }

    /** Width of each of n buttons sharing a dialog row. */
    private int buttonWidth(int n) {
        return px((DIALOG_WIDTH - 2 * SIDE - (n - 1) * GAP) / n);
    }

    public int dip2px(int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The drawable scaled by the screen's width against 720. */
    public Drawable getNewDrawable(int resourceId) {
        float scale = getScreenWidthScale();
        return phoneUtils.getNewDrawable(resourceId, scale, scale);
    }

    /** Screen width against the 720 px design. */
    public float getScreenWidthScale() { return phoneUtils.getWScale(720); }

    public int getdialog_width() { return px(DIALOG_WIDTH); }
    public int getTitle_Margin_top() { return px(30); }
    public int getTitleFontSize() { return sp(36); }
    public int getTitleFontColor() { return Color.rgb(0x33, 0x33, 0x33); }
    public int getTextFontSize() { return sp(30); }
    public int getTextFontColor() { return Color.rgb(0x66, 0x66, 0x66); }
    public int getedit_text_size() { return sp(28); }
    public int getdialog_progress_margin_top() { return px(30); }
    public int getdialog_text_margin_top() { return px(GAP); }
    public int getdialog_text_margin_left() { return px(40); }
    public int getdialog_text_margin_right() { return px(40); }
    public int getDialog_edit_margin_left() { return px(40); }
    public int getDialog_edit_margin_right() { return px(40); }
    public int getDialog_edit_margin_top() { return px(GAP); }
    public int getDialog_edit_color_text_left() { return px(GAP); }
    public int getList_Margin_left() { return px(SIDE); }
    public int getList_Margin_rigth() { return px(SIDE); }
    public int getLineHigth() { return Math.max(1, px(1)); }
    public int getListItemHigth() { return px(90); }
    public int getButton_margin_top() { return px(SIDE); }
    public int getButton_margin_botton() { return px(SIDE); }
    public int getButton_text_size() { return sp(32); }
    public int getButton_text_color() { return Color.WHITE; }
    public int getButton_no_text_color() { return Color.rgb(0x33, 0x33, 0x33); }

    public int getButton_one_botton_width() { return buttonWidth(1); }
    public int getButton_one_botton_heigth() { return px(BUTTON_HEIGHT); }
    public int getButton_one_botton1_left() { return px(SIDE); }
    public int getButton_one_botton2_left() { return px(GAP); }
    public int getButton_one_botton3_left() { return px(GAP); }
    public int getButton_one_botton3_right() { return px(SIDE); }

    public int getButton_two_botton_width() { return buttonWidth(2); }
    public int getButton_two_botton_heigth() { return px(BUTTON_HEIGHT); }
    public int getButton_two_botton1_left() { return px(SIDE); }
    public int getButton_two_botton2_left() { return px(GAP); }
    public int getButton_two_botton3_left() { return px(GAP); }
    public int getButton_two_botton3_right() { return px(SIDE); }

    public int getButton_three_botton_width() { return buttonWidth(3); }
    public int getButton_three_botton_heigth() { return px(BUTTON_HEIGHT); }
    public int getButton_three_botton1_left() { return px(SIDE); }
    public int getButton_three_botton2_left() { return px(GAP); }
    public int getButton_three_botton3_left() { return px(GAP); }
    public int getButton_three_botton3_right() { return px(SIDE); }
}
