/*
 * Holds a context for resource lookups and provides static helpers that classify topics by start
 * and end time strings. getInstance reuses one instance but rebinds it to the caller's context on
 * every call, so the most recent caller's context is the one used. getTopicType drives
 * underwayTopic, and both rely on ConverHourStringToDate, which returns null for text it cannot
 * parse. The progress drawable falls back to a bundled resource unless one is set through
 * useProgressRes.
 */
package com.callevel.community.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommunityConfig {
	private Context context;
	private static CommunityConfig communityConfig;
	
	private static String ImageSavePathString = Constant.FILE_UXLOCK_IMG + "/community/image/";
	public static CommunityConfig getInstance(Context context)
	{
		if(communityConfig == null)
		{
			communityConfig = new CommunityConfig();
		}
		communityConfig.setContext(context);
		return communityConfig;
	}
	public enum TopicType{                                //话题的几种状态
	    LONG_TOPIC,UNDERWAY_TOPIC,OVERDUE_TOPIC,NORMAL_TOPIC,NOTBEGIN_TOPIC
	};
	
	public static boolean underwayTopic(String startTime , String endTime)
	{
		// Only LONG_TOPIC and UNDERWAY_TOPIC count as underway. A topic that has not begun, is
		// overdue or is normal returns false.
		switch (getTopicType(startTime, endTime)) {
		case LONG_TOPIC:
			return true;
		case UNDERWAY_TOPIC:
			return true;
		case OVERDUE_TOPIC:
			return false;
		case NORMAL_TOPIC:
			return false;
		case NOTBEGIN_TOPIC:
			return false;
		default:
			break;
		}
		return false;
	}
	
	/**
	 * The checks run in this order: an empty start gives NORMAL, then an empty end gives LONG,
	 * then an unparseable start gives NORMAL with a log. Next, a current time before the start
	 * gives NOTBEGIN, an unparseable end gives NORMAL, a current time up to and including the end
	 * gives UNDERWAY, and anything later gives OVERDUE. Example: start "abc" with end "" returns
	 * LONG_TOPIC, because the empty end is checked before any parsing.
	 */
	public static TopicType getTopicType(String startTime, String endTime){
        long nowTime = System.currentTimeMillis();
        if(startTime == null || startTime.equals("")){
            return TopicType.NORMAL_TOPIC;
        }
        if(endTime == null || endTime.equals("")){
            return TopicType.LONG_TOPIC;
        }
        Date start = ConverHourStringToDate(startTime);
        Date end  = ConverHourStringToDate(endTime);
        if(start != null){
            if(nowTime >= start.getTime()){
                if(end!= null){
                    if(nowTime <= end.getTime()){
                        return TopicType.UNDERWAY_TOPIC;
                    }else{
                        return TopicType.OVERDUE_TOPIC;
                    }
                }else{
                    Log.e(TAG, "配置错误, endTime : "+endTime);
                    return TopicType.NORMAL_TOPIC;
                }
            }else{
                return TopicType.NOTBEGIN_TOPIC;
            }
        }else{
            Log.e(TAG, "配置错误, startTime : "+startTime);
            return TopicType.NORMAL_TOPIC;
        }
    }
	public static Date ConverHourStringToDate(String dateString)
	{
		// A new formatter is created on each call, so no SimpleDateFormat instance is shared
		// between callers.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = null;
		try {
			date = format.parse(dateString);
		} catch (ParseException e) { 
		}	
		// A ParseException leaves date as null, and callers treat that null as a configuration
		// error.
		return date;
	}
	
	private Drawable progressRes = null;
	private final static String TAG = CommunityConfig.class.getSimpleName();
	public Drawable getProgressRes() {
		if(progressRes == null)
		{
			// With no override, the default drawable is loaded from the current context's
			// resources on every call.
			return context.getResources().getDrawable(R.drawable.anysc_http_progress_image);
		}else
		{
			return progressRes;
		}
	}
	public void useProgressRes(Drawable progressRes) {
		this.progressRes = progressRes;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	public static String getImageSavePathString() {
		return ImageSavePathString;
	}
	
	
}
