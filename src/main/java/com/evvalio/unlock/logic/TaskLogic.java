/*
 * Gathers task helpers around three shared stores reached through TTApplication: the process SP
 * operator, the process DB operator, and the current-day task list of LockScreenGetCurrDayTask.
 * Prices are looked up in a task's broadcast map by key. After a CPA install, the package name is
 * recorded in "_"-joined strings with the newest first, and the downloaded apk is removed.
 * getSerialOpenCPABeanList posts to the deep-task endpoint, converts each entry with
 * convertTaskData and pairs it with one of its broadcasts. The remaining methods cache the CPA
 * list, the depth list and a dated current-task JSON under fixed DB keys.
 */
package com.evvalio.unlock.logic;

import android.content.Context;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.obj.Broadcast;
import com.evvalio.unlock.obj.SerialOpenCPABean;
import com.evvalio.unlock.obj.Task;
import com.evvalio.unlock.obj.TaskData;
import com.evvalio.unlock.utils.AnyscParamsUtils;
import com.evvalio.unlock.utils.CtrAsyncHttpResponse;
import com.evvalio.unlock.utils.LogUtils;
import com.evvalio.unlock.utils.UserUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.TimeUtils;
import com.callevel.lockview.makemoneytask.LockScreenGetCurrDayTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务相关的业务逻辑
 * 
 */
public class TaskLogic {

	public static final int UNOPEN = 1;// 未打开
	public static final int UNINSTALL = 2;// 未安装
	public static final int DOWNLOADING = 3;
	public static final int UNDOWNED = 4;
	public static final int AUTODOWN = 5;

	/**
	 * Broadcast-map keys for the install and register broadcasts; getSerialOpenCPABeanofFirst
	 * tries BC_INST first and falls back to BC_REGISTER.
	 */
	public static final String BC_INST = "inst";
	public static final String BC_REGISTER = "reg";

	private static final String TAG = TaskLogic.class.getSimpleName();

	/**
	 * 获取当前即将获得的收入
	 * 
	 * @param task
	 * @param key
	 * @return
	 */
	public static int getSoonPriceByBcKey(Task task, String key) {
		int price = 0;
		if (task != null) {
			Map<String, Broadcast> bcList = new HashMap<String, Broadcast>();
			bcList = task.getTaskExec().getBroadcastMap();
			if (bcList != null && bcList.containsKey(key)) {
				price = bcList.get(key).getPrice();
			}
		}
		if (Config.__DEBUG_3_5_0__) {
			Log.e(TAG, "獲取當前即將獲得的收入 ： " + price);
		}
		return price;
	}

	/**
	 * 获取当前即将获得的收入
	 * 
	 * @param taskdata
	 * @param key
	 * @return
	 */
	public static int getSoonPriceByBcKey(TaskData taskdata, String key) {
		int price = 0;
		if (taskdata != null) {
			Map<String, Broadcast> bcList = new HashMap<String, Broadcast>();
			bcList = taskdata.getBroadcastMap();
			if (bcList != null && bcList.containsKey(key)) {
				price = bcList.get(key).getPrice();
			}
		}
		if (Config.__DEBUG_3_5_0__) {
			Log.e(TAG, "獲取當前即將獲得的收入 ： " + price);
		}
		return price;
	}

	/**
	 * 获取当前即将获得的收入
	 * 
	 * @param taskdata
	 * @param index
	 *            序号
	 * @return
	 */
	public static int getSoonPriceOfSerialOpenIndex(TaskData taskdata, int index) {
		int price = 0;
		if (taskdata != null) {
			Map<String, Broadcast> bcList = new HashMap<String, Broadcast>();
			bcList = taskdata.getBroadcastMap();
			if (bcList != null) {
				if (bcList.containsKey("serial_open_" + index)) {
					price = bcList.get("serial_open_" + index)
							.getPrice();
					return price;
				}
			}
		}
		return price;
	}

