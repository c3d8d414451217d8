/*
 * A lazily created singleton that sets up Umeng push. init logs the device registration id when
 * logging is on, then installs a handler for custom messages. A custom payload of "refreshTask"
 * becomes an action.brocase.REFRESH_TASK broadcast. Empty payloads and any other value are
 * ignored.
 */
package com.evvalio.unlock.youmeng;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.utils.LogUtils;
import com.obvelia.common.utils.GsonUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;

public class UmengPushUtils {
	private static UmengPushUtils instance = null;
	
	public static UmengPushUtils getInstance(){
		if(instance == null){
			instance = new UmengPushUtils();
		}
		return instance;
	}
	
	
	public void init(final Context context) {
		PushAgent mPushAgent = PushAgent.getInstance(context);
		
		if (LogUtils.isLogSwitch()) {
			// Appending "" turns a null registration id into the text "null" instead of passing
			// null.
			LogUtils.getInstance().printf("log_file_task", "友盟push测试token", "友盟push测试token", LogType.INFO, UmengRegistrar.getRegistrationId(context)+"");
		}

		mPushAgent.setMessageHandler(new UmengMessageHandler() {

			@Override
			public void dealWithCustomMessage(Context context, UMessage msg) {
				if (Config.__DEBUG_3_5_8__) {
					Log.e("收到消息", GsonUtils.toJson(msg));
				}
				String custom = msg.custom;
				if (!TextUtils.isEmpty(custom)) {
					// A switch on a String needs the isEmpty guard above, because a null custom
					// value would throw NullPointerException.
					switch (custom) {
					case "refreshTask":
						if (Config.__DEBUG_3_5_8__) {
							Log.e("收到消息", "刷新任务");
						}
						context.sendBroadcast(new Intent("action.brocase.REFRESH_TASK"));
						if (LogUtils.isLogSwitch()) {
							LogUtils.getInstance().printf("log_file_task", UmengPushUtils.class.getSimpleName(), "收到消息", LogType.INFO, "刷新任务");
						}
						break;

					default:
						break;
					}
				}

			}
		});
	}
}
