/*
 * Keeps per-task run counts in the process preference store and starts the day's task download
 * through one lazily created shared instance. Counts are stored as strings under a key the caller
 * gives. Reads default to 10000, which means the key has never been run. UpdateCurrExecFlagList
 * writes 1 the first time and increments after that. checkCurrTaskIsExec reports whether any count
 * has been written for the key.
 */
package com.callevel.lockview.makemoneytask;

import android.content.Context;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.obj.Task;
import com.obvelia.common.utils.PhoneUtils;

import java.util.List;

public class LockScreenTaskManage {
	private static final String TAG = LockScreenTaskManage.class.getSimpleName();
	private static List<Task> TaskListMana = null;
	private static int CurrExecIndex = 0;
	private static int CurrExecIndexCpa = 0;
	private static int CurrExecIndexCpc = 0;
	
	boolean is001ExecOver = false;
	boolean is002ExecOver = true;
	boolean is003ExecOver = false;
	boolean is004ExecOver = false;
	boolean is005ExecOver = false;
	boolean is008ExecOver = false;
	private PhoneUtils mPhoneUtils;
	private static LockScreenTaskManage mLockScreenTaskManage;
	public LockScreenTaskManage(Context mContext){
		mPhoneUtils = TTApplication.getPhoneUtils();
	}
	/**
	 * Lazily creates the shared instance on the first call. The constructor does not keep the
	 * context, so contexts passed on later calls have no effect.
	 */
	public static LockScreenTaskManage getInstance(Context context){
		if(null == mLockScreenTaskManage){
			mLockScreenTaskManage = new LockScreenTaskManage(context);
		}
		return mLockScreenTaskManage;
	}
	

	public void Execute(){
			LockScreenGetCurrDayTask.getInstance().ExecDownTaskList();
	}

	
	/**
	 * 更新执行状态的SharePrefence的数值
	 * 10000 表示未执行，此时重置为 1
	 */
	public void UpdateCurrExecFlagList(String key) {
		// parseInt throws NumberFormatException if the stored string is not an integer.
		int nums = Integer.parseInt(TTApplication.getProcessDataSPOperator().getValueByKey(key, "10000"));
		if (Config.__DEBUG_3_5_0__){
			Log.e(TAG, "完成任務任務后 num is： " + nums + "== key is : " + key);
		}
		// A stored "3" becomes "4", while a missing key reads as 10000 and is written as "1". A
		// count that reaches 10000 reads the same as the unset state, so the next update writes 1.
		if (10000 != nums) {
			nums += 1;
			TTApplication.getProcessDataSPOperator().putValue(key, String.valueOf(nums));
		} else {
			TTApplication.getProcessDataSPOperator().putValue(key, String.valueOf(1));
		}
		if (Config.__DEBUG_3_5_0__) {
			Log.e(TAG, "任務執行后保存后当前键值 是 ： " + key + ": 任務執行后保存后nums is L: "
					+ TTApplication.getProcessDataSPOperator().getValueByKey(key, "10000"));
		}

	}
	
	/**
	 * Returns true once any value other than 10000 has been stored under the key, whatever the
	 * count.
	 */
	public static boolean checkCurrTaskIsExec(String key) {
		int nums = Integer.parseInt(TTApplication.getProcessDataSPOperator().getValueByKey(key, "10000"));
		if (10000 != nums) {
			return true;
		}
		return false;
	}
	

}
