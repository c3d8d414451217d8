/*
 * Checks whether a red-packet task, stored as JSON under the "hongBaoTask" key, has a period
 * starting in the current hour, and then submits it. After a success, or after one of four failure
 * codes, it removes that hour's period from the stored copy. canCommit parses the stored JSON into
 * hongBaoTask and passes it to setTask. commit reads that field's type and id, so it needs a prior
 * canCommit that found a task. updateHongBaoTask writes the shortened period list back under the
 * same key, so the next canCommit sees no match for that hour. getBonusHint is separate and only
 * maps an amount to a hint text.
 */
package com.obvelia.lock.plugs.widget.middlePage.operator;

import android.content.Context;
import android.util.Log;

import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.interfaces.ResponseListener;
import com.evvalio.unlock.obj.Config;
import com.evvalio.unlock.obj.ConfigPeriods;
import com.evvalio.unlock.obj.Task;
import com.evvalio.unlock.utils.LogUtils;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 中间页红包任务 操作器
 * 
 */
public class MiddlePageRedPkgTaskOperator extends MiddlePageTaskOperator<Task> {

	private static final String TAG = MiddlePageRedPkgTaskOperator.class.getSimpleName();

	/**
	 * Created lazily and then shared; every getInstance call replaces its context with the one
	 * passed in.
	 */
	private static MiddlePageRedPkgTaskOperator instance = null;

	/**
	 * The task last parsed by canCommit; commit and updateHongBaoTask both work on this object.
	 */
	private Task hongBaoTask;

	public static MiddlePageRedPkgTaskOperator getInstance(Context context) {
		if (instance == null) {
			instance = new MiddlePageRedPkgTaskOperator(context);
		}
		instance.setContext(context);
		return instance;
	}

	private MiddlePageRedPkgTaskOperator(Context context) {
		super(context);
	}

	@Override
	public boolean canCommit() {
		boolean isCan = false;
		// A missing key yields "", which fails the length check, so canCommit returns false.
		String hongBaoTaskDataJson = TTApplication.getProcessDataDBOperator().getValueByKey("hongBaoTask", "");
		if (hongBaoTaskDataJson != null && hongBaoTaskDataJson.length() > 0) {
			try {

				// If parsing throws, hongBaoTask keeps its previous value, setTask is skipped and
				// the result stays false.
				hongBaoTask = GsonUtils.loadAs(hongBaoTaskDataJson, Task.class);
				setTask(hongBaoTask);
				isCan = isShowHongBao();
			} catch (Exception e) {
				Log.e(TAG, "hongBaoTask", e);
			}
		}
		return isCan;
	}

	@Override
	public void commit(final ResponseListener responseListener) {
		commitTask(context, hongBaoTask.getType(), hongBaoTask.getId(), new ResponseListener() {

			@Override
			public void onSuccess(String data) {
				// Dropping the current hour's period makes canCommit return false for the rest of
				// this hour.
				updateHongBaoTask();
				
				if (LogUtils.isLogSwitch()) {
					LogUtils.getInstance().printf("log_file_task", TAG, "提交红包任务成功", LogType.INFO, "data: " + data,
							"剩余数据: " + TTApplication.getProcessDataDBOperator().getValueByKey("hongBaoTask", ""));
				}
				
				if (responseListener != null) {
					responseListener.onSuccess(data);
				}
			}

			@Override
			public void onFailure(String error) {
				// Only these four codes consume the current hour's period; any other failure leaves
				// the stored task unchanged. The caller hears of every failure.
				if (error != null &&(error.equals("500") || error.equals("501") ||  error.equals("506") ||error.equals("507"))) {
					// Codes 506 and 507 also show a toast, while 500 and 501 only consume the
					// period.
					switch (error) {
					case "506":
						TTApplication.showToast("主银，今天的红包已经抢完啦，明天再来吧~");
						break;
					case "507":
						TTApplication.showToast("主银，您与红包君擦肩而过，有缘再见~~");
						break;
					default:
						break;
					}
					updateHongBaoTask();
				}
				if (responseListener != null) {
					responseListener.onFailure(error);
				}
				if (LogUtils.isLogSwitch()) {
					LogUtils.getInstance().printf("log_file_task", TAG, "提交红包任务失败", LogType.ERROR, "原因: " + error,
							"剩余数据: " + TTApplication.getProcessDataDBOperator().getValueByKey("hongBaoTask", ""));
				}
			}
		});
	}

