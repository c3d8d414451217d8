package com.evvalio.unlock.upgrade;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.service.TodoService;
import com.evvalio.unlock.utils.ClientUtils;
import com.evvalio.unlock.utils.FileSpUtils;
import com.evvalio.unlock.utils.Utils;
import com.obvelia.common.utils.PhoneUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class DailyUpdate  {

	private Context context;
	/**
	 * Maps consecutive positions 0..n-1 to entry names, filled by getAllDataInMySqlite; the
	 * position lookups below rely on these keys having no gaps.
	 */
	private Map<Integer,String > unlockNameList = new HashMap<Integer, String>();
	/**
	 * After getAllDataInMySqlite runs, this field points to the same map object as unlockNameList,
	 * so clearing or reading either affects both.
	 */
	private Map<Integer,String> currLanNameList = new HashMap<Integer, String>();
	public Timer mTimer = new Timer();
	private static final int MSG_DAILYUP_UNLOCK = 50;
	private static final int MSG_SEND_BC = 51;
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that builds this
	 * object, so messages are handled on that thread.
	 */
	public TimeHandler timeHandler = new TimeHandler();
	private final String TAG = "DailyUpdate";
	
	private PhoneUtils pu;
	Utils utils = null;
	private ClientUtils clientutils;
	
	public DailyUpdate(Context context){
		this.context = context;
		pu = TTApplication.getPhoneUtils();
		clientutils = new ClientUtils(context);
		unlockNameList.clear();
		currLanNameList.clear();
		// Always true after the two clears above, so the map is loaded as soon as the object is
		// built.
		if(unlockNameList.isEmpty()){
			getAllDataInMySqlite();
		}
	}

	//获取当前的小时
	public int getCurrHour(){
		final Time t = new Time(); 
		t.setToNow();
		int currhour = t.hour; 
			return currhour;
	}
	//每天更换锁屏的程序
	public void changeUnlockEveryDay(){
		if(unlockNameList.isEmpty()){
			getAllDataInMySqlite();
		}
		if(Config.__DEBUG_2_9_1__)
			Log.e(TAG, "currtime is : " + getCurrHour());
		boolean ifchange = judgeIfChangeToUnlock();
		// Time.hour runs from 0 to 23, so on a new day nothing changes before 4 o'clock.
		if(ifchange && getCurrHour() >= 4 ){
			int count = unlockNameList.size() ;
			// With a single entry, the next position would wrap back to the same name.
			if( count > 1){
				if(Config.__DEBUG_2_9_1__)
					Log.e(TAG,"change unlock and wallpaper");
				timeHandler.sendEmptyMessage(MSG_DAILYUP_UNLOCK);
			}
		}
		
	}
	//判断日期是否已变化
	public boolean judgeIfChangeToUnlock(){
		boolean result = false;
		String src_time = TTApplication.getProcessDataSPOperator().
				getValueByKey("time","");
		String dst_time = pu.getPhoneCurrentDate();
		if(Config.__DEBUG_2_9_1__)
			Log.e(TAG,"src_time is : " + src_time + "<---------->dst_time is : " + dst_time);
		// An empty stored "time" gives false, so rotation needs a date already saved under "time".
		if(src_time == null || src_time.equals("")){
			 result = false;
		}else if(dst_time == null || dst_time.equals("")){
			 result = false;
		}else if(!src_time.split(" ")[0].equals(dst_time.split(" ")[0]) || 
				!src_time.split(" ")[1].equals(dst_time.split(" ")[1]) ||
				!src_time.split(" ")[2].equals(dst_time.split(" ")[2]))
			result = true;
		return result;
	}
	
	//获取要锁屏的名字
	public String getNextUnlockNameInMySqliteData()  {
		String NextUnlockName = null;
		String currUse = FileSpUtils.getInstance(context).getKeyFromSetting
				("is_using_setting");
		int currnamepos,nextUnlockPos;
		if(Config.__DEBUG_2_9_1__){
			for(int i = 0 ; i < unlockNameList.size();i++){
				Log.e(TAG, "unlockNameList is : " + unlockNameList.get(i));
			}
		}
			
		// Worked example with three entries: current at 0 gives 1, current at 2 wraps to 0, and a
		// name not in the map gives -1, so position 0 is chosen.
		currnamepos = getPosByName(currUse);
		nextUnlockPos = currnamepos;
					if(currnamepos == unlockNameList.size() -1){
				NextUnlockName = unlockNameList.get(0);
					}else{
						nextUnlockPos = currnamepos + 1;
						NextUnlockName = unlockNameList.get(nextUnlockPos);
						}
		if(NextUnlockName == null || NextUnlockName.equals("")){
			NextUnlockName = unlockNameList.get(nextUnlockPos + 1);
		}
		return NextUnlockName;
	}
	//获取语言包列表中下一个要锁屏的名字
	public String getNextLanUnlockNameInList(){
		String NextUnlockName = null;
		String currUse = FileSpUtils.getInstance(context).getKeyFromSetting
				("is_using_setting");
		int currnamepos;
		currnamepos = getPosByName(currUse);
			// The position comes from unlockNameList but indexes currLanNameList; both names refer
			// to one map once it has been loaded.
			if(currnamepos == currLanNameList.size() -1){
				NextUnlockName = currLanNameList.get(0);
				}else{
				NextUnlockName = currLanNameList.get(currnamepos + 1);
			}
		return NextUnlockName;
	}
	
	//根据名字获取锁屏在列表中的位置
		public int getPosByName(String name){
			int posbyname = -1;
			if(unlockNameList.isEmpty()){
				getAllDataInMySqlite();
			}
			
			if(name != null){
				for(int i = 0 ; i < unlockNameList.size();i++){
				if(name.equals(unlockNameList.get(i))){
					posbyname = i;
					break;
				}
			}
				}
			return posbyname;
		}

	//获取所有要锁屏的名字存储到unlockNameList中（跳过DIY锁屏）
	public synchronized void getAllDataInMySqlite (){
		int key = 0;
		if(utils == null){
			utils =new Utils(context);
		}
		List<String> namelist = utils.getUnlockListFromTcard();
		for (String unlockName : namelist) {
			// Skips a name already stored, so reloading into a non-empty map adds no duplicates.
			if(unlockNameList.containsValue(unlockName)){
				continue;
			}else{
				if(unlockName.endsWith("DIY") || unlockName.startsWith("↓")){
					if(Config.__DEBUG_2_9_2__)
						Log.e(TAG,"this lock is DIY model , continue");
				}
				else{
					unlockNameList.put(key,unlockName);
					key = key + 1;
				}
			}
		}
		if(Config.__DEBUG_3_3_0__)
			Log.e(TAG,"unlockNameList is : " + unlockNameList);
		currLanNameList = unlockNameList;
		
	}
	
	public void writeCurrUseUnlockToSetting(String name,String CurrLanName){
		// For a name such as "a↓b", only "b" is kept and saved.
		if(name.contains("↓")){
			String[] str = name.split("↓");
			name = str[1];
		}
		FileSpUtils.getInstance(context).setKeyToSetting("is_using_setting",name);
		TTApplication.getProcessDataSPOperator().putValue("curr_use", name);
		// Posting MSG_SEND_BC instead of starting the service here lets the rest of the current
		// handler call finish first.
		timeHandler.sendEmptyMessage(MSG_SEND_BC);
	}
	
	class TimeHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both names are computed before the switch, on every message, so a MSG_SEND_BC also
			// triggers a reload when the map is empty.
			String NextUnlockName = getNextUnlockNameInMySqliteData();
			String CurrLanName = getNextLanUnlockNameInList();
			Log.e(TAG, "CurrLanName is : " + CurrLanName);
			switch (msg.what) {
			case MSG_DAILYUP_UNLOCK:
				if(NextUnlockName == null || NextUnlockName.equals("")){
					return;
				}
				// The date is saved before the new name, so judgeIfChangeToUnlock returns false
				// for the rest of today.
				TTApplication.getProcessDataSPOperator().
						putValue("time",pu.getPhoneCurrentDate());
				writeCurrUseUnlockToSetting(NextUnlockName,CurrLanName);
				if(TTApplication.getProcessDataSPOperator().
						getValueByKey("wallpaper",false)){
					Intent intent = new Intent();
					intent.putExtra("listener_confirm", true);
					intent.setClass(context,TodoService.class);
					context.startService(intent);
				}
				break;
			case MSG_SEND_BC:
				Intent intent = new Intent();
				intent.setClass(context,TodoService.class);
				intent.putExtra("dailyUpStart", true);
				context.startService(intent);
				//以下清理数据
				unlockNameList.clear();
				currLanNameList.clear();
				break;
			}
		}
	}
	
}
