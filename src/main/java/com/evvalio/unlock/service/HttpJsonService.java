/*
 * A bound service that passes JSON HTTP requests on to CtrAsyncHttpResponse. Clients bind, get the
 * instance from the binder and call getNetworkJsonData. It keeps no request state of its own.
 */
package com.evvalio.unlock.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.utils.CtrAsyncHttpResponse;

/**
 * http json数据获取服务
 */
public class HttpJsonService extends Service {

	private HttpJsonServiceBind httpJsonServiceBind = new HttpJsonServiceBind();

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return httpJsonServiceBind;
	}

	// service与调用者Activity绑定，获取HttpJsonService对象
	public class HttpJsonServiceBind extends Binder {
		public HttpJsonService getService() {
			return HttpJsonService.this;
		}
	}

	/**
	 * 请求网络数据的方法
	 */
	public void getNetworkJsonData(Context context, String url,RequestType requestType,HttpResponseCallback httpResponseCallback) {
		// All four arguments are passed on as given, so results go straight to the caller's
		// callback.
		CtrAsyncHttpResponse.ExecuteHttpRequest(context, url, requestType, httpResponseCallback);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
