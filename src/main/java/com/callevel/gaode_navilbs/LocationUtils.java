/*
 * Obtains a location by trying sources in turn, and always answers through Callback.onSuccess.
 * getLocationInfo starts GdLocationUtils. If that fails, an IpLocationUtils lookup runs with
 * argument 1, tagged SINA, and if that fails, a second lookup runs with argument 2, tagged TAOBAO.
 * getLocationFromResult turns each kind of result into a LocationObj whose Locationfrom names the
 * source. There is no failure callback, so callers judge a result by Locationfrom and by which
 * fields are still null or zero.
 */
package com.callevel.gaode_navilbs;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 用于封装定位方法，先使用高德进行定位，如果高德定位失败，则用新浪、再用淘宝进行定位，如果都失败，则情况LocationObj所有相关信息。
 */
public class LocationUtils {
    private static final String TAG = LocationUtils.class.getSimpleName();
    private static LocationUtils mNetLocationUtils;
    private Context mContext;

    public enum LocationFrom {
        GD, SINA, TAOBAO, ERROR
    }

    /**
     * @description 定位结果返回的刻度函数
     */
    public interface Callback {
        void onSuccess(LocationObj obj);
    }

    private LocationUtils(Context context) {
        mContext = context;
    }

    /**
     * A singleton; the context from the first call is kept for all later lookups.
     */
    public static LocationUtils getInstance(Context context) {
        if (null == mNetLocationUtils) {
            mNetLocationUtils = new LocationUtils(context);
        }
        return mNetLocationUtils;
    }

    /**
     * @description 获取定位信息的方法
     */
    public void getLocationInfo(final Callback callbacks) {

        // 高德定位
        GdLocationUtils.getInstance(mContext, new GdLocationUtils.Callback() {
            @Override
            public void onSuccess(GDLocationObj mLocateInfo) {
                // The conversion here parses the GD coordinate and accuracy strings into numbers.
                callbacks.onSuccess(getLocationFromResult(LocationUtils.LocationFrom.GD,
                        mLocateInfo));
            }

            @Override
            public void onFailure(String excep) {
                // Any GD failure moves on to the first IP lookup.
                getLocationBySina(callbacks);
            }

        }).startLocateInfo();
    }

    /**
     * @description 新浪IP定位失败后，淘宝IP定位，Callback是公共回调参数
     */
    private void getLocationBySina(final Callback mCallback) {
        // The trailing argument 1 selects this lookup; getLocationByTaobao passes 2.
        IpLocationUtils
                .getInstance(mContext)
                .getLocationByIp(
                        new IpLocationUtils.Callback() {

                            @Override
                            public void onSuccess(String str) {
                                // The result string is read as JSON in the SINA branch of
                                // getLocationFromResult.
                                mCallback.onSuccess(getLocationFromResult(
                                        LocationUtils.LocationFrom.SINA, str));
                            }

                            @Override
                            public void onFailure(String excep) {
                                getLocationByTaobao(mCallback);
                            }

                        }, 1);
    }

    private void getLocationByTaobao(final Callback mCallback) {
        IpLocationUtils
                .getInstance(mContext)
                .getLocationByIp(
                        new IpLocationUtils.Callback() {

                            @Override
                            public void onSuccess(String str) {
                                mCallback.onSuccess(getLocationFromResult(
                                        LocationUtils.LocationFrom.TAOBAO, str));
                            }

                            @Override
                            public void onFailure(String excep) {
                                // The last fallback also reports through onSuccess, passing the
                                // error text as the result. For example, a plain error message
                                // fails JSON parsing, so the returned LocationObj has Locationfrom
                                // null and every other field unset.
                                mCallback.onSuccess(getLocationFromResult(
                                        LocationUtils.LocationFrom.TAOBAO, excep));
                            }

                        }, 2);
    }

    /**
     * params must match from: a GDLocationObj for GD and a String for SINA and TAOBAO; any other
     * pairing makes the cast throw ClassCastException.
     */
    private LocationObj getLocationFromResult(
            final LocationUtils.LocationFrom from, final Object params) {
        LocationObj locationObj = new LocationObj();
        if (from == LocationUtils.LocationFrom.GD) {
            GDLocationObj gdLocationObj = (GDLocationObj) params;
            locationObj.setLocationAccurancy(Float.parseFloat(gdLocationObj
                    .getLocationAccurancy()));
            locationObj.setLocationLat(Double.valueOf(gdLocationObj
                    .getLocationLat()));
            locationObj.setLocationlng(Double.valueOf(gdLocationObj
                    .getLocationlng()));
            locationObj.setLocationProvince(gdLocationObj.getLocationProvince());
            locationObj.setLocationCity(gdLocationObj.getLocationCity());
            locationObj.setLocationCountry(gdLocationObj.getLocationCountry());
            locationObj.setLocationDes(gdLocationObj.getLocationDes());
            locationObj.setLocationfrom(LocationUtils.LocationFrom.GD.name());
            locationObj.setLocationPOI(gdLocationObj.getLocationPOI());
        } else if (from == LocationUtils.LocationFrom.SINA) {
            String sinaString = (String) params;
            try {
                JSONObject sinaObject = new JSONObject(sinaString);
                // Only province and country are taken from the SINA JSON, and missing keys are
                // skipped.
                if (sinaObject.has("province")) {
                    locationObj.setLocationProvince(sinaObject.getString("province"));
                }
                if (sinaObject.has("country")) {
                    locationObj.setLocationCountry(sinaObject.getString("country"));
                }
                // This line is reached only when the text parses as JSON; otherwise Locationfrom
                // stays null.
                locationObj.setLocationfrom(LocationUtils.LocationFrom.SINA.name());
            } catch (JSONException e) {
            }
        } else if (from == LocationUtils.LocationFrom.TAOBAO) {
            String taobaoString = (String) params;
            try {
                JSONObject sinaObject = new JSONObject(taobaoString);
                if (sinaObject.has("province")) {
                }
                if (sinaObject.has("country")) {
                }
                // This line is reached only when the text parses as JSON; otherwise Locationfrom
                // stays null.
                locationObj.setLocationfrom(LocationUtils.LocationFrom.TAOBAO.name());
            } catch (JSONException e) {
            }
        }
        // For any other source, the object comes back with every field at its default.
        return locationObj;
    }

}