	/**
	 * 更新一下任务的数据 - 任务类型为CPA，而且安装成功后
	 * 
	 * @param task
	 *            - 当前安装成功的集合
	 * @param CurrMonitorPkname
	 *            - 当前安装成功的包名
	 */
	public static void updateAlreadyExecCpaTaskData(Task task,
			String CurrMonitorPkname, String MonitorBcType, String reslutCode) {

		// 存储临时存储当前的安装成功的包名获取当前的包名进行拆分
		LogUtils.getInstance().printf("log_file_depth_task", TAG, "更新执行的CPA——需要更新的CPA包名", LogType.INFO, CurrMonitorPkname);
		// The SP list only grows when the name is not already contained. Starting from "",
		// installing "com.a" stores "com.a_", and "com.b" then stores "com.b_com.a_".
		String pkname = TTApplication.getProcessDataSPOperator().getValueByKey(
				"sqlite_task_already_exec_cpa_pkname", "");
		if (pkname != null && CurrMonitorPkname != null
				&& !pkname.contains(CurrMonitorPkname)) {
			pkname = CurrMonitorPkname + "_" + pkname;
			LogUtils.getInstance().printf("log_file_depth_task", TAG, "更新执行的CPA——更新后已安装的CPA包名", LogType.INFO, pkname);
			TTApplication.getProcessDataSPOperator().putValue(
					"sqlite_task_already_exec_cpa_pkname", pkname);
		}
		// The apk is deleted and the DB key named after the exec name is removed for every
		// broadcast type. This happens before the serial_open check, so ordinary sign-ins also
		// clean up.
		String localApkName = task.getTaskExec().getName();
		String path = Constant.FILE_UXLOCK_DOWNLOAD_CPA + File.separator
				+ localApkName + ".apk";
		File f = new File(path);
		if (f.exists()) {
			f.delete();
		}
		delKeyToDB(TTApplication.getTTApplication(), localApkName);

		// MonitorBcType must be non-null because contains is called on it. Only serial_open_
		// broadcast types reach the DB list below.
		if (!MonitorBcType.contains("serial_open_")) {
			return;// 如果是普通签到，则在此退出，不执行以下代码
		}

		// 处理保存今天签到过的CPA的pkname
		String pkNames = TTApplication.getProcessDataDBOperator()
				.getValueByKey("db_serial_task_already_exec_cpa_pkname",
						"");
		// A missing value is turned into "" so that the contains check and the prepend below work
		// on first use.
		pkNames = (pkNames == null ? "" : pkNames);
		if (CurrMonitorPkname != null
				&& !pkNames
						.contains(CurrMonitorPkname)) {
			pkNames = CurrMonitorPkname + "_" + pkNames;
			TTApplication.getProcessDataDBOperator()
					.putValue(
							"db_serial_task_already_exec_cpa_pkname",
							pkNames);
			if (LogUtils.isLogSwitch()) {
				LogUtils.getInstance().printf("log_file_depth_task", TAG, "更新今天已签到的CPA包名", LogType.INFO, pkNames);
			}
		}
	}

	/**
	 * onCreate supplies the normal request parameters for the encrypted POST. The listener gets
	 * null on failure and a list on success, which may be empty, so callers can tell the two
	 * apart.
	 */
	public static void getSerialOpenCPABeanList(final Context context,
			final onSerialOpenCpaListener onSerialOpenCpaListener) {
		CtrAsyncHttpResponse.ExecuteHttpRequest(context,
				"/task/data/deepTasks",
				RequestType.POST_ENCRYPTION, new HttpResponseCallback() {
					@Override
					public void onSuccess(String jsondata) {
						List<SerialOpenCPABean> serialOpenCPABeanList = new ArrayList<SerialOpenCPABean>();
						if (LogUtils.isLogSwitch()) {
							LogUtils.getInstance().printf(
									"log_file_depth_task",
									TAG,
									"服务器给出的深度任务数据",
									LogType.INFO,
									""
											+ jsondata);
						}
						if (Config.__DEBUG_3_5_8__) {
							Log.e(TAG, "服务器给出的深度任务数据: " + jsondata);
						}
						// Malformed JSON or a missing "data" field still reaches the listener with
						// an empty list. An exception thrown part way leaves the entries parsed
						// before it in the list.
						if (GsonUtils.isGoodJson(jsondata)) {
							try {
								JSONObject jsonObject = new JSONObject(jsondata);
								if (jsonObject.has("data")) {
									String data = jsonObject.getString("data");
									// "data" is read as a string and parsed again as an array.
									JSONArray jsonArray = new JSONArray(data);
									if (jsonArray.length() > 0) {
										for (int i = 0; i < jsonArray.length(); i++) {
											JSONObject json = jsonArray
													.getJSONObject(i);
											TaskData taskData = convertTaskData(json);
											// The bean gets a single broadcast chosen by
											// getBroadcastByBroadcastMap. A task without a
											// broadcast map gets a null broadcast.
											Broadcast broadcast = getBroadcastByBroadcastMap(taskData
													.getBroadcastMap());
											serialOpenCPABeanList
													.add(new SerialOpenCPABean(
															broadcast, taskData));
											if (Config.__DEBUG_3_5_8__) {
												Log.e("test", "json: "
														+ json.toString());
											}
										}
										if (Config.__DEBUG_3_5_8__) {
											Log.e("test",
													GsonUtils
															.toJson(serialOpenCPABeanList));
										}
									} else {
										if (Config.__DEBUG_3_5_8__) {
											Log.e("test",
													"jsonArray lenght == 0");
										}
									}
								}
							} catch (Exception e) {
								Log.e("test", "解析错误: " + e.getMessage());
							}
						}
						if (onSerialOpenCpaListener != null) {
							onSerialOpenCpaListener
									.onComplete(serialOpenCPABeanList);
						}
					}

					@Override
					public JSONObject onCreate() {

						return AnyscParamsUtils.pramsNromal();
					}

					@Override
					public void onFailure(String error) {
						if (onSerialOpenCpaListener != null) {
							onSerialOpenCpaListener.onComplete(null);
						}
					}
				});
	}

