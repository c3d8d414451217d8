/*
 * Collects app, device and network details into the request objects sent to the server.
 * getInstance keeps one shared instance built from the first Context passed in. getFirmware and
 * getAllMessageConnectNet each build a fresh object on every call, from PhoneUtils, the app's fm
 * value and process-wide preferences.
 */
package com.evvalio.unlock.upgrade;

import android.content.Context;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.ConnectNetMessage;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.obj.Firmware;
import com.evvalio.unlock.utils.ClientUtils;
import com.obvelia.common.utils.FileUtils;
import com.obvelia.common.utils.PhoneUtils;

public class RecordLog {

	private Context context;
	private ClientUtils clientutils;
	private PhoneUtils pu;
	private final String TAG = "RecordLog";
	/**
	 * Created on the first getInstance call. Any context passed on a later call is ignored.
	 */
	private static RecordLog mRecordLog;

	public RecordLog(Context c) {
		this.context = c;
		pu = TTApplication.getPhoneUtils();
		clientutils = ClientUtils.getInstance(c);
	}

	public static RecordLog getInstance(Context c) {
		if (mRecordLog == null) {
			mRecordLog = new RecordLog(c);
		}
		return mRecordLog;
	}

	public Firmware getFirmware() {
		Firmware f = new Firmware();
		f.setClientVersion(pu.getPhoneAppVersion(context.getPackageName()));
		String baseValue = FileUtils.getFmOfApp(context);
		f.setFm(baseValue);
		f.setImei(pu.getPhoneImeiNum());
		f.setImsi(pu.getPhoneImsiNum());
		// Keeps only the first two space-separated words, joined by "_": "Nexus 5 X" becomes
		// "Nexus_5". getAllMessageConnectNet applies the same rule.
		String models = android.os.Build.MODEL;
		if (models.contains(" ")) {
			String[] MobileModelsplit = models.split(" ");
			models = MobileModelsplit[0] + "_" + MobileModelsplit[1];
		}
		f.setModel(models);
		// Wi-Fi is reported whenever it is on, ahead of any mobile network type.
		if (pu.isPhoneCurrWifiOpen()) {
			f.setNetEnv("WIFI");
		} else {
			f.setNetEnv(pu.getPhoneUseNetWorkType());
		}
		f.setOperators(pu.getPhoneUseMobileType());
		f.setOs("android-" + android.os.Build.VERSION.RELEASE);

		f.setPkg(pu.getAndroidManifestInfo().packageName);
		f.setResolution(pu.getPhoneDistinGuishability());
		return f;
	}

	/**
	 * Every getAllMessageConnectNet call replaces this field, and the same object is also
	 * returned.
	 */
	private ConnectNetMessage cnm;

	public ConnectNetMessage getAllMessageConnectNet() {
		cnm = new ConnectNetMessage();
		// 设置版本号
		cnm.setVersion(pu.getPhoneAppVersion(context.getPackageName()));
		// 设置imei
		cnm.setImei(pu.getPhoneImeiNum());
		// 设置imsi
		cnm.setImsi(pu.getPhoneImsiNum());
		// 设置语言
		cnm.setLanguage(pu.getPhoneUseLanguage());
		// 分辨率
		cnm.setDesty(pu.getPhoneDistinGuishability());
		// 运营商方式
		try {
			// A NullPointerException from the operator lookup falls back to an empty string
			// instead of failing the whole message.
			cnm.setMobileType(pu.getPhoneUseMobileType());
		} catch (NullPointerException e) {

			cnm.setMobileType("");
		}
		// 设置mac地址
		cnm.setMac(pu.getLocalMacAddress());
		if (Config.__DEBUG_2_9_6__)
			Log.e(TAG, "mac is : " + cnm.getMac());

		// 设置网络类型
		if (pu.isPhoneCurrWifiOpen()) {
			cnm.setNetworkType("WIFI");
		} else {
			cnm.setNetworkType(pu.getPhoneUseNetWorkType());
		}
		// 设置freemefm
		String baseValue = FileUtils.getFmOfApp(context);
		if (Config.__DEBUG_2_9_1__)
			Log.e(TAG, "fm value is : " + baseValue);

		try {
			if (baseValue != null && !baseValue.equals("")) {
				// Re-decodes the bytes from the platform default charset as UTF-8. A null or empty
				// value, or any exception, leaves the raw value.
				cnm.setFmPkgName(new String(baseValue.getBytes(), "UTF-8"));
			} else {
				cnm.setFmPkgName(baseValue);
			}
		} catch (Exception e) {
			e.printStackTrace();
			cnm.setFmPkgName(baseValue);
		}
		// 下载方式
		cnm.setDownloadMethod(clientutils.getDownLoadType(baseValue));
		// 客户端访问的商店源和类型
		cnm.setVistorStoreSource(context.getString(R.string.visitStoreType));
		cnm.setStoreType(context.getString(R.string.storetype));
		// 设置自动切换 0手动切换 1自动切换
		if (TTApplication.getProcessDataSPOperator().getValueByKey(
				"dailyup", false)) {
			// autoSwitch is "1" only when the "dailyup" preference is true. The preference
			// defaults to false, which gives "0".
			cnm.setAutoSwitch("1");
		} else {
			cnm.setAutoSwitch("0");
		}
		// 杀毒软件检测情况，固定为0
		cnm.setSafetySwitch("0");
		cnm.setClientType(context.getString(R.string.clientType));

		String models = android.os.Build.MODEL;
		if (models.contains(" ")) {
			String[] MobileModelsplit = models.split(" ");
			models = MobileModelsplit[0] + "_" + MobileModelsplit[1];
		}
		cnm.setPhoneModel(models);
		String client_install_flag = TTApplication
				.getProcessDataSPOperator()
				.getValueByKey(
						"client_fir_install_flag", "");
		// isNew is "1" while "client_fir_install_flag" is absent or empty, and "0" once anything
		// is stored under that key.
		if (client_install_flag == null || client_install_flag.equals("")) {
			cnm.setIsNew("1");
		} else {
			cnm.setIsNew("0");
		}

		cnm.setGender("female");
		return cnm;
	}

}
