/*
 * Limits the "unlock to earn" task (type "007") by daily and hourly counts kept in process SP
 * storage, and submits it. canCommit first checks a server day flag, then today's success count
 * against the server's daily limit. It then checks the hourly count, stored as "count&<yyyy-MM-dd
 * HH key>", against the hourly limit. It leaves the hourly count, daily count and hour key in
 * fields that commit's success handler increments and saves. So commit relies on a preceding
 * canCommit that reached the hourly check. A failed submission leaves every count unchanged.
 */
package com.obvelia.lock.plugs.widget.middlePage.operator;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.interfaces.ResponseListener;
import com.evvalio.unlock.obj.TaskData;
import com.evvalio.unlock.utils.LogUtils;
import com.obvelia.common.utils.TimeUtils;

/**
 * 解锁赚钱任务数据 操作器
 * 
 */
public class MiddlePageUnlockTaskDataOperator extends MiddlePageTaskOperator<TaskData> {

	private static final String TAG = MiddlePageUnlockTaskDataOperator.class.getSimpleName();

	private static MiddlePageUnlockTaskDataOperator instance = null;

	/**
	 * Successful submissions within the hour held in currentDate, as read or reset by canCommit.
	 */
	private int countOfHourFromLocal;

	private int countOfDayFromLocal;

	/**
	 * Hour key in "yyyy-MM-dd HH" form; it is refreshed only when canCommit reaches the hourly
	 * check.
	 */
	private String currentDate;

	public static MiddlePageUnlockTaskDataOperator getInstance(Context context) {
		if (instance == null) {
			instance = new MiddlePageUnlockTaskDataOperator(context);
		}
		instance.setContext(context);
		return instance;
	}

	private MiddlePageUnlockTaskDataOperator(Context context) {
		super(context);
	}