	/**
	 * JSONObject 解析为 TaskData
	 *
	 * @param taskMap
	 * @return
	 * @throws org.json.JSONException
	 */
	private static TaskData convertTaskData(JSONObject taskMap)
			throws JSONException {
		// The fields pkg, id, name, detail, cv, version, download and icon are required, and a
		// missing one throws JSONException out to the caller. limitOfShow, price and dtype fall
		// back to 0 only when present but unreadable, and otherwise keep the TaskData default.
		TaskData tempdata = new TaskData();
		String pkName = taskMap.getString("pkg");
		tempdata.setId(taskMap.getString("id"));
		tempdata.setName(taskMap.getString("name"));
		if (taskMap.has("limitOfShow")) {
			try {
				tempdata.setLimitOfShow(taskMap.getInt("limitOfShow"));
			} catch (Exception e) {
				tempdata.setLimitOfShow(0);
			}
		}
		tempdata.setDetail(taskMap.getString("detail"));

		if (taskMap.has("price")) {
			try {
				tempdata.setPrice(taskMap.getInt("price"));
			} catch (Exception e) {
				tempdata.setPrice(0);
			}
		}

		if (taskMap.has("dtype")) {
			try {
				tempdata.setDtype(taskMap.getInt("dtype"));
			} catch (Exception e) {
				tempdata.setDtype(0);
			}
		}

		tempdata.setCv(taskMap.getString("cv"));
		tempdata.setVersion(taskMap.getString("version"));
		tempdata.setPkg(pkName);
		tempdata.setDownload(taskMap.getString("download"));
		tempdata.setId(taskMap.getString("id"));
		tempdata.setIconUrl(taskMap.getString("icon"));

		if (taskMap.has("broadcast")) {
			String bcJson = taskMap.getString("broadcast");
			Map<String, Broadcast> tempmap = new HashMap<String, Broadcast>();
			try {
				// A broadcast JSON that fails to parse is printed and leaves the broadcast map
				// unset, so the price lookups return 0.
				tempmap = new Gson().fromJson(bcJson,
						new TypeToken<Map<String, Broadcast>>() {
						}.getType());
				tempdata.setBroadcastMap(tempmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (taskMap.has("size")) {
			try {
				// Size arrives as a string and is parsed as a float, so "12.5" gives 12.5f, while
				// "abc" or a missing field gives 0.
				tempdata.setSize(Float.parseFloat(taskMap.getString("size")));
			} catch (Exception e) {
				tempdata.setSize(0);
			}
		} else {
			tempdata.setSize(0);
		}
		if (taskMap.has("thumbnails")) {
			String thumbnailsStr = taskMap.getString("thumbnails");
			// Unlike the broadcast parse, a thumbnails parse failure is not caught here and
			// escapes to the caller.
			List<String> thumbnails = new Gson().fromJson(thumbnailsStr,
					new TypeToken<List<String>>() {
					}.getType());
			tempdata.setThumbnails(thumbnails);
		}
		// 用户ID_任务id_日期
		tempdata.setCheckid(UserUtil.getUid() + "_" + tempdata.getId() + "_"
				+ TimeUtils.getDateForCurrent());

		// Status defaults to 0 both when it is absent and when it is unreadable.
		if (taskMap.has("status")) {
			try {
				tempdata.setStatus(taskMap.getInt("status"));
			} catch (Exception e) {
				tempdata.setStatus(0);
			}
		} else {
			tempdata.setStatus(0);
		}

		return tempdata;
	}

	private static Broadcast getBroadcastByBroadcastMap(
			Map<String, Broadcast> broadcastMap) {
		// The loop keeps overwriting, so the value visited last in the map's iteration order is
		// returned; a null or empty map gives null.
		Broadcast broadcast = null;
		if (broadcastMap != null && broadcastMap.size() > 0) {
			Iterator<Map.Entry<String, Broadcast>> entries = broadcastMap.entrySet()
					.iterator();
			while (entries.hasNext()) {
				Map.Entry<String, Broadcast> entry = entries.next();
				broadcast = entry.getValue();
			}
		}
		return broadcast;
	}


	/**
	 * 获取全部的CPA的集合，优先读取缓存，否则取当天任务中的CPA。
	 *
	 * @param context
	 * @return
	 */
	public static List<TaskData> getAllCpaList(Context context) {
		// A cache that is non-empty but is not valid JSON returns an empty list and is not
		// rebuilt. The day's tasks are used only when the cache is null or "".
		List<TaskData> taskDatas = new ArrayList<TaskData>();

		String json = getCacheCpaList(context);
		if (json != null && !json.equals("")) {
			if (GsonUtils.isGoodJson(json)) {
				List<TaskData> cacheTaskDatas = GsonUtils.getGson().fromJson(json,
						new TypeToken<List<TaskData>>() {
						}.getType());
				taskDatas = cacheTaskDatas;
				LogUtils.getInstance().printf("log_file_depth_task", TAG,
						"缓存的总的CPA列表",
						LogType.INFO, getNameFromTaskDatas(taskDatas));
			}
		} else {
			List<Task> tempTasks = LockScreenGetCurrDayTask.getInstance().GetCurrDayTaskList();
			if (tempTasks != null) {
				List<TaskData> newTaskDatas = new ArrayList<TaskData>();
				for (Task task : tempTasks) {
					// Only tasks of type "004" contribute. getType() must be non-null.
					if (task.getType().equals("004")) {
						List<TaskData> tempTDatas = task.getTaskdata();
						if (tempTDatas != null && tempTDatas.size() > 0) {
							for (TaskData taskData : tempTDatas) {
								newTaskDatas.add(taskData);
							}
						}
					}
				}
				taskDatas = newTaskDatas;
				// An empty result is not cached, so the next call tries the day's tasks again.
				if (taskDatas != null && !taskDatas.isEmpty()) {
					putCacheCpaList(context, GsonUtils.toJson(taskDatas));
				}
			}

		}

		return taskDatas;
	}


    /**
     * Builds "name(type); " for each bean that has a broadcast, and leaves out the name when the
     * task data is null. For example, two beans give "Foo(reg); (inst); ", and a null or empty
     * list gives the fixed no-data text.
     */
    public static String getNameFromSerialOpenCPABeans (List<SerialOpenCPABean> serialOpenCPABeans) {
        if (serialOpenCPABeans != null && !serialOpenCPABeans.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            for (SerialOpenCPABean serialOpenCPABean: serialOpenCPABeans) {
                if (serialOpenCPABean != null && serialOpenCPABean.getBroadcast() != null) {
                    Broadcast broadcast = serialOpenCPABean.getBroadcast();
                    TaskData taskData = serialOpenCPABean.getTaskData();
                    if (taskData != null) {
                        sb.append(taskData.getName());
                    }
                    sb.append("(").append(broadcast.getType()).append(")").append("; ");
                }
            }

            return sb.toString();
        } else {
            return "无数据";
        }
    }

	/**
	 * Joins task names as "name; " and skips null entries.
	 */
	public static String getNameFromTaskDatas (List<TaskData> taskDataList) {
		if (taskDataList != null && !taskDataList.isEmpty()) {
			StringBuffer sb = new StringBuffer();
			for (TaskData taskData: taskDataList) {
				if (taskData != null) {
					sb.append(taskData.getName()).append("; ");
				}
			}

			return sb.toString();
		} else {
			return "无数据";
		}
	}

	/**
	 * 未标记为可保留时，删除本地的当天任务缓存
	 */
	public static void ClearTaskCache(Context context) {
		// The flag defaults to false, so the day's task cache is deleted unless it has been set to
		// true. The update state is cleared before the deletion.
		boolean isDel = TTApplication.getProcessDataSPOperator().getValueByKey(
				"sp_is_del_cache_file", false);
		LogUtils.getInstance().printf("log_file_task", TAG, "是否可以删除本地缓存数据",
				LogType.INFO, "是否可以删除本地数据！！！！！！isDel " + isDel);
		if (!isDel) {
			TTApplication.getProcessDataSPOperator().putValue(
					"sp_local_lockscreen_task_update_state", false);
			LockScreenGetCurrDayTask.getInstance().DeleTaskListCurrDay();
		}
	}

	/**
	 * Raw JSON of the full CPA list that getAllCpaList reads; null when nothing is stored.
	 */
	public static String getCacheCpaList(Context context) {
		return TTApplication.getProcessDataDBOperator().getValueByKey(
				"sqlite_task_cap_list", null);
	}
	
	public static void putCacheCpaList(Context context, String value) {
		TTApplication.getProcessDataDBOperator().putValue(
				"sqlite_task_cap_list", value);
	}
    
    /**
     * Same pattern as the CPA list, under a separate key for the depth list.
     */
    public static String getCacheDepthCpaList(Context context) {
		return TTApplication.getProcessDataDBOperator().getValueByKey(
				"sqlite_task_depth_cap_list", null);
	}

	public static void putCacheDepthCpaList(Context context, String value) {
		TTApplication.getProcessDataDBOperator().putValue(
				"sqlite_task_depth_cap_list", value);
	}
	
	public interface onSerialOpenCpaListener {
		public void onComplete(List<SerialOpenCPABean> serialOpenCPABeanList);
	}

	// 具有时效性的数据缓存
	public static String getCurrTaskJson(Context context) {
		// The stored value has the form date@@json, as written by putCurrTaskJson. If the JSON
		// itself contains "@@", the split gives more than two parts and null is returned.
		String json = null;
		String value = TTApplication.getProcessDataDBOperator().getValueByKey(
				"sqlite_curr_date_lockscreen_task_jsondata", null);
		if (value != null) {
			String[] values = value.split("@@");
			if (values.length == 2) {
				json = values[1];
			}
		}
		return json;
	}

	public static String getCurrTaskChangeDate(Context context) {
		String date = null;
		String value = TTApplication.getProcessDataDBOperator().getValueByKey(
				"sqlite_curr_date_lockscreen_task_jsondata", null);
		if (value != null) {
			String[] values = value.split("@@");
			if (values.length == 2) {
				date = values[0];
			}
		}
		return date;
	}

	public static void putCurrTaskJson(Context context, String value) {
		// A null value stores null instead of a dated entry, so both readers return null
		// afterwards.
		if (value != null) {
			TTApplication.getProcessDataDBOperator().putValue(
					"sqlite_curr_date_lockscreen_task_jsondata",
					TimeUtils.getDateForCurrent() + "@@" + value);
		} else {
			TTApplication.getProcessDataDBOperator().putValue(
					"sqlite_curr_date_lockscreen_task_jsondata", null);
		}

	}

	public static String getValueFromDB(Context context, String key) {
		return TTApplication.getProcessDataDBOperator().getValueByKey(key, null);
	}

	public static void putValueToDB(Context context, String key, String value) {
		TTApplication.getProcessDataDBOperator().putValue(key, value);
	}

	public static void delKeyToDB(Context context, String key) {
		TTApplication.getProcessDataDBOperator().delValueByKey(key);
	}

	/**
	 *
	 * 获取安装或注册广播对应的包
	 *
	 * @param taskData
	 * @return
	 */
	public static SerialOpenCPABean getSerialOpenCPABeanofFirst(
			TaskData taskData) {
		// taskData must be non-null. The install broadcast is preferred over register, and null is
		// returned when neither key exists or the map is null.
		SerialOpenCPABean serialOpenCPABean = null;
		Map<String, Broadcast> broadcastMap = taskData.getBroadcastMap();
		if (broadcastMap != null) {
			if (broadcastMap.containsKey(BC_INST)) {
				serialOpenCPABean = new SerialOpenCPABean(broadcastMap
						.get(BC_INST), taskData);
			} else if (broadcastMap.containsKey(BC_REGISTER)) {
				serialOpenCPABean = new SerialOpenCPABean(broadcastMap
						.get(BC_REGISTER), taskData);
			}
		}
		return serialOpenCPABean;
	}

}
