// Stand-in for Umeng push's PushAgent (not served here): keeps the enabled state (in preferences) and
// the message handler. No push server exists, so a message arrives only through deliver (tests).
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.entity.UMessage;

public class PushAgent {
    private static UHandler handler;
    private final Context context;
    private final SharedPreferences prefs;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = this.context.getSharedPreferences("umeng_push_stub", Context.MODE_PRIVATE);
    }

    public static PushAgent getInstance(Context context) {
        return new PushAgent(context);
    }

    public void onAppStart() {
    }

    public void enable() {
        prefs.edit().putBoolean("enabled", true).apply();
    }

    public void disable() {
        prefs.edit().putBoolean("enabled", false).apply();
    }

    public boolean isEnabled() {
        return prefs.getBoolean("enabled", false);
    }

    public void setMessageHandler(UHandler handler) {
        PushAgent.handler = handler;
    }

    /** Hands a message to the handler, as the push service would, while push is enabled. */
    public void deliver(UMessage msg) {
        if (isEnabled() && handler != null) handler.handleMessage(context, msg);
    }
}
