/*
 * Abstract base for paged list models. Subclasses supply a URL for each page, parse JSON into
 * items and handle clicks. `loadData` runs a plain GET and reports back through `Callback` with
 * one of the result codes. The tag given at construction is the key for reading and writing cached
 * JSON through `CacheUtils`, using the held Activity.
 */
package com.evvalio.unlock.mvp.model;

import android.app.Activity;
import android.content.Context;

import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.utils.CtrAsyncHttpResponse;
import com.obvelia.common.utils.CacheUtils;
import com.obvelia.common.utils.NetUtils;

import java.util.List;

import org.json.JSONObject;

public abstract class LoadDataModel<T> {

    /**
     * On success the response JSON is the message; the negative codes separate a missing network
     * from a failed request.
     */
    public static final int RESULT_SUCCESS = 0;

    public static final int RESULT_ERROR_OF_NETWORK = -1;

    public static final int RESULT_ERROR_OF_SERVER = -2;

    /**
     * Changed only through `setLoadOver`; this class never sets it on its own.
     */
    private boolean isLoadOver;

    private String tag;

    private Activity activity;

    public LoadDataModel(Activity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    public abstract String getUrl(int pageIndex);

    public void loadData(Context context, String url, final Callback callback) {

        // With no network, the callback gets `RESULT_ERROR_OF_NETWORK` right away and no request
        // is made. A null callback is allowed on every path.
        if (!NetUtils.getInstance(context).hasNetWork()) {

            if (callback != null) {
                callback.onComplete(RESULT_ERROR_OF_NETWORK, "no network!");
            }

        } else {
            CtrAsyncHttpResponse.ExecuteHttpRequest(context, url, RequestType.GET,
                    new HttpResponseCallback() {
                        @Override
                        public void onSuccess(String jsonData) {
                            if (callback != null) {
                                callback.onComplete(RESULT_SUCCESS, jsonData);
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            if (callback != null) {
                                // The failure text is passed through unchanged as the message.
                                callback.onComplete(RESULT_ERROR_OF_SERVER, error);
                            }
                        }

                        @Override
                        public JSONObject onCreate() {
                            return null;
                        }

                    });
        }
    }

    public abstract List<T> analysisData(String jsonData);

    public String getJsonDataFromCache() {
        return CacheUtils.getDataFromCache(activity, tag);
    }

    public void saveJsonDataToCache(String jsonData) {

        CacheUtils.saveDataToCache(activity, tag, jsonData);

    }

    public boolean isLoadOver() {
        return isLoadOver;
    }

    public void setLoadOver(boolean loadOver) {
        isLoadOver = loadOver;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * item被点击
     *
     * @param object
     */
    public abstract void itemClick(T object);

    /**
     * `code` is one of the `RESULT_` constants; `msg` is the response data on success and error
     * text otherwise.
     */
    public interface Callback {
        public void onComplete(int code, String msg);
    }
}
