package com.evvalio.unlock.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;

/**
 * Message dialog with a left and a right button (or one right button), optionally with the share
 * icons of ShowShare. Buttons do not close it: the callback gets the dialog and the button's
 * index, LEFT (0) or RIGHT (2), and dismisses it itself.
 */
public class DialogManager {

    public static final int LEFT = 0;
    public static final int RIGHT = 2;

    public interface setOnButtonClick {
        void onButtonClick(AlertDialog dialog, int index, ShowShare showShare);
    }

    private Activity activity;
    private boolean cancelable;
    private setOnButtonClick listener;
    private String title;
    private String msg;
    private String leftText;
    private String rightText;
    private int leftRes;
    private int rightRes;
    private boolean hasShare;
    private String shareText;
    private String shareImage;
    private Button rightButton;

    public DialogManager(Activity activity, setOnButtonClick listener) {
        this(activity, true, listener);
    }

    public DialogManager(Activity activity, boolean cancelable, setOnButtonClick listener) {
        this.activity = activity;
        this.cancelable = cancelable;
        this.listener = listener;
    }

    public DialogManager setToastRes(String title, String msg) {
        this.title = title;
        this.msg = msg;
        return this;
    }

    /** One-button form: ok is the right button. */
    public DialogManager setToastRes(String title, String msg, String ok) {
        setToastRes(title, msg);
        return setButtonRes(null, ok);
    }

    public DialogManager setButtonRes(String left, String right) {
        return setButtonRes(0, left, 0, right);
    }

    /** leftRes and rightRes are button backgrounds; 0 keeps the default. */
    public DialogManager setButtonRes(int leftRes, String left, int rightRes, String right) {
        this.leftRes = leftRes;
        this.leftText = left;
        this.rightRes = rightRes;
        this.rightText = right;
        return this;
    }

    public DialogManager setHasShare(boolean hasShare) {
        this.hasShare = hasShare;
        return this;
    }

    public DialogManager setHasShare(boolean hasShare, String text, String imageUrl) {
        this.shareText = text;
        this.shareImage = imageUrl;
        return setHasShare(hasShare);
    }

    public void updateRight(String text) {
        rightText = text;
        if (rightButton != null) {
            rightButton.setText(text);
        }
    }

    public void showDialog() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);
        TextView msgView = new TextView(activity);
        msgView.setText(msg);
        msgView.setGravity(Gravity.CENTER);
        msgView.setPadding(0, pad, 0, pad);
        root.addView(msgView);
        ShowShare showShare = null;
        if (hasShare) {
            LinearLayout shareRow = new LinearLayout(activity);
            shareRow.setGravity(Gravity.CENTER);
            for (int id : new int[]{R.id.img_qq_kongjian, R.id.img_qq_weibo, R.id.img_sina_weibo}) {
                ImageView icon = new ImageView(activity);
                icon.setId(id);
                shareRow.addView(icon, new LinearLayout.LayoutParams(pad * 3, pad * 3));
            }
            root.addView(shareRow);
            showShare = new ShowShare(activity, shareRow);
            showShare.setShareText(shareText);
            showShare.setCurrShowImgPath(shareImage);
        }
        LinearLayout buttons = new LinearLayout(activity);
        root.addView(buttons);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(root).setCancelable(cancelable).create();
        if (leftText != null) {
            buttons.addView(button(leftText, leftRes, LEFT, dialog, showShare));
        }
        rightButton = button(rightText, rightRes, RIGHT, dialog, showShare);
        buttons.addView(rightButton);
        dialog.show();
    }

    private Button button(String text, int res, final int index, final AlertDialog dialog, final ShowShare showShare) {
        Button button = new Button(activity);
        button.setText(text);
        if (res != 0) {
            button.setBackgroundResource(res);
        }
        button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onButtonClick(dialog, index, showShare);
            }
        });
        return button;
    }
}
