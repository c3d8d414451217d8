/*
 * Wraps Apache HttpClient calls and Wi-Fi queries for the app. sendMessageToServerByPostFun posts
 * form-encoded pairs and reduces the reply to "success" or "error". getStringFromUrl returns a
 * response body or null. getCurrDnsInfo and getCurrNetState describe the current network.
 * commitMessToServer gathers device details from RecordLog into form pairs and posts them through
 * sendMessageToServerByPostFun, so it depends on rl, which only the two-argument constructor sets.
 */
package com.evvalio.unlock.utils;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.ConnectNetMessage;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.upgrade.RecordLog;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class NetUtils {
	private final static String TAG = "NetUtils";

	private Context context;

	/**
	 * Source of the device details posted by commitMessToServer; it stays null when the
	 * one-argument constructor is used.
	 */
	private RecordLog rl;

	private ConnectNetMessage cnm;

	public NetUtils(Context context) {
		super();
		this.context = context;
	}

	public NetUtils(Context context, final boolean SubmitToSever) {
		super();
		this.context = context;
		rl = new RecordLog(context);
		cnm = new ConnectNetMessage();
	}

	/**
	 * 发送消息到服务器，Post方式请求服务器
	 * 
	 * @param destUrl
	 * @param params
	 * @return 状态码为200时返回"success"，否则返回"error"
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public String sendMessageToServerByPostFun(String destUrl,
			List<? extends NameValuePair> params)
			throws ClientProtocolException, IOException {
		HttpParams httpParameters = null;

		httpParameters = new BasicHttpParams();
		// Connect and read timeouts are both 10 seconds; each call builds a new client with these
		// limits.
		int timeoutConnection = 10000;
		HttpConnectionParams
				.setConnectionTimeout(httpParameters, timeoutConnection);
		int timeoutSocket = 10000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);

		HttpPost httppost = new HttpPost(destUrl);
		String strResult = "error";

		UrlEncodedFormEntity entity;

		// Form-encodes the pairs as UTF-8, e.g. name "app" with value "a b" becomes "app=a+b".
		entity = new UrlEncodedFormEntity(params, "UTF-8");

		httppost.setEntity(entity);

		if (Config.__DEBUG_3_5_8__) {
			Log.e(TAG, "params is : " + params);
		}

		// Runs on the calling thread; connection or protocol failures throw instead of returning
		// "error", and the response body is never read.
		HttpResponse servicResponse = httpClient.execute(httppost);

		// Only the status code decides the result: 200 gives "success", and anything else,
		// including other 2xx codes, gives "error".
		if (servicResponse.getStatusLine().getStatusCode() == 200) {
			strResult = "success";
		} else {
			if (Config.__DEBUG_2_9_5__) {
				Log.e(TAG,
						"Error Response "
								+ servicResponse.getStatusLine().toString());
			}
		}

		return strResult;
	}

	/**
	 * get请求，不能在主线程中调用
	 * 
	 * @param url
	 * @return 状态码为200时返回响应内容，否则返回null
	 */
	public static String getStringFromUrl(String url) {
		String result = null;

		HttpGet httpRequest = new HttpGet(url);
		HttpParams httpParameters = new BasicHttpParams();
		// Waits up to 8 seconds for a connection from the manager, 8 seconds to connect and 12
		// seconds between reads.
		ConnManagerParams.setTimeout(httpParameters, 8000);
		HttpConnectionParams.setConnectionTimeout(httpParameters, 8000);
		HttpConnectionParams.setSoTimeout(httpParameters, 12000);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		try {
			HttpResponse response = httpclient.execute(httpRequest);
			HttpEntity entity = response.getEntity();
			// A non-200 status leaves result null, the same value a thrown exception produces
			// below, so callers cannot tell these cases apart.
			if (response.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(entity, "UTF-8");
			}
		} catch (ClientProtocolException e) {

		} catch (IOException e) {

		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * 获取当前WIFI的DNS信息以及目前的网络状态
	 * 
	 * @param c
	 * @return DNS和网络状态的描述
	 */
	public static String getCurrDnsInfo(final Context c) {
		WifiManager my_wifiManager = (WifiManager) c
				.getSystemService(Context.WIFI_SERVICE);

		// Takes the two DNS servers from the Wi-Fi DHCP lease and joins them with the Wi-Fi/Net
		// label.
		DhcpInfo dhcpInfo = my_wifiManager.getDhcpInfo();
		return "dns1 is : " + intToIp(dhcpInfo.dns1) + " dns2 is : "
				+ intToIp(dhcpInfo.dns2) + " 网络状态 ： " + getCurrNetState();
	}

	/**
	 * 获取当前手机网络
	 * 
	 * @return "WIFI"或"Net"
	 */
	public static String getCurrNetState() {
		// 目前我们使用这样的策略 ： 如果手机不是WIFI，我们就认为是net
		String resutString = "Net";

		// Whenever the Wi-Fi check is false, the state is reported as "Net".
		if (TTApplication.getPhoneUtils().isPhoneCurrWifiOpen()) {
			resutString = "WIFI";
		}

		return resutString;
	}

	private static String intToIp(int paramInt) {
		return (paramInt & 0xFF) + "." + (0xFF & paramInt >> 8) + "."
				+ (0xFF & paramInt >> 16) + "." + (0xFF & paramInt >> 24);
	}

	/**
	 * 提交网络日志到服务器上
	 * 
	 * @param ConIdName
	 */
	public void commitMessToServer(final String ConIdName) {
		// 针对服务器端，URL：
		StringBuffer netCon = new StringBuffer();
		// The target URL is two string resources joined with no separator between them.
		netCon.append(context.getString(R.string.Log_prefix_ums3)).append(
				context.getString(R.string.auto_decode_record_log));

		// Replaces the ConnectNetMessage made in the constructor with a fresh snapshot; rl must be
		// non-null here.
		cnm = rl.getAllMessageConnectNet();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("imei", cnm.getImei()));
		params.add(new BasicNameValuePair("imsi", cnm.getImsi()));
		params.add(new BasicNameValuePair("l", cnm.getLanguage()));
		params.add(new BasicNameValuePair("clientVersion", cnm.getVersion()));
		params.add(new BasicNameValuePair("fm", cnm.getFmPkgName()));
		params.add(new BasicNameValuePair("r", cnm.getDesty()));
		// app参数为URL编码后的ConIdName，编码失败时直接使用原值
		try {

			// The value is URL-encoded here and then form-encoded again when posted, e.g. "a b"
			// becomes "a+b" here and "a%2Bb" in the body, so a server doing one form decode sees
			// "a+b".
			params.add(new BasicNameValuePair("app", URLEncoder.encode(
					new String(ConIdName.getBytes(), "UTF-8"), "UTF-8")));
		} catch (Exception e1) {
			e1.printStackTrace();
			// If encoding throws, the raw name is sent and is still form-encoded once.
			params.add(new BasicNameValuePair("app", ConIdName));
		}
		params.add(new BasicNameValuePair("net", cnm.getNetworkType()));
		params.add(new BasicNameValuePair("op", cnm.getMobileType()));
		try {

			// The "success"/"error" result is ignored and network failures are only logged, so the
			// caller never learns whether the post succeeded; the request also runs on the calling
			// thread.
			this.sendMessageToServerByPostFun(netCon.toString(), params);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			Log.e("UpdateDataReceiver", "get exception is : " + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("UpdateDataReceiver", "get exception is : " + e.getMessage());
		}
	}
}
