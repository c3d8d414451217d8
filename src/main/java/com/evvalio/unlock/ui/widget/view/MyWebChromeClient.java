/*
 * Tracks a WebView's load progress to hide a progress bar, show a no-network view when a page
 * stalls, and submit a lock-screen task once the page finishes. onProgressChanged never acts on
 * the UI directly for progress over 20 or at 100; it posts delayed messages to mHandler. The
 * handler removes the progress bar and resets the stall timer, or calls commitTask. commitTask
 * acts only for type "005", only while the no-network view is hidden and a network is reported,
 * and then hands off to HandleTaskCpc. HandleTaskCpc sets isTaskExecOverFlag, so the task is
 * committed at most once per instance.
 */
package com.evvalio.unlock.ui.widget.view;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.constants.Config;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.obj.Task;
import com.evvalio.unlock.obj.TaskData;
import com.evvalio.unlock.utils.LogUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.PhoneUtils;
import com.callevel.lockview.makemoneytask.LockScreenGetCurrDayTask;
import com.callevel.lockview.makemoneytask.LockScreenTaskResultExec;

@SuppressWarnings({ "deprecation" })
public class MyWebChromeClient extends WebChromeClient {
    private static final String TAG = "MyWebChromeClient";
    private Context mContext;
    private ProgressBar mProgressBar;
    private RelativeLayout mRelativeLayout;
    // Milliseconds timestamp when stall timing began; 0 means this instance has not started
    // timing.
    private long firTime = 0;
    // Static, so the load start time is shared by every instance; a new load starts timing only
    // after a handler message or setFlag() clears it, or when this instance has no start time yet.
    private static boolean Timeflag = false;
    private PhoneUtils mPhoneUtils;
    private View client_no_net;
    private TextView text_nonet_retry, text_nonet_tip;
    private Task CurrTask;
    // Set by HandleTaskCpc and checked by both onProgressChanged and commitTask, so repeated 100%
    // callbacks or reloads do not submit the task again.
    private boolean isTaskExecOverFlag = false;
    
	private String TaskType = "";
    private TaskData CurrLockscreenTask;
    

   



	// Message codes for mHandler: 1 detaches the progress bar, 2 attempts the task commit.
	public final static int MSG_WEBVIEW_LOAD_PROGRESS_100 = 1;
    public final static int MSG_WEBVIEW_LOAD_OVER = 2;

