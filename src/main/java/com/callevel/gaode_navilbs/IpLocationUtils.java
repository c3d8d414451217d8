package com.callevel.gaode_navilbs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @description 定位不到时按本机 IP 查询所在地区：1 用新浪、2 用淘宝的 IP 库；成功时回调该地区的 json。
 */
public class IpLocationUtils {
	private static final String SINA_URL = "http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=json";
	private static final String TAOBAO_URL = "http://ip.taobao.com/service/getIpInfo.php?ip=myip";
	private static IpLocationUtils mIpLocationUtils;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public interface Callback {
		void onSuccess(String str);

		void onFailure(String excep);
	}

	public static IpLocationUtils getInstance(Context context) {
		if (null == mIpLocationUtils) {
			mIpLocationUtils = new IpLocationUtils();
		}
		return mIpLocationUtils;
	}

	/**
	 * The answer comes back on the main thread. Taobao wraps the area in "data", so that object is
	 * handed on; an answer naming no province (taobao: region) is a failure.
	 */
	public void getLocationByIp(final Callback callback, final int src) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = null;
				String error = null;
				try {
					JSONObject json = new JSONObject(get(src == 1 ? SINA_URL : TAOBAO_URL));
					if (src != 1) {
						json = json.optJSONObject("data");
					}
					if (json != null && (json.optString("province").length() > 0
							|| json.optString("region").length() > 0)) {
						result = json.toString();
					} else {
						error = "no location for this ip";
					}
				} catch (Exception e) {
					error = String.valueOf(e);
				}
				final String success = result;
				final String failure = error;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (success != null) {
							callback.onSuccess(success);
						} else {
							callback.onFailure(failure);
						}
					}
				});
			}
		}).start();
	}

	private static String get(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
