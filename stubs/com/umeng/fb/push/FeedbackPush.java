// Stand-in for Umeng feedback's FeedbackPush (not served here): no feedback server exists to push
// replies, so init does nothing.
package com.umeng.fb.push;

import android.content.Context;

public class FeedbackPush {
    private static final FeedbackPush INSTANCE = new FeedbackPush();

    public static FeedbackPush getInstance(Context context) {
        return INSTANCE;
    }

    public void init(boolean enable) {
    }
}
