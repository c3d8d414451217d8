/*
 * Runs a single network-only location request through the AMap SDK and reports the outcome through
 * Callback. getInstance returns one shared instance. startLocateInfo obtains the
 * LocationManagerProxy with GPS disabled and requests "lbs" updates. The first AMapLocation
 * delivered becomes a GDLocationObj for onSuccess, or an error text for onFailure. After either
 * outcome, stopLocate removes the listener and destroys the proxy, so a new fix needs another
 * startLocateInfo.
 */
package com.callevel.gaode_navilbs;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

import java.util.Random;

/**
 * @description 高德定位的封装，为高德定位方法做一层封装，本方法中使用定位方法是基站定位和wifi定位，无GPS定位。
 */
public class GdLocationUtils implements AMapLocationListener {
	private static final String TAG = GdLocationUtils.class.getSimpleName();
	private Context mContext;
	/**
	 * A process-wide instance; the context it holds is the one from the first getInstance call.
	 */
	private static GdLocationUtils mNetLocationUtils;
	private Callback mCallback;
	private com.amap.api.location.LocationManagerProxy mLocationManagerProxy;
	private GDLocationObj mLocateInfo;// 定位结果
	private Random mRandom = new Random();

	/**
	 * @description 定位过程中返回的一些回调
	 */
	public interface Callback {
		void onSuccess(GDLocationObj str);

		void onFailure(String excep);
	}

	private GdLocationUtils(Context context, Callback callback) {
		mContext = context;
		mCallback = callback;
	}

	/**
	 * Singleton: the context passed on the first call is kept, and the callback of the latest
	 * call receives the results.
	 */
	public static GdLocationUtils getInstance(Context context, Callback callback) {
		if (null == mNetLocationUtils) {
			mNetLocationUtils = new GdLocationUtils(context, callback);
		}
		mNetLocationUtils.mCallback = callback;
		return mNetLocationUtils;
	}

	/**
	 * @description 开启定位
	 */
	public void startLocateInfo() {
		init();
	}

	/**
	 * @description 停止定位
	 */
	public void stopLocate() {
		// Uses the proxy created by init, so it must only run after startLocateInfo.
		mLocationManagerProxy.removeUpdates(this);
		mLocationManagerProxy.destroy();
	}

	/**
	 * @description 高德定位的初始化方法，本方法中使用定位方法是基站定位和wifi定位，无GPS定位。
	 */
	private void init() {
		// 初始化定位
		mLocationManagerProxy = LocationManagerProxy.getInstance(mContext);
		mLocationManagerProxy.setGpsEnable(false);
		// Requests updates with a minimum interval of 60 * 1000 = 60000 ms and a minimum distance
		// of 15, with this object as the listener.
		mLocationManagerProxy.requestLocationData("lbs", 60 * 1000, 15, this);
	}

	/**
	 * Only the AMapLocation overload below carries results; the android.location callbacks do
	 * nothing.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	/**
	 * @description 高德定位接口定位后的回调函数，在此函数中定位到的结果为null，则返回错误。在onSucess方法中返回的是定位成功的相关信息。
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// The && keeps getAMapException from being called on a null result; any nonzero error code
		// counts as failure.
		if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
			// 获取位置信息
			mLocateInfo = new GDLocationObj();
			mLocateInfo.setLocationLat(String.valueOf(amapLocation.getLatitude()));// 纬度
			mLocateInfo.setLocationlng(String.valueOf(amapLocation.getLongitude()));// 经度
			mLocateInfo.setLocationAccurancy(String.valueOf(amapLocation.getAccuracy()));// 定位精度
			mLocateInfo.setLocationMethod(amapLocation.getProvider());// 定位方式
			mLocateInfo.setLocationDes(amapLocation.getAddress());// 描述
			mLocateInfo.setLocationCountry(amapLocation.getCountry());// 国家名
			if (null == amapLocation.getProvince()) {
				mLocateInfo.setLocationProvince("null");// 省份名
			} else {
				mLocateInfo.setLocationProvince(amapLocation.getProvince());// 省份名
			}
			mLocateInfo.setLocationCity(amapLocation.getCity());// 城市名
			mLocateInfo.setLocationCounty(amapLocation.getDistrict());// 区县名称
			mLocateInfo.setLocationRoad(amapLocation.getRoad());// 路名称
			mLocateInfo.setLocationPOI(amapLocation.getPoiName());// 位置名
			mLocateInfo.setLocationCityCode(amapLocation.getCityCode());//城市编码
			mLocateInfo.setLocationAreaCode(amapLocation.getAdCode());//区域编码
			// mCallback is whichever callback the latest getInstance call set.
			mCallback.onSuccess(mLocateInfo);
		} else {
			mCallback.onFailure("高德方法获取定位信息失败");
		}
		// Runs after success and failure alike, so each start delivers at most one callback.
		stopLocate();
	}

}
