package com.obvelia.common.views.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one "loading" dialog shown while a request runs; a new one replaces the old.
 */
public class AnyscHttpLoadingShow {

    private static ProgressDialog dialog;

    public static void showLoadingDialog(Context context, String message) {
        dismissLoadingDialog();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void dismissLoadingDialog() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // its window is already gone with its activity
            }
            dialog = null;
        }
    }
}
