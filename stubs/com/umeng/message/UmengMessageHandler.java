// Stand-in for Umeng push's UmengMessageHandler (not served here): hands a message with a custom
// payload to dealWithCustomMessage.
package com.umeng.message;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler implements UHandler {
    @Override
    public void handleMessage(Context context, UMessage msg) {
        if (!TextUtils.isEmpty(msg.custom)) dealWithCustomMessage(context, msg);
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
