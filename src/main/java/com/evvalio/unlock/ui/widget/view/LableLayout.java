/*
 * A vertical column of tappable tag labels. SetLableItems stores the items and adds one TextView
 * per item, styled by the item's background type (red, green, blue, purple) and size style (small
 * or big). A tap toggles the item's selected flag through setSelectorStyle, which swaps in the
 * selector drawable and white text or restores the normal drawable and colour, then tells the
 * optional listener. Selection is kept in the LableItem objects themselves, and getSelectedItem
 * and getSelectedCount read it back from there. Sizes are pixels on a 720-wide design, scaled to
 * the real screen width.
 */
package com.evvalio.unlock.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.obj.LableItem;

import java.util.ArrayList;
import java.util.List;

public class LableLayout extends LinearLayout {

    public static final int BGTYPE_RED = 1;
    public static final int BGTYPE_GREEN = 2;
    public static final int BGTYPE_BLUE = 3;
    public static final int BGTYPE_PURPLE = 4;

    /**
     * Design sizes in px: STYLE_BIG is the width of every label and the height of big ones;
     * STYLE_SMALL is the height of small ones.
     */
    public static final int STYLE_SMALL = 50;//px
    public static final int STYLE_BIG = 124;//px

    private LinearLayout parentView;
    private LayoutParams smallParams;
    private LayoutParams bigParams;
    private Context context;

    /**
     * params, bg, textSize and textColor are scratch values that setStyle and setSelectorStyle
     * overwrite on each call; a type outside 1 to 4 leaves bg and textColor as set by the previous
     * call.
     */
    private LayoutParams params;
    private int bg;
    private float textSize;
    private childViewClickListen listen;
    private int itemCount = 0;

    private int textColor;

    private List<LableItem> itemList;
    private List<String> selectedNames;

    public LableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        parentView = this;
        parentView.setOrientation(VERTICAL);
        // On a 1080 px wide screen the scale is 1.5, so small labels are 186x75 px with 18 px
        // margins.
        smallParams = new LayoutParams(getWScale(STYLE_BIG), getWScale(STYLE_SMALL));
        smallParams.setMargins(getWScale(12), getWScale(12), getWScale(12), getWScale(12));
        smallParams.gravity = Gravity.CENTER;

