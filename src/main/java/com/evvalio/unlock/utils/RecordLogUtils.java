/*
 * Collects device and client details once, builds parameter maps from them, and posts them as
 * usage-log records to tracking endpoints. The constructor loads a ConnectNetMessage from
 * RecordLog and keeps it, and every InitParams variant copies the same eight base fields from it
 * before adding its own origin, destination or info keys. Each RecordByPost method picks one
 * builder, sends the map through the private postRequest helper and only logs the reply. The two
 * mode-switch methods take a different path: they go through CtrAsyncHttpResponse and build a JSON
 * body in the onCreate callback instead of a map.
 */
package com.evvalio.unlock.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.ConnectNetMessage;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.upgrade.RecordLog;
import com.obvelia.common.model.net.NetResponseCallback;
import com.obvelia.common.model.net.NetStringOperator;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Instances come from getInstance or the public constructors, so one process can hold the cached
 * instance and others made directly; each keeps its own snapshot of connection data.
 */
public class RecordLogUtils {

    /**
     * Static so that the static unlockMakeMoneySwitchLog can also use it in its callbacks.
     */
    private static final String TAG = RecordLogUtils.class
            .getSimpleName();

    /**
     * Only used while constructing, to build the RecordLog.
     */
    private Context mContext;

    /**
     * Holds the first instance built by getInstance; it is never cleared or replaced.
     */
    private static RecordLogUtils mRecordLogUtils = null;

    /**
     * Fetched once in the constructor and read by every parameter builder, so all builders
     * dereference it; if getAllMessageConnectNet returned null, each InitParams call would throw
     * NullPointerException.
     */
    private ConnectNetMessage mConnectNetMessage;

    /**
     * Source of the connection data; kept after construction but not read again in this class.
     */
    private RecordLog mRecordLog;

    /**
     * Lazy cache with no locking. Only the first call's context is used, so a later call with a
     * different context still gets the instance built from the first one.
     */
    public static RecordLogUtils getInstance(Context context) {

        if (mRecordLogUtils == null) {

            mRecordLogUtils = new RecordLogUtils(context);

        }
        return mRecordLogUtils;
    }

    /**
     * RecordLog has to exist before the connection data can be read, which is why the two
     * assignments come in this order.
     */
    public RecordLogUtils(Context context) {
        super();
        this.mContext = context;
        this.mRecordLog = new RecordLog(mContext);
        this.mConnectNetMessage = mRecordLog.getAllMessageConnectNet();
    }

    /**
     * Sets the same three fields in the same order as the single-argument constructor.
     */
    public RecordLogUtils(Context context, boolean retry) {
        super();
        this.mContext = context;
        this.mRecordLog = new RecordLog(mContext);
        this.mConnectNetMessage = mRecordLog.getAllMessageConnectNet();
    }

    /**
     * Base map used for install records. Alongside the eight shared device fields it adds info1
     * from getGender and a fixed destination, with no origin key.
     */
    public Map<String, String> InitParams() {

        Map<String, String> datas = new HashMap<String, String>();

        datas.put("imei", mConnectNetMessage.getImei());
        datas.put("imsi", mConnectNetMessage.getImsi());
        datas.put("clientVersion", mConnectNetMessage.getVersion());
        datas.put("resolution", mConnectNetMessage.getDesty());
        datas.put("model", mConnectNetMessage.getPhoneModel());
        datas.put("fm", mConnectNetMessage.getFmPkgName());
        datas.put("netEnv", mConnectNetMessage.getNetworkType());
        datas.put("operators", mConnectNetMessage.getMobileType());
        datas.put("info1", mConnectNetMessage.getGender());
        // The emptiness test is on the literal itself, so destination is always put as "szj".
        if (!TextUtils.isEmpty("szj")) {
            datas.put("destination", "szj");
        }
        return datas;

    }

    /**
     * Same base fields as InitParams, but destination carries the caller's lock id and no info
     * keys are added. A null lockid is kept as a null value, since HashMap accepts null values.
     */
    public Map<String, String> InitParamsDownloadLock(String lockid) {
        Map<String, String> datas = new HashMap<String, String>();
        datas.put("imei", mConnectNetMessage.getImei());
        datas.put("imsi", mConnectNetMessage.getImsi());
        datas.put("clientVersion", mConnectNetMessage.getVersion());
        datas.put("resolution", mConnectNetMessage.getDesty());
        datas.put("model", mConnectNetMessage.getPhoneModel());
        datas.put("fm", mConnectNetMessage.getFmPkgName());
        datas.put("netEnv", mConnectNetMessage.getNetworkType());
        datas.put("operators", mConnectNetMessage.getMobileType());
        datas.put("destination", lockid);
        return datas;
    }

