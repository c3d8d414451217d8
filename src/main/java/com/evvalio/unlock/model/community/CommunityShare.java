/*
 * Connects the community feed's share options to ShareSDK for QQ zone, Sina Weibo and WeChat. The
 * feed checks a platform with a Selected* method, requests authorisation through the matching
 * Init*Share, and later calls ShareTo to post to every selected platform. SelectedQQ and
 * SelectedSina fetch platQQ and platSinaWeibo and store context, so they must run before the
 * Init*Share and ShareTo calls that use them. Authorisation results reach this object as
 * PlatformActionListener callbacks. Those are packed into a Message, posted through UIHandler to
 * handleMessage, and reported to the stored UpdateUserCallBack. shareAll works separately, opening
 * the OnekeyShare chooser.
 */
package com.evvalio.unlock.model.community;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.evvalio.constants.Config;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.sharesdk.onekeyshare.OnekeyShare;
import com.evvalio.unlock.user.ShareUtils;
import com.evvalio.unlock.utils.TaskShareUtil;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.callevel.community.imp.FeedShareImp;
import com.callevel.community.imp.UpdateUserCallBack;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

public class CommunityShare implements Handler.Callback, PlatformActionListener, FeedShareImp {
    private static final String TAG = CommunityShare.class.getSimpleName();
    /**
     * These flags mark which platforms ShareTo posts to. Selected* calls and successful
     * authorisation set them; unSelected* calls clear them.
     */
    private boolean shareToQQ = false;
    private boolean shareToWechat = false;
    private boolean shareToSina = false;
    private UpdateUserCallBack callBack;
    /**
     * Records which platform the latest Init*Share call is authorising, so handleMessage knows
     * which flag to set.
     */
    private String clickType = null;
    /**
     * The context from the most recent Selected* call; handleMessage uses it for toast and failure
     * strings.
     */
    private Context context;

    private Platform platWechat, platQQ, platSinaWeibo;

    public CommunityShare() {
        // ShareSDK is initialised with the application context on every construction, ahead of any
        // getPlatform call.
        ShareSDK.initSDK(TTApplication.getTTApplication());
    }

    public void shareToQzone(Context context,String content, String topicPath) {

    }

    public void shareToWeibo(Context context,String content, String topicPath) {

    }

    @Override
    public void shareAll(Context context,String content, String imageUrl) {
        // A non-null, non-empty imageUrl is used as given; otherwise a fixed icon URL is used.
        // imgPath is always "" here, so ShareForOnLine takes its remote-image branch.
        if (imageUrl != null && !imageUrl.equals("")){
            ShareForOnLine(context, context
                    .getString(R.string.app_name),"", imageUrl, content);
        }else {
            ShareForOnLine(context, context
                    .getString(R.string.app_name),"", "http://www.share-host.example/huodong/tiantiansuoping/img/shareicon.png", content);
        }
    }