    // taskview is the no-network view that ShowNoNet reveals and that commitTask checks before
    // submitting.
    public MyWebChromeClient(Context context, boolean loadindex, ProgressBar progress, RelativeLayout RelativeLayout,String type,TaskData taskdata,View taskview) {
        mContext = context;
        mProgressBar = progress;
        mRelativeLayout = RelativeLayout;
        TaskType = type;
        CurrLockscreenTask = taskdata;
        client_no_net = taskview;
        mPhoneUtils = TTApplication.getPhoneUtils();
    }
    

    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (Timeflag == false || firTime == 0) {
            firTime = 0;
            firTime = System.currentTimeMillis();
            Timeflag = true;
        }
        long endTime = System.currentTimeMillis();
        // Elapsed time since timing began, e.g. start 1000 and now 7500 give 6500, which passes
        // the 6000 ms stall check below while progress is under 10.
        int num = (int)(endTime - firTime);
        num = Math.abs(num);
        if (Config.__DEBUG_3_5_0__) Log.e(TAG, "onProgressChanged() newProgress is : " + newProgress);
        // Each callback above 20 posts another message; the handler's parent check makes repeated
        // removals harmless, and each message also clears Timeflag.
        if (newProgress > 20) {
            Message msg = new Message();
            msg.what = MSG_WEBVIEW_LOAD_PROGRESS_100;
            mHandler.sendMessageDelayed(msg, 100);
        }
        if (newProgress == 100) {
            if (Config.__DEBUG_3_5_0__) Log.e(TAG, "isTaskExecOverFlag is : " + isTaskExecOverFlag);
            if (Config.__DEBUG_3_5_0__) Log.e(TAG, "是否已经执行过此任务 ： " + isTaskExecOverFlag);
            if(isTaskExecOverFlag){
            	return;
            }else{
            	Message msg = new Message();
    			msg.what = MSG_WEBVIEW_LOAD_OVER;
    			// The 2-second delay lets the page settle; commitTask re-checks the flag and
    			// network when the message arrives.
    			mHandler.sendMessageDelayed(msg, 2000);	
            }        
        }
        // Page still almost empty after more than 6 seconds: show the no-network view
        if (num > 6000 && newProgress < 10) {
            ShowNoNet(view);
        }
    }

    // Reveals the no-network view and styles its retry link. A click reloads the WebView only when
    // Wi-Fi or another network is reported; otherwise it shows a toast and leaves the view up.
    public void ShowNoNet(final WebView view) {
        client_no_net.setVisibility(View.VISIBLE);
        text_nonet_retry = (TextView)client_no_net.findViewById(R.id.nonet_retry);
        text_nonet_tip = (TextView)client_no_net.findViewById(R.id.nonet_title);
        text_nonet_retry.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        text_nonet_retry.getPaint().setAntiAlias(true);
        // Base size 16 scaled by PhoneUtils.getWScale(480), then converted with px2sp because
        // setTextSize takes sp.
        float textSize = mPhoneUtils.px2sp(mPhoneUtils.getWScale(480) * 16.0f);
        text_nonet_retry.setTextSize(textSize);
        text_nonet_tip.setTextSize(textSize);
        text_nonet_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!mPhoneUtils.isPhoneCurrWifiOpen() && !mPhoneUtils.isPhoneCurrNetworkOpen(mContext)) {
                    TTApplication.showToast(mContext.getString(R.string.connect_net_tip));
                } else {
                    client_no_net.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    view.reload();
                }
            }
        });
    }

    // Created with the no-argument Handler constructor, so it runs on the Looper of the thread
    // that builds this client.
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WEBVIEW_LOAD_PROGRESS_100:
                    // Removes the bar only while it is still a child of mRelativeLayout, since
                    // several progress messages can arrive.
                    if (mProgressBar.getParent() == mRelativeLayout) {
                        mRelativeLayout.removeView(mProgressBar);
                    }
                    // Clearing the shared flag makes the next progress callback restart the stall
                    // timer.
                    Timeflag = false;
                    break;
                case MSG_WEBVIEW_LOAD_OVER:
                	  commitTask();
                    break;
                default:
                    break;
            }
        };
    };
    
   
	// Sets the done flag before anything else, then looks up the current task by type "005" and
	// this task's id and submits its completion log.
	public void HandleTaskCpc() {
		
		LogUtils.getInstance().LogDebug(TAG, "cpc task exec isTaskExecOverFlag" + isTaskExecOverFlag);
		isTaskExecOverFlag = true;
		CurrTask = LockScreenGetCurrDayTask.getInstance().getCurrTaskByCurrCpaID("005",
				CurrLockscreenTask.getId());
		if (Config.__DEBUG_3_5_0__) Log.e(TAG, "CPC 获取当前需要展示的任务对象 " + GsonUtils.toJson(CurrTask));
		if (Config.__DEBUG_3_5_0__) Log.e(TAG, "CPC 任务完成后当前任务对象 " + CurrLockscreenTask);
		LockScreenTaskResultExec.getInstance(mContext).InitTask(CurrTask);
		LockScreenTaskResultExec.getInstance(mContext).CommitLogForCompleteTask(TaskType, "");
	}
	
	// Returns early if the task is already done, the type is not "005", the no-network view is
	// visible, or no network is reported.
	public void commitTask() {
		if (Config.__DEBUG_3_5_0__) Log.e(TAG, "CurrLockscreenTask.getType() is : " + TaskType);
	
		if(isTaskExecOverFlag){
			return; 
		}
		if(TaskType.equals("005")){
		if(client_no_net.getVisibility() == View.VISIBLE){
			if (Config.__DEBUG_3_5_0__)
				Log.e(TAG, "当前界面显示了无网络，不可以提交任务");
			return;
		}
		if (!mPhoneUtils.isPhoneCurrWifiOpen() && !mPhoneUtils.isPhoneCurrNetworkOpen(mContext)) {
			if (Config.__DEBUG_3_5_0__)
				Log.e(TAG, "当前无网络，不可以提交任务");
			return;
		}
		HandleTaskCpc();
		}
	}
	// Static reset of the shared timing flag, so the next progress callback of any instance
	// restarts its stall timer.
	public static void setFlag() {
		Timeflag = false;
	}
}
