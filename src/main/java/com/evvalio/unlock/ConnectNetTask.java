/*
 * Runs one action, chosen by the code given at construction, off the UI thread: it either posts a
 * statistics record to a server or sets the wallpaper. The constructor loads a ConnectNetMessage
 * from RecordLog once, and doInBackground reads it together with the URL in params[0], then
 * branches on executeNum. doInBackground returns the server response, "success" for the wallpaper
 * action, or null. onPostExecute then only logs, depending on the action and the Config flags.
 * Callers must pass a non-null first argument to execute(), even for actions that ignore the URL.
 */
package com.evvalio.unlock;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.upgrade.RecordLog;
import com.evvalio.unlock.utils.WallpaperUtils;
import com.obvelia.common.utils.NetUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;

/****
 * 根据传入的url和动作，异步方式向服务器提交记录或设置壁纸
 * */
public class ConnectNetTask extends AsyncTask<String, Integer, String> {

	//记录日志
	private RecordLog mRecordLog;
	private static final String TAG = "ConnectNetTask";
	private NetUtils nu;
	/**
	 * Loaded once in the constructor and read by both posting branches in doInBackground.
	 */
	private ConnectNetMessage mConnectNetMessage;
	/**执行设置壁纸的状态常量**/
	private static final int EXECUTE_SET_WALLPAPER = 100;
	/**
	 * Action code for reporting a finished store download and decompression. This branch posts to
	 * a fixed host, not to params[0].
	 */
	private static final int EXECUTE_STORE_DOWNLOAD_DECOMPRESS_OVER = 8;
	/**执行动作的一个标记**/
	private static final int EXECUTE_CLICK_SHARE_BTN = 6;
	
	
	/**
	 * -1 matches no case in either switch; both constructors overwrite it.
	 */
	private int executeNum = -1;
	private Context mContext;
	private String TempName = null;
	private String ProduName = null;
	private String ParamsIdValue = null;

	/**
	 * Leaves ParamsIdValue and ProduName null, so either posting branch sends "app" as null. This
	 * suits EXECUTE_SET_WALLPAPER, which uses neither value.
	 */
	public ConnectNetTask(Context context,int num) {
		mContext = context;
		executeNum = num;
		mRecordLog = new RecordLog(context);
		nu = new NetUtils(context);
		mConnectNetMessage = mRecordLog.getAllMessageConnectNet();
	}
	/**构造函数
	 * @param context
	 * @param num 设置的动作 
	 * @param paramsid 提交的 app 参数值 
	 * */
	public ConnectNetTask(Context context,int num,String paramsid) {
		mContext = context;
		executeNum = num;
		mRecordLog = new RecordLog(context);
		mConnectNetMessage = mRecordLog.getAllMessageConnectNet();
		ParamsIdValue = paramsid;
		// The same id fills both fields: the download branch posts ParamsIdValue and the share
		// branch posts ProduName, each as "app".
		ProduName = paramsid;
		nu = new NetUtils(context);
	}
	

