/*
 * Appends tab-separated log entries to a text file for each date, but only while a stored switch
 * is on. printf checks the switch through isLogSwitch and builds one line of eight columns. It
 * writes a header row first when that date's file does not exist yet. setLogSwitch and isLogSwitch
 * read and write the same stored key. getInstance hands out one lazily created shared instance.
 */
package com.evvalio.unlock.utils;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.LogType;
import com.obvelia.common.utils.FileUtils;
import com.obvelia.common.utils.TimeUtils;

import java.io.File;

/**
 * 在log开关打开时，把日志按照固定的格式（以制表符分隔的各列）输出到txt文件，
 * 并且把相关数据保留在sdcard上，每天一个文件。
 * 
 */
public class LogUtils {

	public static final String SP_KEY_LOCAL_LOG_SWITCH = "sp_key_local_log_switch";

	private static final String TAG = LogUtils.class.getSimpleName();

	private static LogUtils mLogUtils;
	/**
	 * tag 列表
	 */
	public static final String FILE_TAG_CLIENT = "log_file_client";

	public static final String FILE_TAG_COMMUNITY = "log_file_comm";

	public static final String FILE_TAG_LOCK = "log_file_lock";

	public static final String FILE_TAG_MIDPAGE = "log_file_midpage";

	public static final String FILE_TAG_TASK = "log_file_task";

	public static final String FILE_TAG_DEPTH_TASK = "log_file_depth_task";

	public static final String FILE_TAG_WIFI_AUTO = "log_file_wifi_auto";

	/**
	 * 本地缓存log相关
	 */

	public static final String FILE_LOCAL_LOG = "log_ttlocker_";

	public static LogUtils getInstance() {
		if (mLogUtils == null) {
			mLogUtils = new LogUtils();
		}
		return mLogUtils;
	}

	private String FILE_SUFFIX = ".txt";

	public void LogDebug(String TAG, String message) {
	}

	public void LogError(String TAG, String message) {
	}

	public void LogDebugUrl(String TAG, String message) {
	}

	public void DelLogFiles() {
	}

	/**
	 * 根据传入的参数拼接一条日志，并写入到当天的log文件中。
	 * 
	 * @param filename 模块名称
	 * @param tag 类名
	 * @param s_title 概要
	 * @param type 日志类别
	 * @param desc 描述
	 */
	public synchronized void printf(String filename, String tag,
			String s_title, LogType type, String... desc) {

		// Nothing is written, and no directory is created, while the switch is off or cannot be
		// read.
		if (isLogSwitch()) {
			try {
				String pathPrefix = Constant.FILE_UXLOCK_CONFIG_LOG;

				File files = new File(pathPrefix);
				// Creates the log directory before the file is saved; if the directory already
				// exists this does nothing.
				files.mkdirs();
				// One file per date string, so every entry written on the same date goes into the
				// same file.
				String path = pathPrefix + FILE_LOCAL_LOG
						+ TimeUtils.getDateForCurrent() + FILE_SUFFIX;
				File file = new File(path);
				StringBuffer sb = new StringBuffer();
				// Each description piece is followed by two spaces, e.g. {"a","b"} gives "a  b  ";
				// an empty desc leaves the last column empty.
				for (String str : desc) {
					sb.append(str).append("  ");
				}
				// A null type, or any type other than the three checked below, falls back to the
				// debug label.
				String logType = "调试";
				if (LogType.ERROR.equals(type)) {
					logType = "错误";
				} else if (LogType.INFO.equals(type)) {
					logType = "正常";
				} else if (LogType.WARING.equals(type)) {
					logType = "警告";
				}
				/**
				 * 各列依次为：模块名称、类别、版本号、日期、时间、类名、概要、描述
				 */
				String savestr = filename + "\t" + logType + "\t"
						+ TTApplication.getPhoneUtils().getPhoneAppVersion()
						+ "\t" + TimeUtils.getDateForCurrent() + "\t"
						+ TimeUtils.getCurrTime() + "\t" + tag + "\t"
						+ s_title + "\t" + sb.toString() + "\n";

				// The header row is written only when the file is being created; synchronized
				// stops two threads on this instance from both finding the file missing and both
				// writing a header.
				if (file.exists()) {
					// 将数据写入已存在的文件中去
					FileUtils.WriteStringAppendToFileMethod1(
							path,
							"\n"
									+ new String(savestr.getBytes(), "UTF-8"));
				} else {
					String str = "模块名称\t" + "类别\t" + "版本号\t" + "日期\t" + "时间\t"
							+ "类名\t" + "概要\t" + "描述\n";

					// 创建文本保存数据
					FileUtils.saveStrToFile(path, str + savestr, "UTF-8");
				}
			} catch (Exception e) {
				// Failures are not rethrown; the caller only sees a toast naming the tag and the
				// title.
				e.printStackTrace();
				TTApplication.showToast("日志保存失败！！！！" + tag + "\n" + s_title);
			}
		}
	}

	/**
	 * 判断是否打开log记录
	 * 
	 * @return log开关是否打开，读取失败时为false
	 */
	public static boolean isLogSwitch() {
		boolean flag = false;
		try {
			// Any failure while reading the store counts as off.
			flag = TTApplication.getProcessDataSPOperator().getValueByKey("log_switch", false);
		} catch (Exception e) {

		}
		return flag;
	}

	/**
	 * 设置日志开关
	 * 
	 * @param logSwitch
	 */
	public static void setLogSwitch(boolean logSwitch) {
		TTApplication.getProcessDataSPOperator().putValue("log_switch",
				logSwitch);
	}
}
