/*
 * Converts sizes stored as integer resources into pixel values for the current screen, plus two
 * static drawable helpers. The single instance is created eagerly, but init must supply a
 * PhoneUtils first. Until then, every font and layout getter throws a NullPointerException,
 * because each one delegates to it. Font getters go through getScaleTextSize, while dimension
 * getters go through get720WScale.
 */
package com.evvalio.unlock.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;

import com.evvalio.unlock.R;
import com.obvelia.common.utils.PhoneUtils;

public class AppThemeUtil {

    /**
     * Created when the class loads. phoneUtils stays null until init is called.
     */
    private static AppThemeUtil ourInstance = new AppThemeUtil();

    public static AppThemeUtil getInstance() {
        return ourInstance;
    }

    private PhoneUtils phoneUtils;

    private AppThemeUtil() {
    }

    /**
     * Returns this, so that init can be chained with a getter call.
     */
    public AppThemeUtil init(PhoneUtils phoneUtils) {
        this.phoneUtils = phoneUtils;
        return this;
    }

    public int getFontLarger(Context mContext) {
        return getScaleTextSize(mContext, R.integer.app_font_larger);
    }

    public int getFontLarge(Context mContext) {
        return getScaleTextSize(mContext, R.integer.app_font_large);
    }

    public int getFontNormal(Context mContext) {
        return getScaleTextSize(mContext, R.integer.app_font_normal);
    }

    public int getFontSmall(Context mContext) {
        return getScaleTextSize(mContext, R.integer.app_font_small);
    }

    public int getFontMinimum(Context mContext) {
        return getScaleTextSize(mContext, R.integer.app_font_minimum);
    }

    public int getFilletRadius(Context mContext) {
        return get720WScale(mContext, R.integer.app_fillet_radius);
    }

    public int getNavHeight(Context mContext) {
        return get720WScale(mContext, R.integer.app_nav_height);
    }

    public int getTabHeight(Context mContext) {
        return get720WScale(mContext, R.integer.app_tab_height);
    }

    public int getTopTabHeight(Context mContext) {
        return get720WScale(mContext, R.integer.app_top_tab_height);
    }

    public int getLockItemWidth(Context mContext) {
        return get720WScale(mContext, R.integer.app_lock_item_width);
    }

    public int getLockItemHeight(Context mContext) {
        return get720WScale(mContext, R.integer.app_lock_item_height);
    }

    public int getLockItemShadeHeight(Context mContext) {
        return get720WScale(mContext, R.integer.app_lock_item_shade_height);
    }

    public int getAppPaddingLarger(Context mContext) {
        return get720WScale(mContext, R.integer.app_padding_larger);
    }

    public int getAppPaddingMiniMum(Context mContext) {
        return get720WScale(mContext, R.integer.app_padding_minimum);
    }

    public int getAppMarginLarger(Context mContext) {
        return get720WScale(mContext, R.integer.app_margin_larger);
    }

    public int getAppMarginLarge(Context mContext) {
        return get720WScale(mContext, R.integer.app_margin_large);
    }

    public int getAppMarginMiN(Context mContext) {
        return get720WScale(mContext, R.integer.app_margin_mini);
    }

    public int getIndicatorHeight(Context mContext) {
        return get720WScale(mContext, R.integer.app_indicator_height);
    }


    public int getColor(Context mContext, int res) {
        return mContext.getResources().getColor(res);
    }

    /**
     * Reads the raw integer resource and leaves the whole conversion to PhoneUtils.get720WScale.
     */
    public int get720WScale(Context mContext, int res) {
        return phoneUtils.get720WScale(getInteger(mContext, res));
    }

    /**
     * Same as get720WScale, except that the raw value is passed to PhoneUtils.getScaleTextSize.
     */
    public int getScaleTextSize(Context mContext, int res) {
        return phoneUtils.getScaleTextSize(getInteger(mContext, res));
    }

    public int getInteger(Context mContext, int res) {
        return mContext.getResources().getInteger(res);
    }


    /**
     * GradientDrawable.setCornerRadii takes x/y pairs in the order top-left, top-right,
     * bottom-right, bottom-left. So rtop sets top-left, rbottom top-right, rleft bottom-right and
     * rright bottom-left. For example, (d, 8, 0, 0, 0) rounds only the top-left corner.
     */
    public static void setCornerRadii(GradientDrawable mGradientDrawable, float rtop, float rbottom, float rleft, float rright) {
        mGradientDrawable.setCornerRadii(new float[]{rtop, rtop, rbottom, rbottom, rleft, rleft, rright, rright});
    }


    public static void setBackground(Drawable drawable, View view) {
        // View.setBackground exists only from API 16, so older versions fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16)
            view.setBackground(drawable);
        else
            view.setBackgroundDrawable(drawable);
    }
}
