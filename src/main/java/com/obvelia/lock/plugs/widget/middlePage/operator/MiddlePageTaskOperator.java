/*
 * Base for middle-page task operators, holding a context and a task value. Subclasses decide
 * canCommit and commit, and send the request through commitTask, which relays the server's success
 * or failure to their listener.
 */
package com.obvelia.lock.plugs.widget.middlePage.operator;

import android.content.Context;
import android.util.Log;

import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.interfaces.ResponseListener;
import com.evvalio.unlock.utils.AnyscParamsUtils;
import com.evvalio.unlock.utils.Utils;
import com.callevel.lockview.makemoneytask.LockScreenTaskResultExec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中间页任务操作器
 * 
 */
public abstract class MiddlePageTaskOperator<T> {

	private static final String TAG = MiddlePageTaskOperator.class.getSimpleName();

	protected Context context;
	private T task;

	public MiddlePageTaskOperator(Context context) {
		this.context = context;
	}

	/**
	 * 判断是否可以提交任务
	 */
	public abstract boolean canCommit();

	/**
	 * 提交任务
	 */
	public abstract void commit(ResponseListener responseListener);

	/**
	 * 提交任务
	 */
	protected void commitTask(final Context context, String type, final String tid, final ResponseListener responseListener) {

		// The type goes to commitTaskToServer; onCreate builds the request body from the common
		// parameters plus tid and a new check value for each request.
		LockScreenTaskResultExec.getInstance(context).commitTaskToServer(type, new HttpResponseCallback() {

			@Override
			public JSONObject onCreate() {
				JSONObject json = AnyscParamsUtils.pramsNromal();
				try {
					json.put("data", "");
					json.put("tid", tid);
					json.put("check", Utils.getUUID());
					json.put("cv", "3.6.10.10");
				} catch (JSONException e) {
					Log.e(TAG, "", e);
				}
				// On a JSONException, the JSON filled in so far is still returned.
				return json;
			}

			@Override
			public void onSuccess(String jsondata) {
				// A null listener means the result is dropped.
				if (responseListener != null) {
					responseListener.onSuccess(jsondata);
				}
			}

			@Override
			public void onFailure(String error) {
				if (responseListener != null) {
					responseListener.onFailure(error);
				}
			}

		});
	}

	/**
	 * Subclass getInstance methods call this on every lookup, so the most recent caller's context
	 * is the one used.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	public void setTask(T task) {
		this.task = task;
	}

}
