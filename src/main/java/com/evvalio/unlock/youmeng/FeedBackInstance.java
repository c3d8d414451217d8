/*
 * A lazily created singleton whose initFeedback builds a fresh Umeng FeedbackAgent for the given
 * context on every call and keeps the latest one in agent.
 */
package com.evvalio.unlock.youmeng;

import android.content.Context;

import com.umeng.fb.FeedbackAgent;

public class FeedBackInstance {
	
	private static FeedBackInstance mFeedBackInstance = null;
	private FeedbackAgent agent = null;
	
	
	public static FeedBackInstance getInstance()
	{
	  if(mFeedBackInstance == null) {
		  mFeedBackInstance = new FeedBackInstance();
	  }
	  
	  return mFeedBackInstance;
	}
	
	public FeedbackAgent initFeedback(Context context){
		agent = new FeedbackAgent(context);
		return agent;
	}
}