    @Override
    public boolean SelectedQQ(Context context) {
        this.context = context;
        // Returns true and sets shareToQQ only when the platform exists, is valid, and has a
        // non-empty stored user id. A false result leaves shareToQQ unchanged.
        platQQ = ShareSDK.getPlatform(context, QZone.NAME);
        if (platQQ != null && platQQ.isValid()) {
            String userId = platQQ.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                shareToQQ = true;
                return true;
            }
        }
        return false;
    }

    public void ShareForOnLine(final Context context,String currName,String imgPath, String imgUrl,
                               String mText) {
        // imgPath must not be null, because equals is called on it. When it is empty the remote
        // imgUrl is used; otherwise the image path comes from ShareUtils by currName.
        OnekeyShare oks = new OnekeyShare();
        oks.setNotification(R.drawable.ic_launcher, context.getString(R.string.shareutils_shareing));
            oks.setTitle(currName);
            oks.setTitleUrl(context.getString(R.string.share_url));
            oks.setText(mText);
            if (imgPath.equals("")) {
                oks.setImageUrl(imgUrl);
            } else {//设置分享图片
                oks.setImagePath(ShareUtils.getShareImagePath(currName));
            }
            oks.setUrl(context.getString(R.string.share_url));
            oks.setComment(context.getString(R.string.app_name));

        oks.setSilent(false);
        oks.setCallback(new PlatformActionListener() {

            public void onError(Platform platform, int action, Throwable t) {
            }

            // Only completed shares are logged, tagged with the platform name; errors and cancels
            // do nothing.
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                YouMengLogUtils.comm_share_suc(context, "" + platform.getName());
                //分享后做的操作
            }

            public void onCancel(Platform platform, int action) {

            }
        });

        oks.show(context);
        // The share click is logged as soon as the chooser is shown, whatever the user then picks.
        YouMengLogUtils.comm_share_click(context);
    }

    @Override
    public boolean SelectedSina(Context context) {
        this.context = context;
        platSinaWeibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);
        // Same check as SelectedQQ: a valid platform with a non-empty stored user id sets
        // shareToSina.
        if (platSinaWeibo.isValid()) {
            String userId = platSinaWeibo.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                shareToSina = true;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean SelectedWechat(Context context) {
        this.context = context;
        // WeChat needs no authorisation check; this returns the flag that InitWechatShare or
        // handleMessage set.
        return shareToWechat;
    }

    @Override
    public void InitQQShare(UpdateUserCallBack callBack) {
        // platQQ must already be set by SelectedQQ. showUser(null) starts authorisation, and its
        // outcome comes back through this object's onComplete, onError or onCancel.
        clickType = "QQ";
        this.callBack = callBack;
        platQQ.setPlatformActionListener(CommunityShare.this);
        platQQ.showUser(null);
    }

    @Override
    public void InitSinaShare(UpdateUserCallBack callBack) {
        clickType = "Sina";
        this.callBack = callBack;
        platSinaWeibo.setPlatformActionListener(CommunityShare.this);
        platSinaWeibo.showUser(null);
    }

    @Override
    public void InitWechatShare(UpdateUserCallBack callBack) {
        clickType = "Wechat";
        this.callBack = callBack;
        // WeChat is marked selected and reported as a success at once, with no platform call.
        shareToWechat = true;
        callBack.onSuccess(null);

    }

    @Override
    public void ShareTo(Context context, String content, String topicPath, String topicName) {
        // QQ zone and WeChat exclude each other: when QQ is selected and valid, WeChat is skipped
        // even if shareToWechat is set. Sina is checked separately below. Example: with all three
        // selected, QQ zone and Sina get the post and WeChat does not.
        if (platQQ != null && platQQ.isValid() && shareToQQ) {
            String userId = platQQ.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                Platform.ShareParams sp = new Platform.ShareParams();
                // The title is topicName when it is non-null and non-empty; otherwise it is the
                // app name.
                if (topicName != null && !topicName.equals(""))
                    sp.setTitle(topicName);
                else
                    sp.setTitle(context.getString(R.string.app_name));
                sp.setTitleUrl(context.getString(R.string.share_url));
                sp.setText(content);
                // topicPath is sent as the image URL, not as a link.
                sp.setImageUrl(topicPath);
                // This listener only logs, and only when Config.__DEBUG_3_5_0__ is on; results are
                // not passed to any callback.
                platQQ.setPlatformActionListener(new PlatformActionListener() {

                    @Override
                    public void onError(Platform arg0, int arg1, Throwable arg2) {
                        if (Config.__DEBUG_3_5_0__)
                            Log.e(TAG, "腾讯空间分享失败！！！");
                    }

                    @Override
                    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                        if (Config.__DEBUG_3_5_0__)
                            Log.e(TAG, "腾讯空间分享成功！！！");
                    }

                    @Override
                    public void onCancel(Platform arg0, int arg1) {
                        if (Config.__DEBUG_3_5_0__)
                            Log.e(TAG, "腾讯空间分享取消！！！");
                    }

                });
                platQQ.share(sp);
            }
        } else if (shareToWechat) {
            String title;
            if (topicName != null && !topicName.equals(""))
                title = topicName;
            else
                title = context.getString(R.string.app_name);

            TaskShareUtil.shareTOWeChat(context, content, title, context.getString(R.string.share_url), topicPath);
        }

        // platSinaWeibo must already be set by SelectedSina, because it is dereferenced here
        // without a check.
        if (platSinaWeibo.isValid() && shareToSina) {
            String userId = platSinaWeibo.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                Platform.ShareParams sp = new Platform.ShareParams();
                if (topicName != null && !topicName.equals(""))
                    sp.setTitle(topicName);
                else
                    sp.setTitle(context.getString(R.string.app_name));
                // The text wraps the content in tags and appends the share link. Example: app name
                // "X", content "hi", link "u" gives "#X#hiu @XV".
                sp.setText("#" + context.getString(R.string.app_name) + "#" + content + context.getString(R.string.share_url) + " @" + context.getString(R.string.app_name) + "V");
                sp.setImageUrl(topicPath);
                platSinaWeibo.setPlatformActionListener(new PlatformActionListener() {

                    @Override
                    public void onError(Platform arg0, int arg1, Throwable arg2) {
                        if (Config.__DEBUG_3_5_0__)
                            Log.e(TAG, "新浪微博分享失败！！！");
                    }

                    @Override
                    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                        if (Config.__DEBUG_3_5_0__)
                            Log.e(TAG, "新浪微博分享成功！！！");
                    }

                    @Override
                    public void onCancel(Platform arg0, int arg1) {
                        if (Config.__DEBUG_3_5_0__)
                            Log.e(TAG, "新浪微博分享取消！！！");
                    }

                });
                platSinaWeibo.share(sp);
            }
        }

    }

    @Override
    public void unSelectedQQ() {
        shareToQQ = false;
    }

    @Override
    public void unSelectedSina() {
        shareToSina = false;
    }

    @Override
    public void unSelectedWechat() {
        shareToWechat = false;
    }

    public void shareToSina(Context context,String content, String topicPath) {
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        if (res != null) {
            Set<String> setKeys = res.keySet();
            String[] keys = new String[setKeys.size()];
            keys = setKeys.toArray(keys);
            Arrays.sort(keys);
        }
        // arg1 carries the result code (1 success, 2 error, 3 cancel), arg2 the action, and obj
        // the platform. UIHandler hands the message to this object's handleMessage.
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        // The stack trace is printed before posting result code 2.
        t.printStackTrace();
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform plat, int action) {
        // A cancel posts result code 3 through the same path.
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message message) {
        Platform obj = (Platform) message.obj;

        // A success sets the flag named by clickType, and any value other than "QQ" or "Sina" sets
        // the WeChat flag. Error and cancel leave all flags unchanged. Each case toasts the same
        // string it passes to the callback from the latest Init*Share call. The method always
        // returns false.
        switch (message.arg1) {
            case 1: {    //成功
                TTApplication.showToast(context.getString(R.string.authori_success));
                if (clickType.equals("QQ"))
                    shareToQQ = true;
                else if (clickType.equals("Sina"))
                    shareToSina = true;
                else
                    shareToWechat = true;

                callBack.onSuccess(null);

            }
            break;
            case 2: {    //失败
                TTApplication.showToast(context.getString(R.string.authori_fail));
                callBack.onFailed(context.getString(R.string.authori_fail));

            }
            break;
            case 3: {    //取消
                TTApplication.showToast(context.getString(R.string.authori_cancel));
                callBack.onFailed(context.getString(R.string.authori_cancel));

            }
            break;
        }
        return false;
    }
}