	/**
	 * 红包是否在有效区间
	 */
	private boolean isShowHongBao() {
		boolean isShow = false;
		Task task = hongBaoTask;
		if (task != null) {

			Config taskConfig = task.getConfig();
			if (taskConfig != null) {
				List<ConfigPeriods> periodses = taskConfig.getPeriods();
				if (null == periodses || periodses.size() <= 0) {
				} else {
					// A period matches when its start begins with this hour text; if it is "09", a
					// start of "09:00" matches but "9:00" does not.
					String currentHour = TimeUtils.getDateForCurrent("HH");
					for (ConfigPeriods period : periodses) {
						String start = period.getStart();

						if (com.evvalio.constants.Config.__DEBUG_3_5_8__) {
							Log.e(TAG, "currentHour: " + currentHour + " start: " + start);
						}

						// Null starts are skipped, and the first match ends the loop.
						if (start == null || !start.startsWith(currentHour)) {
						} else {
							isShow = true;
							break;
						}
					}
				}
			}
		}
		return isShow;
	}

	/**
	 * 每小时只会进行一次提交 所以，每小时要将保存的数据删除
	 */
	private void updateHongBaoTask() {
		if (hongBaoTask != null) {
			Config taskConfig = hongBaoTask.getConfig();
			if (taskConfig != null) {
				List<ConfigPeriods> periodses = taskConfig.getPeriods();
				if (null == periodses || periodses.size() <= 0) {
				} else {
					// Rebuilds the list without the current hour's periods; with starts "09:00"
					// and "14:00" at hour "09", only "14:00" is kept. A null or empty list is
					// neither changed nor saved.
					List<ConfigPeriods> newPeriodses = new ArrayList<>();
					String currentHour = TimeUtils.getDateForCurrent("HH");
					for (ConfigPeriods period : periodses) {
						String start = period.getStart();

						if (start == null || !start.startsWith(currentHour)) {
							newPeriodses.add(period);
						}
					}

					hongBaoTask.getConfig().setPeriods(newPeriodses);
					// 更新hongBaoTask 数据 对比现在的时间 更新 periodses
					TTApplication.getProcessDataDBOperator().putValue("hongBaoTask", GsonUtils.toJson(hongBaoTask));
				}
			}
		}

	}

	/**
	 * Each range is checked in turn, and the default text covers every amount outside them. For
	 * example, 2500 returns early, 1505 falls between 1500 and 1510 and keeps the default, and so
	 * do 45 and anything below 30.
	 */
	public static String getBonusHint(int gain) {
		String text;
		text = "我有点小，主人别嫌弃我，下次我会变大";
		if (gain > 2000) {
			text = "哇唔，巨无霸红包，运气屌到爆了";
			return text;
		}
		if (gain >= 1510 && gain <= 2000)
			text = "这是颜值逆天的节奏呀";
		else if (gain >= 1210 && gain <= 1500)
			text = "运气好的,挡也挡不住哇~";
		else if (gain >= 910 && gain <= 1200)
			text = "扶老奶奶过马路,人品爆表了哟";
		else if (gain >= 510 && gain <= 900)
			text = "红包金额高于80%的小伙伴哦！";
		else if (gain >= 310 && gain <= 500)
			text = "一不小心被幸运女神眷顾啦！";
		else if (gain >= 160 && gain <= 300)
			text = "哎哟不错哦，钱不少嘛！";
		else if (gain >= 110 && gain <= 150)
			text = "距离高额红包只有一步之遥啦！";
		else if (gain >= 80 && gain <= 100)
			text = "高额红包与你擦肩而过，不要气馁哦";
		else if (gain >= 50 && gain <= 70)
			text = "轻轻的我来了，重重的下次过来";
		else if (gain >= 30 && gain <= 40)
			text = "爹妈把我生的小，下次我大哥会来的";
		return text;
	}
}
