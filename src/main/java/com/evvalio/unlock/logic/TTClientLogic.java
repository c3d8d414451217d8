/*
 * Routes the extras of an incoming push notification to a screen of the main activity, and
 * separately turns on in-app feedback and push delivery. HandleYouMengPush reads several string
 * extras and takes one of three paths in a fixed priority. A special-list value containing
 * "_TPAD_" wins, then a non-empty online URL, and only when neither applies are the topic,
 * community and task-type extras checked. In that last path the three checks are independent, so
 * one push can act on more than one of them.
 */
package com.evvalio.unlock.logic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.ui.activity.DailyLockerMainActivity;
import com.evvalio.unlock.ui.activity.OnlineDetailsActivity;
import com.evvalio.unlock.ui.activity.SpecialListActivity;
import com.evvalio.unlock.ui.activity.dailyTask.SlideTaskManagerActivity;
import com.evvalio.unlock.utils.LogUtils;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;

/**
 * 用于服务器业务的逻辑
 *
 */
public class TTClientLogic {
	private static final String TAG = TTClientLogic.class.getSimpleName();
    /** 处理友盟推送过来是消息 */
    public static void HandleYouMengPush(Intent getintent,DailyLockerMainActivity activity) {
        Bundle bun = getintent.getExtras();
        if (bun != null) {
            String tempzhuanti = bun.getString("zhuanti_storedetails_url");
            String temponline = bun.getString("lock_storedetails_url");
            //友盟的通知栏类型
            String tempopentasktype = bun.getString("task_view_type");
            //友盟社区的话题的话题id
            String tempopentopic = bun.getString("comm_topic_id");
            //社区的话题打开地址
            String tempopenComm = bun.getString("comm_topic_comm");
            LogUtils.getInstance().printf("log_file_task",TAG,"接收到友盟push",LogType.INFO,"tempzhuanti is : "+tempzhuanti,"temponline is : "+temponline);
            // The value must contain "_TPAD_", so split with a negative limit always yields at
            // least two parts here, even when the part after the marker is empty, as in
            // "abc_TPAD_".
            if (tempzhuanti != null && !tempzhuanti.equals("")&&tempzhuanti.contains("_TPAD_")) {
                // The split is done twice and only the first two pieces are passed, so
                // "a_TPAD_b_TPAD_c" opens the list with "a" and "b", and "abc_TPAD_" passes "abc"
                // and an empty string.
                SpecialListActivity.OpenSpecialInfoListView(activity, tempzhuanti.split("_TPAD_", -1)[0],tempzhuanti.split("_TPAD_", -1)[1]);
            }else if (temponline != null && !temponline.equals(""))
            {
                Intent i = new Intent(activity, OnlineDetailsActivity.class);
                i.putExtra("url", temponline);
                activity.startActivity(i);
            }else
            {
                // This branch runs only when neither a usable special-list value nor an online URL
                // was sent. The topic id is stored on the activity before tab 2 is selected.
                if (tempopentopic != null && !tempopentopic.equals(""))
                {
                    Log.e(TAG,"topicId >>>> " + tempopentopic);
                    activity.setTopicId(tempopentopic);
                    activity.getFragmentTabHost().setCurrentTab(2);
                }
                // A community extra on its own selects the same tab 2 without setting a topic id.
                if (tempopenComm != null && !tempopenComm.equals(""))
                {
                	activity.getFragmentTabHost().setCurrentTab(2);
                }
                
                // This check is not exclusive with the two above, so a push carrying both a topic
                // id and a task type switches the tab and also starts the task screen.
                if (tempopentasktype != null && !tempopentasktype.equals(""))
                {
                    SlideTaskManagerActivity.startActivity(activity, tempopentasktype);
                }
            }
        }
    }


    /**
     * 开启友盟反馈并启用推送
     * @param activity
     */
    public static void FeedBackByYoumeng(Activity activity)
    {
            // Feedback is synced and its audio and push options are opened before push delivery is
            // enabled for the same activity.
            FeedbackAgent agent = new FeedbackAgent(activity);
            agent.sync();
            agent.openAudioFeedback();
            agent.openFeedbackPush();
            PushAgent.getInstance(activity).enable();
    }
}
