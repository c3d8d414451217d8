/*
 * Shows guide images as a full-screen PopupWindow over a semi-transparent background, at most once
 * per drawable. Each image's resource id, as a string, is the SharedPreferences key that records
 * it was shown. showView schedules the popup 500 ms later and marks it shown then. updateView and
 * dismiss act only on a popup that is currently showing.
 */
package com.evvalio.unlock.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;

public class ShowGuideTheMaskLogic {

    private ImageView guideTheMaskView;
    private PopupWindow popupWindow;
    private SharedPreferences sharedPreferences;
    private Context context;


    public ShowGuideTheMaskLogic(Context context) {

        this.context = context;

        init();

    }

    /**
     * The popup holds only the ImageView; the click listener set here is replaced by each showView
     * call.
     */
    private void init() {

        sharedPreferences = TTApplication.getSharedPreferences();


        guideTheMaskView = new ImageView(context);
        guideTheMaskView.setScaleType(ImageView.ScaleType.FIT_XY);
        guideTheMaskView.setBackgroundColor(context.getResources().getColor(R.color.semitransparent));

        popupWindow = new PopupWindow(guideTheMaskView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        guideTheMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }


    public void showView(final View parent, final int res) {
        showView(parent, res, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Returns without effect when this res was shown before. A null listener falls back to one
     * that dismisses.
     */
    public void showView(final View parent, final int res, View.OnClickListener onClickListener) {

        final boolean isShowed = sharedPreferences.getBoolean("" + res, false);

        if (!isShowed) {

            // Dismisses any popup already up so the new image replaces it.
            if (isShowing()) {
                dismiss();
            }

            guideTheMaskView.setImageResource(res);

            if (onClickListener == null) {
                onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                };
            }


            guideTheMaskView.setOnClickListener(onClickListener);


            try {
                // The 500 ms delay postpones showAtLocation. The shown flag is saved only when the
                // popup actually opens, so a run that never executes leaves the image eligible
                // again.
                guideTheMaskView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
                        sharedPreferences.edit().putBoolean("" + res, true).apply();
                    }
                }, 500);
            } catch (Exception e) {
                Log.e("ShowGuideTheMaskLogic", "showView", e);
            }

        }


    }

    /**
     * Swaps the image of a showing popup and resets the click to dismiss; the once-only flag for
     * res is not written.
     */
    public void updateView(int res) {

        if (isShowing()) {

            guideTheMaskView.setImageResource(res);

            guideTheMaskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }


    /**
     * Like updateView(int) but with a caller listener, where null falls back to dismissing.
     */
    public void updateView(int res, View.OnClickListener onClickListener) {

        if (isShowing()) {

            guideTheMaskView.setImageResource(res);

            if (onClickListener == null) {
                onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                };
            }

            guideTheMaskView.setOnClickListener(onClickListener);
        }
    }

    public void dismiss() {

        if (isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

}