    /**
     * Used for client activation records; info1 and info2 carry the two switch values read from
     * the stored connection data, and neither origin nor destination is set.
     */
    public Map<String, String> InitParamsForOpenClient() {
        Map<String, String> datas = new HashMap<String, String>();

        datas.put("imei", mConnectNetMessage.getImei());
        datas.put("imsi", mConnectNetMessage.getImsi());
        datas.put("clientVersion", mConnectNetMessage.getVersion());
        datas.put("resolution", mConnectNetMessage.getDesty());
        datas.put("model", mConnectNetMessage.getPhoneModel());
        datas.put("fm", mConnectNetMessage.getFmPkgName());
        datas.put("netEnv", mConnectNetMessage.getNetworkType());
        datas.put("operators", mConnectNetMessage.getMobileType());
        datas.put("info1", mConnectNetMessage.getAutoSwitch());
        datas.put("info2", mConnectNetMessage.getSafetySwitch());
        return datas;
    }

    /**
     * destination is the caller's mid, and origin is read from UserUtil.getUid() at call time
     * rather than from the stored snapshot. Shared by the visitor-count and store-detail records.
     */
    public Map<String, String> InitParamsForVirstorNums(String mid) {

        Map<String, String> datas = new HashMap<String, String>();
        datas.put("imei", mConnectNetMessage.getImei());
        datas.put("imsi", mConnectNetMessage.getImsi());
        datas.put("clientVersion", mConnectNetMessage.getVersion());
        datas.put("resolution", mConnectNetMessage.getDesty());
        datas.put("model", mConnectNetMessage.getPhoneModel());
        datas.put("fm", mConnectNetMessage.getFmPkgName());
        datas.put("netEnv", mConnectNetMessage.getNetworkType());
        datas.put("operators", mConnectNetMessage.getMobileType());
        datas.put("destination", mid);
        datas.put("origin", UserUtil.getUid());
        return datas;
    }

    /**
     * The key mapping is flipped compared with InitParamsForVirstorNums: here mid goes to origin
     * and workid to destination. For example, InitParams("m1", "w9") gives origin=m1,
     * destination=w9.
     */
    public Map<String, String> InitParams(String mid, String workid) {

        Map<String, String> datas = new HashMap<String, String>();

        datas.put("imei", mConnectNetMessage.getImei());
        datas.put("imsi", mConnectNetMessage.getImsi());
        datas.put("clientVersion", mConnectNetMessage.getVersion());
        datas.put("resolution", mConnectNetMessage.getDesty());
        datas.put("model", mConnectNetMessage.getPhoneModel());
        datas.put("fm", mConnectNetMessage.getFmPkgName());
        datas.put("netEnv", mConnectNetMessage.getNetworkType());
        datas.put("operators", mConnectNetMessage.getMobileType());
        datas.put("origin", mid);
        datas.put("destination", workid);
        return datas;

    }

    /**
     * cpa下载Body参数
     * */

    public Map<String, String> InitParamsMakeMoneyMode(String uid, String taskid) {

        // Puts info1 from getAutoSwitch, origin=uid and destination=taskid on top of the base
        // fields. Both CPA recorders then add info2 to the returned map, so it has to stay a
        // mutable HashMap.
        Map<String, String> datas = new HashMap<String, String>();

        datas.put("imei", mConnectNetMessage.getImei());
        datas.put("imsi", mConnectNetMessage.getImsi());
        datas.put("clientVersion", mConnectNetMessage.getVersion());
        datas.put("resolution", mConnectNetMessage.getDesty());
        datas.put("model", mConnectNetMessage.getPhoneModel());
        datas.put("fm", mConnectNetMessage.getFmPkgName());
        datas.put("netEnv", mConnectNetMessage.getNetworkType());
        datas.put("operators", mConnectNetMessage.getMobileType());
        datas.put("info1", mConnectNetMessage.getAutoSwitch());
        datas.put("origin", uid);
        datas.put("destination", taskid);
        // Writes the full map, device identifiers included, to the log on every call, with no
        // debug-flag check.
        Log.e(TAG, "当前cpa下载的日志提交参数 " + datas.toString());

        return datas;

    }