        bigParams = new LayoutParams(getWScale(STYLE_BIG), getWScale(STYLE_BIG));
        bigParams.setMargins(getWScale(12), getWScale(12), getWScale(12), getWScale(12));
        bigParams.gravity = Gravity.CENTER;
    }

    /**
     * The caller's list is kept by reference, so the selection flags are written into its items; a
     * null or empty list is stored but adds no views.
     */
    public void SetLableItems(List<LableItem> items) {
        itemList = items;
        if (itemList == null || itemList.isEmpty()) return;
        itemCount = itemList.size();
        for (int i = 0; i < itemCount; i++) {
            addChildView(i);
        }
    }

    /**
     * i is final so the click listener can find this item in itemList later.
     */
    private void addChildView(final int i) {
        TextView textview = new TextView(context);
        setStyle(textview, itemList.get(i).getBackgroundType(), itemList.get(i).getStyleType());
        textview.setText(itemList.get(i).getName());
        textview.setPadding(getWScale(8), 0, getWScale(8), 0);
        textview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the opposite of the current flag; setSelectorStyle stores it in the item
                // before the listener runs, so the listener receives the new state.
                setSelectorStyle((TextView) view, itemList.get(i).getBackgroundType(), !itemList.get(i).isSelected(), i);
                if (listen != null)
                    listen.onChildViewClickListen(view, itemList.get(i).getName(), i, itemList.get(i).isSelected());
            }
        });
        // Inserting at index i keeps the order of the views the same as the order of the items.
        parentView.addView(textview, i);
    }

    /**
     * Selected shows white text on the selector drawable; unselected shows the type's colour on
     * its normal drawable, the same look setStyle gives.
     */
    private void setSelectorStyle(TextView textView, int bgType, boolean selected, int position) {
        if (selected) {
            textColor = getResources().getColor(R.color.white);
            switch (bgType) {
                case BGTYPE_BLUE:
                    bg = R.drawable.lable_blue_selector;
                    break;
                case BGTYPE_GREEN:
                    bg = R.drawable.lable_green_selector;
                    break;
                case BGTYPE_PURPLE:
                    bg = R.drawable.lable_purple_selector;
                    break;
                case BGTYPE_RED:
                    bg = R.drawable.lable_red_selector;
                    break;
            }
        } else {
            switch (bgType) {
                case BGTYPE_BLUE:
                    textColor = getResources().getColor(R.color.lable_blue);
                    bg = R.drawable.lable_blue_normal;
                    break;
                case BGTYPE_GREEN:
                    textColor = getResources().getColor(R.color.lable_green);
                    bg = R.drawable.lable_green_normal;
                    break;
                case BGTYPE_PURPLE:
                    textColor = getResources().getColor(R.color.lable_purple);
                    bg = R.drawable.lable_purple_normal;
                    break;
                case BGTYPE_RED:
                    textColor = getResources().getColor(R.color.lable_red);
                    bg = R.drawable.lable_red_normal;
                    break;
            }
        }
        textView.setTextColor(textColor);
        textView.setBackgroundResource(bg);

        // The item is the only record of selection; getSelectedItem reads it from here.
        itemList.get(position).setSelected(selected);
    }

    private void setStyle(TextView textView, int bgType, int style) {
        // Any style other than STYLE_BIG gets the small size.
        if (style == STYLE_BIG) {
            params = bigParams;
            // 37 design px scaled and turned into sp. Example: 1080 px wide and scaledDensity 3
            // give getWScale 55, then 55/3+0.5 = 18.8, truncated to 18.
            textSize = getScaleSize720(37);
        } else {
            params = smallParams;
            textSize = getScaleSize720(23);
        }
        switch (bgType) {
            case BGTYPE_RED:
                textColor = getResources().getColor(R.color.lable_red);
                bg = R.drawable.lable_red_normal;
                break;
            case BGTYPE_GREEN:
                textColor = getResources().getColor(R.color.lable_green);
                bg = R.drawable.lable_green_normal;
                break;
            case BGTYPE_BLUE:
                textColor = getResources().getColor(R.color.lable_blue);
                bg = R.drawable.lable_blue_normal;
                break;
            case BGTYPE_PURPLE:
                textColor = getResources().getColor(R.color.lable_purple);
                bg = R.drawable.lable_purple_normal;
                break;
        }

        // Every label of the same style shares one LayoutParams object, so changing it changes all
        // of them.
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(textSize);
        textView.setTextColor(textColor);
        textView.setBackgroundResource(bg);
    }

    /**
     * Scales a design width by screen width / 720 and truncates. Example: 12 on a 1080 px screen
     * gives 18.
     */
    private int getWScale(int w) {
        int widthPhone = getPhoneScreen().widthPixels;
        float mscale_width = widthPhone * 1f / 720;
        return (int) (w * mscale_width);
    }

    /**
     * Reads the default display's metrics again on every call.
     */
    private DisplayMetrics getPhoneScreen() {
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
        return mDisplayMetrics;
    }

    private float getScaleSize720(int size) {
        return px2sp(getWScale(size));
    }

    /**
     * Divides by scaledDensity and adds 0.5 before truncating, which rounds to the nearest whole
     * sp.
     */
    private int px2sp(float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / scale + 0.5f);
    }

    public void setChildViewClickListen(childViewClickListen childViewlisten) {
        listen = childViewlisten;
    }

    /**
     * Also keeps the names in selectedNames as a side effect.
     */
    public int getSelectedCount() {
        selectedNames = getSelectedItem();
        return (selectedNames == null) ? 0 : selectedNames.size();
    }

    /**
     * Builds a new list in item order each time; it is empty when nothing is selected.
     */
    public List<String> getSelectedItem() {
        List<String> list = new ArrayList<>();
        for (LableItem item : itemList) {
            if (item.isSelected()) list.add(item.getName());
        }
        return list;
    }

    public interface childViewClickListen {
        void onChildViewClickListen(View view, String selectedName, int position, boolean isSelected);
    }

}
