/*
 * Keeps one shared list of activities so that they can all be finished together. getInstance
 * lazily creates a single instance, and the Context passed to it is not used. Activities register
 * with addActivity and unregister with removeActivity. exit finishes each registered activity and
 * then leaves an empty list in place.
 */
package com.evvalio.unlock.utils;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedList;
import java.util.List;

public class ActivityManageFinish {
	private static ActivityManageFinish mActivityManageFinish;
	private List<Activity> activityList = new LinkedList<Activity>();

	public ActivityManageFinish(Context c) { 
	} 

	public static ActivityManageFinish getInstance(Context c) {
		if (mActivityManageFinish == null) {
			mActivityManageFinish = new ActivityManageFinish(c);
		}
		return mActivityManageFinish;
	}
	
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}
	
	public void clearActivityList(){
		if (activityList != null) {
			activityList.clear();
			activityList = null;
			activityList = new LinkedList<Activity>();
		}
	}

	/**
	 * When nothing is registered, only the given activity is finished; otherwise the registered
	 * activities are finished, and the given activity is finished only if it is among them.
	 */
	public void exit(Activity context) {
		if(activityList == null || activityList.isEmpty()){
			context.finish();
		}
		for (Activity activity : activityList) {
			activity.finish();
		}
		if (activityList != null) {
			activityList.clear();
			activityList = null;
			activityList = new LinkedList<Activity>();
		}
	}
	
}
