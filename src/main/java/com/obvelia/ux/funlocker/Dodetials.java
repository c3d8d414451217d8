/*
 * Builds a fixed set of named handlers for one Context, each a HandlerFunc whose name (getRet)
 * pairs with an action. Most handlers open a screen or app through the EngineUtils helper and then
 * send the same unlock-event broadcast. Of the rest, shake only vibrates, and idle does nothing.
 * getHandlerRets hands out the array itself, in declaration order, so callers can find a handler
 * by its name.
 */
package com.obvelia.ux.funlocker;

import android.content.Context;
import android.content.Intent;
import android.provider.Contacts;
import android.provider.MediaStore;

import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.utils.EngineUtils;

public class Dodetials {
	
	private final String TAG = Dodetials.class.getSimpleName();
	private Context mParent;
	/**
	 * Helper created once in the constructor from the same Context; each handler except idle calls
	 * through it.
	 */
	private EngineUtils eu = null;

	public Dodetials(Context p) {
		mParent = p;
		eu = new EngineUtils(p);
	}
	
	/**
	 * Sends the unlock-event broadcast only, without starting anything first.
	 */
	private HandlerFunc deblock = new HandlerFunc("deblock") {
		@Override
		public void handlerMethod(String msg) {
           if(mParent != null){
        	   mParent.sendBroadcast(new Intent("ki.tpad.broadcast.unlock_event"));
           }
		}
	};
	
	private HandlerFunc message = new HandlerFunc("message") {
		@Override
		public void handlerMethod(String msg) {
			 // Unlike the other launching handlers, this one does not check mParent for null
			 // before using it.
			 eu.startWithACT_DATA("android.intent.action.MAIN" ,"content://mms-sms/");
			 mParent.sendBroadcast(new Intent("ki.tpad.broadcast.unlock_event"));
		}
	};
	
	private HandlerFunc calllog = new HandlerFunc("calllog") {
		@Override
		public void handlerMethod(String msg) {
           if(mParent != null){
        		eu.startWithACT_TYPE(
        				Intent.ACTION_VIEW,
        				"vnd.android.cursor.dir/calls");
        	   mParent.sendBroadcast(new Intent("ki.tpad.broadcast.unlock_event"));
           }
		}
	};
	
	private HandlerFunc phonebook = new HandlerFunc("phonebook") {
		@Override
		public void handlerMethod(String msg) {
           if(mParent != null){
		   		eu.startWithACT_DATA(Intent.ACTION_VIEW,
								Contacts.People.CONTENT_URI);
         	   mParent.sendBroadcast(new Intent("ki.tpad.broadcast.unlock_event"));
           }
		}
	};
	
	private HandlerFunc camera  = new HandlerFunc("camera") {
		@Override
		public void handlerMethod(String msg) {
           if(mParent != null){
        	   eu.startWithACT(MediaStore.ACTION_IMAGE_CAPTURE);
        	   mParent.sendBroadcast(new Intent("ki.tpad.broadcast.unlock_event"));
           }
		}
	};
	
	/**
	 * Sends no unlock broadcast; it vibrates only when the stored "vibrate" value, read with true
	 * passed as its second argument, comes back true.
	 */
	private HandlerFunc shake = new HandlerFunc("shake"){
		@Override
		public void handlerMethod(String msg) {
	        if(mParent != null)
	        {
	        	boolean isVibrateOn = TTApplication.getProcessDataSPOperator().getValueByKey("vibrate", true);
	        	if(isVibrateOn == true)
	        	{
	        	    eu.shakePhone();
	        	}
	        }
		}
	};
	
	/**
	 * Handled names map to no action here, so a caller can match "idle" without side effects.
	 */
	private HandlerFunc idle = new HandlerFunc("idle"){
		
		@Override
		public void handlerMethod(String msg) {
			
		}
		
	};
	
	/**
	 * Public, unlike the other handlers; the incoming message is passed to getAppNamebyret to look
	 * up an app to launch.
	 */
	public HandlerFunc startConstantApp = new HandlerFunc("constantApps") {
		@Override
		public void handlerMethod(String msg) {
           if(mParent != null){
        	   String result = eu.getAppNamebyret(msg);
        	   // A null or empty lookup result skips the launch, but the unlock broadcast below is
        	   // still sent.
        	   if(result != null && !result.equals("")){
        		   eu.launchApp(result);
        	   }
        	   mParent.sendBroadcast(new Intent("ki.tpad.broadcast.unlock_event"));
           }
		}
	};
	
	/**
	 * Field initialisers run in textual order, so every handler above is already built when this
	 * array is filled; moving it above them would store nulls.
	 */
	private HandlerFunc[] handlerEngineRets = {
			deblock,
			message,
			calllog,
			phonebook,
			camera,
			idle,	
			shake,
			startConstantApp	
	};
	
	public  HandlerFunc[] getHandlerRets(){
		return handlerEngineRets;
	}
	
	/**
	 * Public array of app-category names, kept separately from the handler array.
	 */
	public String[] constantApps = {
			"musicplayer",
			"browser",
			"calendar",
			"picture",
			"application",
			"filemanager",
			"setting",
			"tianping",
			"thirdapp",
	};
		
}
