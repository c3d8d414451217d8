/*
 * Routes a tap on a daily task item to the screen or action for its type string. 002 opens
 * LockScreenShare with the task's text, icon and JSON. 003 shares through TaskShareUtil only when
 * the com.tencent.mm package is installed. 004 opens the CPA manager, 005 starts
 * LockScreenManagerActivity with the task data, and other types do nothing.
 */
package com.callevel.lockview.makemoneytask;

import android.app.Activity;
import android.content.Intent;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.obj.DailyTaskBean;
import com.evvalio.unlock.obj.Task;
import com.evvalio.unlock.obj.TaskData;
import com.evvalio.unlock.ui.widget.views.DailyTaskItem;
import com.evvalio.unlock.utils.LockScreenShare;
import com.evvalio.unlock.utils.TaskShareUtil;
import com.obvelia.common.utils.GsonUtils;

public class MoneyTaskLogic {

	/**
	 * The activity both starts the next screen and applies the slide-in transition afterwards.
	 */
	private Activity activity;

	public MoneyTaskLogic(Activity c) {
		activity = c;
	}

	public void HandleTaskClick(DailyTaskBean mDailyTaskBeanList2) {
		// A switch on a String throws NullPointerException when the type is null.
		switch (mDailyTaskBeanList2.getType()) {
		case "002":
			Task qqShareTask = mDailyTaskBeanList2.getTask();
			Intent intent = new Intent();
			intent.putExtra("descr", qqShareTask.getDescr());
			intent.putExtra("name", qqShareTask.getName());
			intent.putExtra("iconurl", qqShareTask.getIconUrl());
			intent.putExtra("task", GsonUtils.toJson(qqShareTask));
			intent.setClass(activity, LockScreenShare.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			break;
		case "003":
			Task wxShareTask = mDailyTaskBeanList2.getTask();
			// Without the package installed, the user only gets a toast and nothing is shared.
			if (TTApplication.getPhoneUtils().isExistsAppByPkgName(
					"com.tencent.mm")) {
				TaskShareUtil.shareToF(activity, wxShareTask.getDescr(),
						wxShareTask.getName(), wxShareTask.getIconUrl());
				TTApplication.showToast(activity
						.getString(R.string.taskdraw_sharetoweixin));
			} else {
				TTApplication.showToast(activity
						.getString(R.string.taskdraw_hasnoweixin));
			}
			break;
		case "004":
			// The Depth and UnOpen statuses both pass true, and any other status passes false. The
			// status must not be null, because equals is called on it.
			if (mDailyTaskBeanList2.getStatus().equals("Depth")) {
				DailyTaskItem.openCPAManager(activity,
						mDailyTaskBeanList2.getSerialOpenCPABean(), true);
			} else {
				if (mDailyTaskBeanList2.getStatus().equals("UnOpen")) {
					DailyTaskItem.openCPAManager(activity,
							mDailyTaskBeanList2.getSerialOpenCPABean(), true);
				} else {
					DailyTaskItem.openCPAManager(activity,
							mDailyTaskBeanList2.getSerialOpenCPABean(), false);
				}
			}
			break;
		case "005":
			TaskData mTaskData =  mDailyTaskBeanList2.getSerialOpenCPABean()
					.getTaskData();
			Intent cpcIntent = new Intent(activity,
					LockScreenManagerActivity.class);
			// The intent carries the task data, the fixed type "005" and the task itself, and
			// starts in a new task.
			cpcIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			cpcIntent.putExtra("currtask", mTaskData);
			cpcIntent.putExtra("taskType", "005");
			cpcIntent.putExtra("task", mDailyTaskBeanList2.getTask());
			
			activity.startActivity(cpcIntent);
			activity.overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			break;
		default:
			break;
		}
	}

}
