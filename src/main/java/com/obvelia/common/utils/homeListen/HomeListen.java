package com.obvelia.common.utils.homeListen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Reports presses of the Home key (short, and long for recent apps) from the system's
 * close-system-dialogs broadcast. Listening starts when a listener is set and ends with the
 * context it was made with.
 */
public class HomeListen {

    private static final String REASON_HOME = "homekey";
    private static final String REASON_LONG = "recentapps";

    private final Context context;
    private OnHomeBtnPressLitener listener;
    private BroadcastReceiver receiver;

    public HomeListen(Context context) {
        this.context = context;
    }

    public void setOnHomeBtnPressListener(OnHomeBtnPressLitener listener) {
        this.listener = listener;
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    String reason = intent.getStringExtra("reason");
                    if (HomeListen.this.listener == null || reason == null) {
                        return;
                    }
                    if (REASON_HOME.equals(reason)) {
                        HomeListen.this.listener.onHomeBtnPress();
                    } else if (REASON_LONG.equals(reason)) {
                        HomeListen.this.listener.onHomeBtnLongPress();
                    }
                }
            };
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        }
    }
}
