/*
 * Turns one day's task list into stored settings and a list of files to download in the
 * background. Image tasks ("003") and each remaining item of CPA tasks ("004") become download
 * entries, "007" tasks write daily and hourly limits to shared process storage, and "011" tasks
 * are stored as JSON. CPA items already recorded as installed are filtered out first, and their
 * package names are merged into a stored list. The instance fields hold working state for one
 * intent and are reset when handling starts. After the loop the entries replace the stored
 * download list, a download may start, and a broadcast reports completion.
 */
package com.callevel.lockview.makemoneytask.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.util.Log;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.logic.TaskLogic;
import com.evvalio.unlock.obj.Broadcast;
import com.evvalio.unlock.obj.Config;
import com.evvalio.unlock.obj.Task;
import com.evvalio.unlock.obj.TaskData;
import com.evvalio.unlock.utils.LogUtils;
import com.obvelia.common.model.download.autodownload.AutoDownloadData;
import com.obvelia.common.model.download.autodownload.AutoDownloadDataDao;
import com.obvelia.common.model.download.autodownload.AutoDownloadService;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.Md5Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaveTaskDataService extends IntentService{
	private final static String TAG = SaveTaskDataService.class.getSimpleName();
	/**
	 * CPA items that survive filtering, gathered across every "004" task in one intent; its size
	 * is stored as the CPA count.
	 */
	private List<TaskData> cpaDownloads = new ArrayList<TaskData>();
	/**
	 * Download entries that replace the whole stored download list at the end of each handled
	 * intent.
	 */
	private ArrayList<AutoDownloadData> autoDownloadBeans = new ArrayList<>();
	/**
	 * Not cleared between intents, so an intent without this extra reuses the previous intent's
	 * value.
	 */
	private String taskDataInfoJson = null;
	/**
	 * getTaskDatas replaces this list on each call, so after the loop it holds the installed items
	 * of the last "004" task processed.
	 */
	private List<TaskData> taskDataListHaveDone = new ArrayList<TaskData>();
	/**
	 * Running per-type counters; each entry's index is the counter value before the increment, and
	 * the totals are logged.
	 */
	private int countImage;
	private int countHTML;
	private int countAPK;


	public SaveTaskDataService() {
		super(TAG);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (LogUtils.isLogSwitch()) {
			LogUtils.getInstance().printf("log_file_wifi_auto", TAG, "准备保存自动下载服务", LogType.INFO,"");
		}

	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (LogUtils.isLogSwitch()) {
			LogUtils.getInstance().printf("log_file_wifi_auto", TAG, "准备保存自动下载服务", LogType.INFO,"onHandleIntent");
		}
		// With no extra or an empty list, nothing is saved and no broadcast is sent.
		if (intent != null && intent.hasExtra("TaskListCurrDay")) {
			List<Task> TaskListCurrDay = (List<Task>) intent.getSerializableExtra("TaskListCurrDay");
			if (TaskListCurrDay != null && TaskListCurrDay.size()!=0) {
				// Ends up holding the config of the last "004" task in the list, because each one
				// overwrites the earlier value.
				Config apkConfig = null;

				// The same service instance can handle several intents in turn, so these lists and
				// counters must be reset or they would keep entries from earlier runs.
				cpaDownloads.clear();

				autoDownloadBeans.clear();
				countImage = 0;
				countHTML =0;
				countAPK=0;

                if (intent.hasExtra("taskDataInfoJson")) {
                    this.taskDataInfoJson = intent.getStringExtra("taskDataInfoJson");
                }

				for (Task task : TaskListCurrDay) {
					switch (task.getType()) {
					case "003":
						AutoDownloadData imageData = new AutoDownloadData();
						imageData.setIndex(countImage);
						imageData.setDownloadType("saveTypeOfImage");
						imageData.setIsCanMobile(false);
						// The file name is the MD5 of the task name, so two image tasks with the
						// same name share one file.
						imageData.setSaveName(Md5Utils.getMD5String(task.getName()) + ".png");
						imageData.setSize(0L);
						imageData.setUrl(task.getIconUrl());
						imageData.setSavePath(Constant.FILE_DOWNLOAD_TASK_IMAGE);
						autoDownloadBeans.add(imageData);
						countImage++;
						break;
					case "004":
						apkConfig = task.getConfig();
						doCpaLogic(task);
						break;
					case "007":
						// Without a config the hourly limit stays 0 while the daily limit is still
						// written.
						int repeated = task.getRepeated();
						int everyHourTimes = 0;
						Config currCpaConfig = task.getConfig();
						if (currCpaConfig != null) {
							everyHourTimes = currCpaConfig.getEveryHourTimes();
							LogUtils.getInstance().printf("log_file_wifi_auto", TAG, "中间页Config配置",
									LogType.INFO,"everyHourTimes: "+currCpaConfig.getEveryHourTimes(), GsonUtils.toJson(currCpaConfig));
						}

						// All four values go in one batch write; the daily commit flag is set back
						// to true whenever this task arrives.
						ContentValues cv = new ContentValues();
						cv.put("unlock_make_money_count_of_day_from_server", repeated);
						cv.put("unlock_make_money_count_of_hour_from_server", everyHourTimes);
						cv.put("unlock_make_money_task_id", task.getId());
						cv.put("unlock_make_money_of_day_can_commit", true);
						TTApplication.getProcessDataSPOperator().batchPutValue(cv);
						LogUtils.getInstance().printf("log_file_wifi_auto", TAG, "中间页任务配置", LogType.INFO,
								"每日可做次数: "+repeated,"每小时可做次数: "+everyHourTimes, "中间页任务ID: "+task.getId());
						break;
					case "011":
						// A later "011" task in the same list overwrites the stored JSON.
						TTApplication.getProcessDataDBOperator().putValue("hongBaoTask",
								GsonUtils.toJson(task));
						if (LogUtils.isLogSwitch()) {
							LogUtils.getInstance().printf("log_file_wifi_auto", TAG, "红包任务配置",
									LogType.INFO,TTApplication.getProcessDataDBOperator().getValueByKey("hongBaoTask",""));
						}
						break;
					default:
						break;
					}
				}

				// The cached list holds filtered items only, in task order.
				TaskLogic.putCacheCpaList(this,GsonUtils.getGson().toJson(cpaDownloads));

				TTApplication.getProcessDataSPOperator().putValue("cpa_count",cpaDownloads.size());

				if (LogUtils.isLogSwitch()) {
					LogUtils.getInstance().printf("log_file_wifi_auto", TAG,"保存到缓存中的今日CPA总任务", LogType.INFO,"数量"+cpaDownloads.size(),""+TaskLogic.getCacheCpaList(this));
				}
				//apkConfig的判断逻辑，硬编码
				if (apkConfig == null) {
					// Fallback used when no "004" task was present; of these values only the mid
					// page is read below.
					apkConfig = new Config();
					apkConfig.setNumOfFirstday(5);
					apkConfig.setNumOfOtherday(3);
					apkConfig.setWifiDownload(1);
					apkConfig.setStorage(200);
					apkConfig.setRestriction(0);
					apkConfig.setMidPage("gdt");
				}

				LogUtils.getInstance().printf("log_file_wifi_auto", TAG, "apkConfig配置", LogType.INFO, GsonUtils.toJson(apkConfig));

				// 中间页配置
				String configMidPage = apkConfig.getMidPage();
				TTApplication.getProcessDataSPOperator().putValue("key_mid_page", configMidPage);

				// Entries are saved and the ready flag is set before the download service may
				// start, so the service sees this run's list.
				saveAutoDownloadBeans();
				startAutoDownloadTaskService();

				// Removes cached APK files named after items found as installed, under the CPA
				// download folder.
				if (taskDataListHaveDone.size()>0) {
					for (TaskData taskData : taskDataListHaveDone) {
						File apkFile = new File(Constant.FILE_UXLOCK_DOWNLOAD_CPA + File.separator+taskData.getName()+".apk");
						if (apkFile.exists()) {
							apkFile.delete();
						}
					}
				}
				/**任务数据保存完毕后发送广播*/
				sendBroadcast(new Intent("BROADCAST_HAVE_GET_TASK"));
			}
		}
	}




	/**
	 * Does nothing when the task has no items. For each item left after filtering, it keeps the
	 * item and adds an HTML entry whose URL is the item's detail. For example, three remaining
	 * items get indexes 0, 1 and 2 if countHTML started at 0. The file name comes from the parent
	 * task's name, so items of one task share it and differ only by their subfolder, which is
	 * named after the item.
	 */
	private void doCpaLogic(Task task) {
		List<TaskData> taskDatas = task.getTaskdata();
		if (taskDatas != null && taskDatas.size() > 0) {
			List<TaskData> datas = getTaskDatas(task);
			for (TaskData currTaskData : datas) {
				cpaDownloads.add(currTaskData);//先添加到内存等待使用
				//-------------------------------------------------------------------增加自动下载List对象
				AutoDownloadData htmlData = new AutoDownloadData();
				htmlData.setIndex(countHTML);
				htmlData.setDownloadType("saveTypeOfHtml");
				htmlData.setIsCanMobile(false);
				htmlData.setSaveName(Md5Utils.getMD5String(task.getName())+".html");
				htmlData.setUrl(currTaskData.getDetail());
				htmlData.setSavePath(Constant.FILE_DOWNLOAD_TASK_HTML + File.separator + currTaskData.getName()+File.separator);
				autoDownloadBeans.add(htmlData);
				countHTML++;
			}
		}
	}

	/**
	 * 保存CPA相关的网页，apk等下载路径信息
	 */
	private void saveAutoDownloadBeans() {
		// Deleting first means the stored list reflects only this intent, even when the new list
		// is empty.
		AutoDownloadDataDao.getInstance(this).deleteAll();
		AutoDownloadDataDao.getInstance(this).saveList(autoDownloadBeans);
		TTApplication.getProcessDataSPOperator().putValue("auto_download_ready", true);
		LogUtils.getInstance().printf("log_file_wifi_auto", TAG, "自动下载任务保存", LogType.INFO,"总任务数: "+autoDownloadBeans.size()," a.图片: "+countImage," b.CPA网页: "+countHTML," c.CPAapk: "+countAPK);

	}

	//获取到任务数据后核查是否可以立刻下载，启动后台下载服务
	private void startAutoDownloadTaskService() {
		// Defaults to screen on, so with no recorded state no download starts; a download starts
		// only when the screen is off and the Wi-Fi flag is true.
		boolean spCurrScreenStateIsOn = TTApplication.getFileSpUtils().getSpForBool("sp_curr_screen_state_is_on",true);
		LogUtils.getInstance().LogDebug(TAG, "当前屏幕的状态是否处于亮屏 ： "+spCurrScreenStateIsOn);
		if(spCurrScreenStateIsOn == false){
			boolean isWifiGood = TTApplication.getProcessDataSPOperator().getValueByKey("sp_key_wifi_is_good", false);
			if(isWifiGood){
				if(com.evvalio.constants.Config.__DEBUG_3_5_2__)Log.e(TAG,"开启自动下载服务");
				LogUtils.getInstance().printf("log_file_wifi_auto", TAG, "开启自动下载", LogType.INFO,"条件:","首次取到任务","暗屏","WIFI开启");
				AutoDownloadService.startDownloadTaskService(this);
			}else{
				if(com.evvalio.constants.Config.__DEBUG_3_5_0__)Log.e(TAG,"没有打开WIFI。不下载CPA的网页");
			}
		}
	}

	//过滤掉已安装过的CPA任务，并记录其包名
	private List<TaskData> getTaskDatas(Task task) {
		// Expects taskDataInfoJson to hold "dataInfo", an object that maps item ids to arrays of
		// JSON strings. An item counts as done if any entry has type "inst". Done items are
		// removed in place from the task's own list, which is the list returned. Their package
		// names are merged into the stored "_"-separated list.
		taskDataListHaveDone = new ArrayList<TaskData>();
		List<TaskData> taskDataList = task.getTaskdata();

		StringBuilder localAlreadyExecCpaPkName = new StringBuilder();
		// If the JSON is not valid, nothing is filtered and the stored package list is left
		// unchanged.
		if(GsonUtils.isGoodJson(taskDataInfoJson)){
			try{
				JSONObject jsonObject = new JSONObject(taskDataInfoJson);
				if(jsonObject.has("dataInfo")){
					JSONObject dataInfo = jsonObject.getJSONObject("dataInfo");

					for (TaskData taskData : taskDataList) {
						if(dataInfo.has(taskData.getId())){
							JSONArray jsonArray = dataInfo.getJSONArray(taskData.getId());
							if(jsonArray != null && jsonArray.length()>0){
								for (int i = 0; i < jsonArray.length(); i++) {
									// An exception here is caught below and ends the scan, but
									// items already marked done are still removed and recorded.
									Broadcast broadcast = GsonUtils.loadAs(jsonArray.getString(i), Broadcast.class);
									if (broadcast.getType().equals("inst")) {
										// An item with several "inst" entries is appended once per
										// entry; removeAll still drops it, matching by TaskData
										// equality.
										localAlreadyExecCpaPkName.append(taskData.getPkg()).append("_");
										taskDataListHaveDone.add(taskData);
									}
								}
							}
						}
					}
				}
			}catch (Exception e) {
			}
		}
		if (taskDataListHaveDone.size()>0) {
			taskDataList.removeAll(taskDataListHaveDone);
		}

		if (localAlreadyExecCpaPkName.length()>0) {
			// Drops the trailing separator, e.g. "a.b_c.d_" becomes "a.b_c.d".
			if (localAlreadyExecCpaPkName.lastIndexOf("_") == (localAlreadyExecCpaPkName.length()-1)) {
				localAlreadyExecCpaPkName = new StringBuilder(localAlreadyExecCpaPkName.substring(0, (localAlreadyExecCpaPkName.length()-1)));
			}
			LogUtils.getInstance().printf("log_file_wifi_auto", TAG, "localAlreadyExecCpaPkNameFromServer", LogType.INFO,localAlreadyExecCpaPkName.toString());

			String [] localAlreadyExecCpaPkNames = localAlreadyExecCpaPkName.toString().split("_");
			String localAlreadyExecCpaPkNameFromLocal = TTApplication.getProcessDataSPOperator().getValueByKey("sqlite_task_already_exec_cpa_pkname", "");

			// If nothing is stored yet, the new string is used as it is. Otherwise each name not
			// already contained in it is appended: stored "a.b" with new "a.b_c.d" becomes
			// "a.b_c.d".
			if (localAlreadyExecCpaPkNameFromLocal.equals("") || localAlreadyExecCpaPkNames.length<=0) {
				localAlreadyExecCpaPkNameFromLocal = localAlreadyExecCpaPkName.toString();
			} else {
				for (String pk : localAlreadyExecCpaPkNames) {
					if (!localAlreadyExecCpaPkNameFromLocal.contains(pk)) {
						localAlreadyExecCpaPkNameFromLocal +="_"+pk;
					}
				}
			}
			LogUtils.getInstance().printf("log_file_wifi_auto", TAG, "localAlreadyExecCpaPkNameFromLocal", LogType.INFO,localAlreadyExecCpaPkNameFromLocal);
			TTApplication.getProcessDataSPOperator().putValue("sqlite_task_already_exec_cpa_pkname",localAlreadyExecCpaPkNameFromLocal);
		}
		// Same list object as task.getTaskdata(), now without the done items.
		return taskDataList;
	}



}