	@Override
	protected String doInBackground(String... params) {

		// 这里根据动作，处理需要访问网络的几个事件
		String url = "";
		String json = null;
		// url 不为空时才继续操作
		if (params[0] != null) {
			url = params[0];
			switch (executeNum) {
			/**下载了商店apk并且解压完毕，统计下载完成，统计解压完成*/
			case EXECUTE_STORE_DOWNLOAD_DECOMPRESS_OVER:

				// 必传参数：imei, imsi, l(language), v(version), fm(from),
				// r(resolution),app(appid),net（网络）,op（运营商）
				StringBuffer netCon_usmDownloadFinished = new StringBuffer();
				// The url passed in is not used here. The endpoint is a fixed base followed by the
				// path from the string resource auto_decode_record_log.
				netCon_usmDownloadFinished.append("http://www.unlockapp.example/ums3-client2/").append(mContext.getString(R.string.auto_decode_record_log));
				
				List<NameValuePair> StoreDownloadparams = new ArrayList<NameValuePair>();
				StoreDownloadparams.add(new BasicNameValuePair("imei",mConnectNetMessage.getImei()));
				StoreDownloadparams.add(new BasicNameValuePair("imsi",mConnectNetMessage.getImsi()));
				StoreDownloadparams.add(new BasicNameValuePair("l",mConnectNetMessage.getLanguage()));
				StoreDownloadparams.add(new BasicNameValuePair("v",mConnectNetMessage.getVersion()));
				StoreDownloadparams.add(new BasicNameValuePair("fm",mConnectNetMessage.getFmPkgName()));
				StoreDownloadparams.add(new BasicNameValuePair("r",mConnectNetMessage.getDesty()));
				StoreDownloadparams.add(new BasicNameValuePair("app",ParamsIdValue));
				StoreDownloadparams.add(new BasicNameValuePair("net",mConnectNetMessage.getNetworkType()));
				StoreDownloadparams.add(new BasicNameValuePair("op",mConnectNetMessage.getMobileType()));
				
				// Failures are logged and swallowed, so json stays null. onPostExecute therefore
				// takes its success branch unless the response body is exactly "error".
				try {
					json = nu.sendMessageToServerByPostFun(netCon_usmDownloadFinished.toString(),StoreDownloadparams);
				} catch (ClientProtocolException e) {
					Log.e(	"UpdateDataReceiver",	"get exception is : "	+ e.getMessage());
				} catch (IOException e) {
					Log.e(	"UpdateDataReceiver",	"get exception is : "	+ e.getMessage());
				}
				
				
				break;
			/**当点击分享按钮的时候，记录分享网址队对应的行为*/
			case EXECUTE_CLICK_SHARE_BTN:
				List<NameValuePair> DiyClickShareParams = new ArrayList<NameValuePair>();
				// The "app" value is the paramsid constructor's; TempName is never assigned in this
				// class, so it is sent as null.
				DiyClickShareParams.add(new BasicNameValuePair("diy_temp_name",TempName));
				DiyClickShareParams.add(new BasicNameValuePair("app", ProduName));
				DiyClickShareParams.add(new BasicNameValuePair("imei",mConnectNetMessage.getImei()));
				DiyClickShareParams.add(new BasicNameValuePair("imsi",mConnectNetMessage.getImsi()));
				DiyClickShareParams.add(new BasicNameValuePair("v",mConnectNetMessage.getVersion()));
				DiyClickShareParams.add(new BasicNameValuePair("fm",mConnectNetMessage.getFmPkgName()));
				DiyClickShareParams.add(new BasicNameValuePair("r",mConnectNetMessage.getDesty()));
				DiyClickShareParams.add(new BasicNameValuePair("net",mConnectNetMessage.getNetworkType()));
				DiyClickShareParams.add(new BasicNameValuePair("op",mConnectNetMessage.getMobileType()));
				try {
					// Unlike the download branch, this posts to the url passed to execute().
					json = nu.sendMessageToServerByPostFun(url, DiyClickShareParams);
				} catch (ClientProtocolException e) {
					Log.e(TAG, "ClientProtocolException", e);
				} catch (IOException e) {
					Log.e(TAG, "IOException", e);
				}
				break;
			/**设置壁纸操作*/
			case EXECUTE_SET_WALLPAPER:
				// Runs on the background thread; the result is "success" whenever
				// handleSetWallpaper returns without throwing.
				WallpaperUtils.getInstance(mContext).handleSetWallpaper();
				json = "success";
				break;
			default:
				break;
			}
		}
		return json;
	}

	@Override
	protected void onPostExecute(String result) {

		// Runs on the UI thread after doInBackground. It only writes log lines, each gated by a
		// Config flag, so with those flags false it does nothing.
		switch (executeNum) {
		/**点击分享的之后，记录分享日志*/
		case EXECUTE_CLICK_SHARE_BTN:
			if(Config.__DEBUG_2_9_2__)Log.e(TAG, "when click Share button record log to server");
			break;
		/**下载解压完毕后，向服务器统计*/
		case EXECUTE_STORE_DOWNLOAD_DECOMPRESS_OVER:
			if("error".equals(result)){
				if(Config.__DEBUG_2_9_2__)Log.e(TAG, "user download apk and decompress commit opnition to server error!");
			}else{
				if(Config.__DEBUG_2_9_2__)Log.i(TAG, "user download apk and decompress commit opnition to server success!");
			}
			break;
		/**设置壁纸完成操作*/
		case EXECUTE_SET_WALLPAPER:
			if(Config.__DEBUG_3_2_0__)Log.e(TAG, "set wallpaper success!!!");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {

		int progress = values[0];
	}
}