    /**
     * 去除空格，换行键 ；回车键
     *
     * @param str
     * @return
     */
    public String replaceBlank(String str) {
        // Starts as the empty string, so a null input returns "" and not null.
        String dest = "";
        if (str != null) {
            // The first alternative, \s*, already covers tab, CR and LF; because it can match an
            // empty string, replaceAll tries every position, but only real whitespace runs get
            // removed.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            // For example "a b\n\tc" becomes "abc"; all other characters are kept.
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * 首次安装上传数据
     */
    public void RecordByPostFirInstall() {

        // Fire-and-forget: the reply is only logged, and only when Config.__DEBUG_3_5_0__ is true,
        // so callers get no notice of success or failure.
        this.postRequest("http://tracker.example/ums3-log/client/install", InitParams(),
                new NetResponseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        if (Config.__DEBUG_3_5_0__)
                            Log.e(TAG, "首次安裝客戶端记录成功: " + response);
                    }

                    @Override
                    public void onFailure(String error) {
                        if (Config.__DEBUG_3_5_0__)
                            Log.e(TAG, "首次安裝客戶端记录失败: " + error);
                    }
                }
        );

    }

    /**
     * 启用客户端上传数据
     */
    public void RecordByPostOPenClient() {

        // Sends the activation map that carries the two switch values in info1 and info2.
        this.postRequest("http://tracker.example/ums3-log/client/activate", InitParamsForOpenClient(),
                new NetResponseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        if (Config.__DEBUG_3_5_0__)
                            Log.e(TAG, "啟用客戶端记录成功: " + response);
                    }

                    @Override
                    public void onFailure(String error) {
                        if (Config.__DEBUG_3_5_0__)
                            Log.e(TAG, "啟用客戶端记录失败: " + error);
                    }
                }
        );

    }

    /**
     * 用户访问量
     */
    public void RecordByPostVirstorNums(String mid) {

        // The callback declares onFailure before onSuccess; order within the anonymous class has
        // no effect on which one runs.
        this.postRequest("http://tracker.example/ums3-log/store/uservisitor",
                InitParamsForVirstorNums(mid), new NetResponseCallback<String>() {

                    @Override
                    public void onFailure(String error) {
                        if (Config.__DEBUG_3_5_0__)
                            Log.e(TAG, "用戶訪問量记录失败: " + error);
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (Config.__DEBUG_3_5_0__)
                            Log.e(TAG, "用戶訪問量记录成功: " + response);
                    }
                }
        );

    }

    /**
     * 打开商店详情的记录
     */
    public void RecordByPostOPenOnlineInfo(String mid) {

        // Uses the same builder and so the same keys as the visitor-count record; only the
        // endpoint is different.
        this.postRequest("http://tracker.example/ums3-log/store/detail",
                this.InitParamsForVirstorNums(mid), new NetResponseCallback<String>() {

                    @Override
                    public void onFailure(String error) {
                        if (Config.__DEBUG_3_5_0__)
                            Log.e(TAG, "打開商店詳情记录失败: " + error);
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (Config.__DEBUG_3_5_0__)
                            Log.e(TAG, "打開商店詳情记录成功: " + response);
                    }
                }
        );

    }

    /**
     * 打开商品的次数
     */
    public void RecordByPostProductOPenNums(String mid, String workid) {

        // Passes mid and workid straight to the two-argument InitParams, so origin is mid and
        // destination is workid.
        this.postRequest("http://tracker.example/ums3-log/store/workvisitor",
                this.InitParams(mid, workid), new NetResponseCallback<String>() {

                    @Override
                    public void onFailure(String error) {
                        if (Config.__DEBUG_3_5_0__)
                            Log.e(TAG, "用户作品被打开次数记录失败: " + error);
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (Config.__DEBUG_3_5_0__)
                            Log.e(TAG, "用户作品被打开次数记录成功: " + response);
                    }
                }
        );

    }

    /**
     * 锁屏内容下载
     */
    public void RecordByPostLockContentDownload(String lockid) {
        // destination carries the lock id; no origin is sent.
        this.postRequest("http://tracker.example/ums3-log/store/detaildown", this.InitParamsDownloadLock(lockid),
                new NetResponseCallback<String>() {

                    @Override
                    public void onFailure(String error) {

                        if (Config.__DEBUG_3_5_0__)
                            Log.e(TAG, "锁屏内容下载记录失败: " + error);
                    }

                    @Override
                    public void onSuccess(String response) {

                        if (Config.__DEBUG_3_5_0__)
                            Log.e(TAG, "锁屏内容下载记录成功: " + response);
                    }
                }
        );

    }

    /**cpa下载接口
     */
    public void RecordByPostCPADownload(String uid, String taskid, String cpaid) {
        // The builder logs its map before info2 is added here, so cpaid does not appear in that
        // log line.
        Map<String, String> postdata = this.InitParamsMakeMoneyMode(uid,
                taskid);
        // Puts info2 on the map that was just built; because each call builds a new map, no
        // earlier request is touched.
        postdata.put("info2", cpaid);
        this.postRequest(
                "http://tracker.example/ums3-log/store/cpataskdown?",
                postdata, new NetResponseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        if (Config.__DEBUG_3_5_0__)
                            Log.e(TAG, "cpa 下載日誌記錄成功 " + response);
                    }

                    @Override
                    public void onFailure(String error) {
                        if (Config.__DEBUG_3_5_0__)
                            Log.e(TAG, "cpa 下載日誌記錄失敗 " + error);
                    }
                }
        );

    }

    /**cpa界面日志记录
     */
    public void RecordByPostCPAAccess(final String uid, final String taskid, String cpaid) {
        // Same map as RecordByPostCPADownload, with info2=cpaid; uid and taskid are final but are
        // only passed to the builder.
        Map<String, String> postdata = this.InitParamsMakeMoneyMode(uid,
                taskid);
        postdata.put("info2", cpaid);
        postRequest(
                "http://tracker.example/ums3-log/store/cpataskvisitor?",
                postdata, new NetResponseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        if (Config.__DEBUG_3_5_0__)
                            Log.e(TAG, "cpa 界面访问  成功 " + response);
                    }

                    @Override
                    public void onFailure(String error) {
                        if (Config.__DEBUG_3_5_0__)
                            Log.e(TAG, "cpa 界面访问 失敗 " + error);
                    }
                }
        );

    }

    /**
     * 上传赚钱模式开关日志
     */
    public void makeMoneySwitchLog(final int mode) {
        // Takes a different path from postRequest: the application comes from
        // TTApplication.getTTApplication(), the request type is RequestType.POST_ENCRYPTION, and
        // the body comes from the callback's onCreate.
        CtrAsyncHttpResponse.ExecuteHttpRequest(TTApplication.getTTApplication(),
                "http://www.tracker.example/ums3-client2/account/info/mode.json",
                RequestType.POST_ENCRYPTION, new HttpResponseCallback() {

                    @Override
                    public JSONObject onCreate() {
                        // Builds the JSON body from the captured mode, which is why mode must be
                        // final. The log calls in this callback run whatever the debug flag is.
                        JSONObject JO = AnyscParamsUtils.pramsClientMakeMoneyMode(mode);
                        Log.e(TAG, "賺錢開關參數：" + JO.toString());
                        return JO;
                    }

                    @Override
                    public void onSuccess(String jsondata) {
                        Log.e(TAG, "日志记录成功" + jsondata);
                    }

                    @Override
                    public void onFailure(String error) {
                        Log.e(TAG, "日志记录失败" + error);
                    }

                });
    }


    /**
     * 上传中间页赚钱开关日志
     */
    public static void unlockMakeMoneySwitchLog(final int mode) {
        // Static twin of makeMoneySwitchLog that posts to the same URL with the same request type;
        // it can be called without an instance and so without loading the connection data.
        CtrAsyncHttpResponse.ExecuteHttpRequest(TTApplication.getTTApplication(),
                "http://www.tracker.example/ums3-client2/account/info/mode.json",
                RequestType.POST_ENCRYPTION, new HttpResponseCallback() {

                    @Override
                    public JSONObject onCreate() {
                        // The only difference from the instance method is this builder,
                        // pramsClientMakeMoneyMode2.
                        JSONObject JO = AnyscParamsUtils.pramsClientMakeMoneyMode2(mode);
                        Log.e(TAG, "中间页賺錢開關參數：" + JO.toString());
                        return JO;
                    }

                    @Override
                    public void onSuccess(String jsondata) {
                        Log.e(TAG, "日志记录成功" + jsondata);
                    }

                    @Override
                    public void onFailure(String error) {
                        Log.e(TAG, "日志记录失败" + error);
                    }

                });
    }


    // request method 1 is POST
    private void postRequest(String url, Map<String, String> datas, NetResponseCallback<String> callback) {
        // Gets the operator from TTApplication.getInstance(), not from mContext, so requests go
        // through the application object whatever context built this instance.
        NetStringOperator postOp = NetStringOperator.getInstance(TTApplication.getInstance());
        // The callback is passed through unchanged, so every reply is handled by the caller's
        // NetResponseCallback.
        postOp.request(1,
                url,
                datas,
                callback
        );
    }

}