	@Override
	public boolean canCommit() {
		// 服务器设置的 每小时任务次数
		int countOfHourFromServer = TTApplication.getProcessDataSPOperator().getValueByKey("unlock_make_money_count_of_hour_from_server", 0);
		// 服务器设置的 任务完成次数
		int countOfDayFromServer = TTApplication.getProcessDataSPOperator().getValueByKey("unlock_make_money_count_of_day_from_server", 0);
		// Missing values default to 0, so with no daily limit from the server, 0 >= 0 at the daily
		// check blocks submission.
		countOfDayFromLocal = TTApplication.getProcessDataSPOperator().getValueByKey("unlock_make_money_count_of_day", 0);

		if (Config.__DEBUG_3_5_7__) {
			Log.e(TAG, "countOfDayFromLocal: " + countOfDayFromLocal + ", countOfDayFromServer: " + countOfDayFromServer);
		}

		// 结果
		boolean canCommit = true;

		// A missing flag reads as false and blocks every submission.
		boolean bOfDayCanCommit = TTApplication.getProcessDataSPOperator().getValueByKey("unlock_make_money_of_day_can_commit", false);
		if (!bOfDayCanCommit) {
			if (Config.__DEBUG_3_5_8__) {
				Log.e(TAG, "获取服务器给的状态码，表示今天不允许再次提交，不提交");
			}
			LogUtils.getInstance().printf("log_file_task", TAG, "获取服务器给的状态码，表示今天不允许再次提交，不提交", LogType.INFO);
			canCommit = false;
		} else {

			if (countOfDayFromLocal >= countOfDayFromServer) { // 这天任务已达到最大值，将不会在提交
				if (Config.__DEBUG_3_5_8__) {
					Log.e(TAG, "今天已经提交成功次数: " + countOfDayFromLocal + "服务器要求的每天提交次数" + countOfDayFromServer);
				}
				LogUtils.getInstance().printf("log_file_task", TAG, "超过每天允许的次数，不提交", LogType.INFO, "今天已经提交成功次数: " + countOfDayFromLocal,
						"服务器要求的每天提交次数" + countOfDayFromServer);
				canCommit = false;
			} else { // 任务未达到最大值
				/******* 判断现在时间可否提交任务 */
				currentDate = TimeUtils.getDateForCurrent("yyyy-MM-dd HH");

				// The default makes the first read in an hour parse as count 0 for the current
				// hour.
				String strOfHour = TTApplication.getProcessDataSPOperator().getValueByKey("unlock_make_money_count_of_hour",
						"0&" + currentDate);
				// The text after the first '&' is the hour key, so a stored "2&<key>" gives the
				// key and, below, the count 2.
				String lastData = strOfHour.substring(strOfHour.indexOf("&") + 1);

				if (Config.__DEBUG_3_5_7__) {
					Log.e(TAG, "countOfHourStr: " + strOfHour + ", currentDate: " + currentDate + ", lastData: " + lastData);
				}
				// The stored value must contain '&' preceded by an integer for this parse to work.
				countOfHourFromLocal = Integer.parseInt(strOfHour.substring(0, strOfHour.indexOf("&")));

				if (Config.__DEBUG_3_5_7__) {
					Log.e(TAG, "countOfHourFromLocal: " + countOfHourFromLocal + ", countOfHourFromServer: " + countOfHourFromServer);
				}

				// With an hourly limit of 3, a stored "3&<current key>" blocks submission. A
				// stored "3&<earlier key>" falls into the reset below.
				if (currentDate.equals(lastData)) {  // 当小时可提交次数
					if (countOfHourFromLocal >= countOfHourFromServer) {	
						if (Config.__DEBUG_3_5_8__) {
							Log.e(TAG, "超过每小时允许的次数，不提交====>本小时已经提交成功次数: " + countOfHourFromLocal + "服务器要求的每小时提交次数" + countOfHourFromServer);
						}
						LogUtils.getInstance().printf("log_file_task", TAG, "超过每小时允许的次数，不提交", LogType.INFO, "本小时已经提交成功次数: " + countOfHourFromLocal,
								"服务器要求的每小时提交次数" + countOfHourFromServer);
						canCommit = false;
					}
				} else { // 过了一小时 重置提交次数
					// The reset is saved at once, so a new hour starts at zero even if no
					// submission follows.
					countOfHourFromLocal = 0;
					TTApplication.getProcessDataSPOperator().putValue("unlock_make_money_count_of_hour", countOfHourFromLocal + "&" + currentDate);
				}
			}
		}
		if (Config.__DEBUG_3_5_8__ && canCommit) {
			Log.e(TAG, "可以提交！！！解锁给钱");
		}
		return canCommit;
	}

	@Override
	public void commit(final ResponseListener responseListener) {
		String tid = TTApplication.getProcessDataSPOperator().getValueByKey("unlock_make_money_task_id", "");
		commitTask(context, "007", tid, new ResponseListener() {

			@Override
			public void onSuccess(String data) {
				ContentValues values = new ContentValues();
				// Uses the counts and hour key captured by canCommit. If the hour changed before
				// the reply, the new count carries the old key, and the next canCommit resets it.
				values.put("unlock_make_money_count_of_hour", (countOfHourFromLocal + 1) + "&" + currentDate);
				values.put("unlock_make_money_count_of_day", countOfDayFromLocal + 1);
				// Writes both counts in one batch call.
				TTApplication.getProcessDataSPOperator().batchPutValue(values);

				if (LogUtils.isLogSwitch()) {
					LogUtils.getInstance().printf("log_file_task", TAG, "提交中间页任务成功", LogType.INFO, "本小时已经提交成功次数: " + (countOfHourFromLocal + 1) + "&" + currentDate,
							"今天已经提交成功次数" + (countOfDayFromLocal + 1));
				}

				if (responseListener != null) {
					responseListener.onSuccess(data);
				}
			}

			@Override
			public void onFailure(String error) {
				// Neither count is written here, so a failed submission uses none of the hourly or
				// daily quota.
				if (Config.__DEBUG_3_5_8__) {
					Log.e(TAG, "解锁给钱 ： " + error);
				}

				if (LogUtils.isLogSwitch()) {
					LogUtils.getInstance().printf("log_file_task", TAG, "提交中间页任务失败", LogType.ERROR, "原因: " + error);
				}

				if (responseListener != null) {
					responseListener.onFailure(error);
				}
			}

		});
	}
}
