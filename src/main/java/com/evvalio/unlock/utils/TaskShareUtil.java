/*
 * Builds and sends share requests to WeChat Moments, WeChat chats and Qzone, using ShareSDK for
 * Qzone and one Moments path and the WeChat open API directly for the rest. Each direct WeChat
 * path wraps the target URL in a webpage message titled with the share text, attaches a JPEG
 * thumbnail shrunk by compressBmpFromBmp or compressImageFromFile, and sends it through an IWXAPI
 * from getWeixinUser. The task share path (shareToF, shareToWechatfortask) stores its arguments in
 * static fields and hands off to a static Handler, where the hashandler flag lets only the first
 * of a downloaded-image send or a 12-second local-image fallback go out. Several entry points
 * first ask isExistsAppByPkgName whether the target app is installed, and toastMessage shows
 * messages on the UI thread.
 */
package com.evvalio.unlock.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.user.ShareUtils;
import com.galhttprequest.GalHttpRequest;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.obvelia.common.utils.Md5Utils;
import com.obvelia.common.views.dialog.AnyscHttpLoadingShow;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class TaskShareUtil {

    private static final String TAG = TaskShareUtil.class.getSimpleName();
    /**
     * Passed as the app id to both WXAPIFactory.createWXAPI and registerApp in getWeixinUser, so
     * every direct WeChat send uses it.
     */
    public final static String App_Key = "YOUR_WECHAT_APP_ID";
    /**
     * One-shot guard for a task share, shared by handler and shareToWechatfortask. It is reset to
     * false when a task share starts, and set true by whichever of message 2000, the 1000 timeout
     * or the failed-download fallback acts first, so later arrivals send nothing.
     */
    private static boolean hashandler = false;


    /**
     * Shares title, link, text and image to Qzone through ShareSDK and reports to the listener:
     * onComplete on success, and onError on failure, on cancel, or when no Qzone platform is
     * found. The context is cast to Activity for toasts, so callers must pass an Activity.
     */
    public static void shareToQzone(final Context context, String url, String shareCoutext, String imageUrl,final setOnShareToQzoneListener onShareToQzoneListener) {
        // When the package com.tencent.mobileqq is not installed, only a hint toast is shown and
        // the share still goes ahead.
        if (!isExistsAppByPkgName(context, "com.tencent.mobileqq")) {
            toastMessage((Activity) context, "分享成功后，点击“返回天天锁屏”即可领取奖励");
        }
        ShareSDK.initSDK(context);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareCoutext);
        sp.setTitleUrl(url);
        sp.setText(shareCoutext);
        sp.setImageUrl(imageUrl);
        sp.setSite("");
        sp.setSiteUrl("");
        Log.e("asjjsd",url+";"+shareCoutext+";"+imageUrl);

        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        // A missing platform is reported as an error without any toast.
        if (qzone == null) {
            onShareToQzoneListener.onError();
        } else {
            qzone.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Log.e(TAG, "QQShare ——>onError");
                    onShareToQzoneListener.onError();
                }

                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                    Log.e(TAG, "QQShare ——>onComplete");
                    onShareToQzoneListener.onComplete();
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    // Cancellation goes through onError as well, so the listener cannot tell a
                    // cancel from a failure.
                    toastMessage((Activity) context, "取消分享");
                    onShareToQzoneListener.onError();
                }
            });
            qzone.share(sp); //执行图文分享
        }
    }

    /**
     * Posts to WeChat Moments through ShareSDK rather than the WeChat API, with share type 7 and
     * empty text. No result is passed back to the caller.
     */
    public static void shareToWechat(final Context context, String url, String shareCoutext, String imageUrl) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(7);
        sp.setTitle(shareCoutext);
        sp.setTitleUrl(url);
        sp.setText("");
        sp.setImageUrl(imageUrl);

        // The directory and an empty file at FILE_FOR_WECHAT_FLAG_PATH are created before sharing.
        // An IOException is only printed, so the share proceeds either way.
        try {
            new File(Constant.FILE_UXLOCK_PATH).mkdirs();
            new File(Constant.FILE_FOR_WECHAT_FLAG_PATH).createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Platform pl = ShareSDK.getPlatform(WechatMoments.NAME);
        pl.share(sp);
    }



    /**
     * State handed from shareToF and shareToWechatfortask to handler. Each call overwrites it, so
     * a delayed message sends whatever the most recent call stored. mLocalImagePath is set only by
     * shareToWechatfortask.
     */
    private static String mShareCoutext;
    private static Bitmap mBitmap;
    private static String mUrl;
    private static String mDescription;
    private static String mLocalImagePath;
    private static Context mContext;
    /**
     * Uses a cached image as the thumbnail when one exists. The cache file is named by the MD5 of
     * imageUrl plus ".png" under FILE_DOWNLOAD_TASK_IMAGE, and a decoded cache hit is sent at once
     * via message 2000 with an empty description. Otherwise the call falls back to
     * shareToWechatfortask, which downloads imageUrl and uses ShareUtils' share image for the
     * current unlock name as the local fallback. The cache-hit branch makes no install check.
     */
    public static void shareToF(final Context context, String url, String shareCoutext, String imageUrl) {
        Bitmap bitmap = null;
        File file = new File(Constant.FILE_DOWNLOAD_TASK_IMAGE + File.separator +Md5Utils.getMD5String(imageUrl) + ".png");
        // Only a readable, non-empty file is decoded. A file that still fails to decode gives a
        // null bitmap and takes the download path.
        if (file.exists() && file.canRead() && file.length() > 0) {
            bitmap = BitmapFactory.decodeFile(file.getPath());
        }
        if(bitmap!=null){
            // Clearing the flag before posting 2000 lets the handler act on this share even if an
            // earlier share left the flag set.
            hashandler =false;
            mBitmap = bitmap;
            mContext= context;
            mDescription="";
            mShareCoutext = shareCoutext;
            mUrl = url;
            handler.sendEmptyMessage(2000);
        }else{
            shareToWechatfortask(context,imageUrl, "", shareCoutext,url,ShareUtils.getShareImagePath(TTApplication.getFileSpUtils().getCurrUseUnlockName()));
        }
    }


    /**
     * Runs the deferred sends from the static fields. Message 1000 is the timeout fallback with
     * the local image, and 2000 sends with mBitmap as the thumbnail. Both check and set hashandler
     * on the handler's thread, so only one of them sends per share.
     */
    static Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    if(!hashandler){
                        hashandler =true;
                        localshareTOWeChat(mContext, mDescription, mShareCoutext,mUrl, mLocalImagePath);
                    }
                    break;
                case 2000: {
                    if (!hashandler) {
                        hashandler = true;
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl =  mUrl;
                        WXMediaMessage msg111 = new WXMediaMessage(webpage);
                        msg111.title =  mShareCoutext;
                        msg111.description = "";

                        // compressBmpFromBmp may return mBitmap itself when it is already small,
                        // and getBitmapBytes recycles the bitmap it encodes, so mBitmap can be
                        // recycled after this line.
                        msg111.thumbData = getBitmapBytes(compressBmpFromBmp(mBitmap), false);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        String WxTaskShare = buildTransaction("webpage");
                        // For example "webpage" + "12345" + "task" gives "webpage12345task". The
                        // "task" suffix sets these transactions apart from shareTOWeChat and
                        // localshareTOWeixin, which send the bare value.
                        req.transaction = WxTaskShare + "task";
                        req.message = msg111;
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        // A false return from sendReq is only logged; nothing is reported to the
                        // caller.
                        boolean sendReq = getWeixinUser(mContext, App_Key).sendReq(req);
                        if (!sendReq) {
                            Log.e("", "微信請求失敗");
                        }
                    }
                }
                break;

            }
        }
    };
    /**
     * 分享到微信朋友圈（优先使用网络图片作为缩略图）
     */
    public static void shareToWechatfortask(final Context context, String imageUrl, String description, String shareCoutext, String url, String localImagePath) {
        // The fields are stored and the flag cleared before the install check, so they change even
        // when WeChat is missing.
        hashandler =false;
        mContext= context;
        mDescription= description;
        mShareCoutext = shareCoutext;
        mUrl = url;
        mLocalImagePath = localImagePath;

        if (!isExistsAppByPkgName(context, "com.tencent.mm")) {
            toastMessage((Activity) context, "请先安装微信客户端!");
        } else {
            LogUtils.getInstance().LogDebug(TAG, "微信图片分享地址imageUrl is :" + imageUrl);
            Log.e("微信图片分享地址imageUrl is :",String.valueOf(imageUrl));
            if(imageUrl != null && !imageUrl.equals("")){
                // The 12-second fallback is posted before the download starts. If no image arrives
                // by then, message 1000 sends with the local image, and a late image's message
                // 2000 finds the flag set and does nothing. If the image wins, the pending 1000
                // likewise finds the flag set.
                handler.sendEmptyMessageDelayed(1000, 12000);
                GalHttpRequest request = GalHttpRequest.requestWithURL(context, imageUrl);
                request.startAsynRequestBitmap(new GalHttpRequest.GalHttpLoadImageCallBack() {
                    @Override
                    public void imageLoaded(Bitmap image) {
                        AnyscHttpLoadingShow.dismissLoadingDialog();
                        // A downloaded image is routed through the handler so the flag is checked
                        // on one thread. A null image falls back to the local image at once, under
                        // the same flag.
                        if (image != null) {
                            mBitmap = image;
                            handler.sendEmptyMessage(2000);
                        }else {
                            if (!hashandler) {
                                hashandler =true;
                                localshareTOWeChat(context, description, shareCoutext, url, localImagePath);
                            }
                        }
                        return;
                    }
                });
            }else{
                // With no imageUrl the local image is sent straight away. Setting the flag also
                // stops a still-pending 1000 from an earlier call from sending a second time.
                hashandler =true;
                localshareTOWeChat(context, description, shareCoutext, url, localImagePath);
            }
        }
    }

    /**
     * 分享到微信
     */
    public static void shareToWeChatFromNet(final Context context, String imageUrl, final String description, final String shareCoutext, final String url, final String localImagePath) {
        // Does the same download-then-fallback as shareToWechatfortask, but with no static fields,
        // no timeout and no handler. The send happens in the download callback, and the local
        // fallback runs only when the download yields null.
        if (!isExistsAppByPkgName(context, "com.tencent.mm")) {
            toastMessage((Activity) context, "请先安装微信客户端!");
        } else {
            if(imageUrl != null && !imageUrl.equals("")){
                GalHttpRequest request = GalHttpRequest.requestWithURL(context, imageUrl);
                request.startAsynRequestBitmap(new GalHttpRequest.GalHttpLoadImageCallBack() {
                    @Override
                    public void imageLoaded(Bitmap image) {
                        AnyscHttpLoadingShow.dismissLoadingDialog();
                        if (image != null) {
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = url;
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = shareCoutext;
                            msg.description = "";

                            msg.thumbData = getBitmapBytes(compressBmpFromBmp(image), false);

                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            String WxTaskShare = buildTransaction("webpage");
                            req.transaction = WxTaskShare+"task";
                            req.message = msg;
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            boolean sendReq = getWeixinUser(context, App_Key).sendReq(req);
                            if (!sendReq) {
                                Log.e("", "微信請求失敗");
                            }
                        }else {
                            localshareTOWeChat(context, description, shareCoutext, url, localImagePath);
                        }
                        return;
                    }
                });
            }else{
                localshareTOWeChat(context, description, shareCoutext, url, localImagePath);
            }
        }
    }

    /**
     * 分享到微信本地分享
     */
    public static void shareToWeChatFromLocal(final Context context, String description, String shareCoutext, String url, String localImagePath) {
        // Sends with the local image file only, after the install check.
        if (!isExistsAppByPkgName(context, "com.tencent.mm")) {
            toastMessage((Activity) context, "请先安装微信客户端!");
        } else {
            localshareTOWeChat(context, description, shareCoutext, url, localImagePath);
        }
    }

    /**
     * 分享到微信本地分享
     */
    public static void localshareTOWeChat(final Context context,String description, String shareCoutext, String url, String localImagePath) {
        // Sends to Moments using a thumbnail built from the local file by compressImageFromFile.
        // This method makes no install check of its own.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareCoutext;
        msg.description = description;

        // When the file cannot be decoded, compressImageFromFile returns null. getBitmapBytes then
        // catches the resulting exception and returns null, so the message goes out without a
        // thumbnail.
        msg.thumbData = getBitmapBytes(compressImageFromFile(localImagePath), false);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        String WxTaskShare = buildTransaction("webpage");
        req.transaction = WxTaskShare+"task";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        boolean sendReq = getWeixinUser(context, App_Key).sendReq(req);
        if (!sendReq) {
            Log.e("", "微信請求失敗");
        }
    }

    /**
     * 分享到微信
     */
    public static void shareTOWeChat(final Context context, final String description, final String shareCoutext, final String url, String localImagePath) {
        // localImagePath is fetched as a URL with GalHttpRequest, and the result is sent to
        // Moments with no "task" suffix and no local fallback.
        if (!isExistsAppByPkgName(context, "com.tencent.mm")) {
            toastMessage((Activity) context, "请先安装微信客户端!");
        } else {
            GalHttpRequest request = GalHttpRequest.requestWithURL(context, localImagePath);
            request.startAsynRequestBitmap(new GalHttpRequest.GalHttpLoadImageCallBack() {
                @Override
                public void imageLoaded(Bitmap image) {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = url;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = shareCoutext;
                    msg.description = description;
                    // A null download passes through the caught exceptions in compressBmpFromBmp
                    // and getBitmapBytes and leaves thumbData null.
                    msg.thumbData = getBitmapBytes(compressBmpFromBmp(image), false);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    String WxTaskShare = buildTransaction("webpage");
                    req.transaction = WxTaskShare;
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    boolean sendReq = getWeixinUser(context, App_Key).sendReq(req);
                    if (!sendReq) {
                        Log.e("", "微信請求失敗");
                    }
                }
            });
        }
    }

    /**
     * 分享到微信
     */
    public static void shareToWeixinFromLocal(final Context context, String description, String shareCoutext, String url, String localImagePath) {
        // Same local-image share as shareToWeChatFromLocal, but it goes to a WeChat chat instead
        // of Moments.
        if (!isExistsAppByPkgName(context, "com.tencent.mm")) {
            toastMessage((Activity) context, "请先安装微信客户端!");
        } else {
            localshareTOWeixin(context, description, shareCoutext, url, localImagePath);
        }
    }

    private static void localshareTOWeixin(final Context context,final String description, String shareCoutext, String url, final String localImagePath) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareCoutext;
        msg.description = description;
        msg.thumbData = getBitmapBytes(compressImageFromFile(localImagePath), false);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        String WxTaskShare = buildTransaction("webpage");
        req.transaction = WxTaskShare;
        req.message = msg;
        // WXSceneSession targets a chat picked in WeChat, whereas the other senders use
        // WXSceneTimeline (Moments).
        req.scene = SendMessageToWX.Req.WXSceneSession;
        boolean sendReq = getWeixinUser(context, App_Key).sendReq(req);
        if (!sendReq) {
            Log.e("", "微信請求失敗");
        }
    }

    /**
     * Builds a new IWXAPI and registers the app id on every call. The third argument of
     * createWXAPI turns on signature checking.
     */
    public static IWXAPI getWeixinUser(Context context, String Appkey) {
        IWXAPI api = null;
        api = WXAPIFactory.createWXAPI(context,
                Appkey, true);
        api.registerApp(Appkey);
        return api;
    }

    /**
     * Decodes the file and scales it by the two factors; for example, 0.5 and 0.5 turn 720x1280
     * into 360x640. A fresh TypedValue's density is 0, which is what inTargetDensity receives. The
     * path must decode, because bmp is read without a null check.
     */
    public static Bitmap getNewBitmap(String path, float width_scale, float height_scale) {

        TypedValue value = new TypedValue();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTargetDensity = value.density;

        Bitmap bmp = BitmapFactory.decodeFile(path, opts);

        int width = bmp.getWidth();
        int height = bmp.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(width_scale, height_scale);

        Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix,
                true);
        return bitmap;

    }
    /**
     * 图片压缩处理--从Bitmap压缩(降低图片位图质量方法)
     */
    public static Bitmap compressBmpFromBmp(Bitmap image) {

        // Returns the input unchanged when its in-memory size is at most 30720 bytes; for example,
        // a 120x120 RGB_565 bitmap is 28800 bytes. Larger bitmaps are JPEG-encoded at quality 100,
        // 95, 90 and so on until the encoding passes the 30 KB test. The last encoding is then
        // decoded into a new bitmap.
        Bitmap bitmap;
        try {
            if(getByteCount(image) <= 30 * 1024)
                return image;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int options = 100;
            // JPEG按质量有损压缩
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            // 循环判断压缩后图片是否太大。大于30kb则再次压缩
            while (baos.toByteArray().length / 1024 > 30) {
                options -= 5;
                // The last encode happens at quality 5. When the next step reaches 0 the loop
                // stops, so the result can still exceed 30 KB.
                if(options <= 0)
                    break;
                baos.reset();// 重置baos即清空baos
                // JPEG按质量有损压缩
                image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            }
            // 把压缩后的数据baos存放到ByteArrayInputStream中
            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
            // 把ByteArrayInputStream数据生成图片
            bitmap = BitmapFactory.decodeStream(isBm, null, null);
        } catch (Exception e) {
            // Any exception, including a null input, returns the input as is, so null in gives
            // null out.
            return image;
        }
        return bitmap;
    }

    /**
     * Bitmap.getByteCount does not exist below API 12, so row bytes times height is used there.
     * For example, 120 px of RGB_565 is 240 bytes per row, times 120 rows gives 28800.
     */
    public static int getByteCount(Bitmap bitmap){
        int version = Build.VERSION.SDK_INT;
        if(version < 12)
            return bitmap.getRowBytes() * bitmap.getHeight();

        return bitmap.getByteCount();
    }


    /**
     * Encodes as JPEG at quality 100 and recycles the bitmap after encoding, so callers must not
     * draw it afterwards. Every caller in this class passes needRecycle false. Any exception,
     * including a null bitmap, returns null.
     */
    public static byte[] getBitmapBytes(Bitmap bitmap, boolean needRecycle) {
        if(needRecycle){
            bitmap.recycle();
        }
        ByteArrayOutputStream output = null;
        byte[] result = null;
        try {
            output = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            bitmap.recycle();
            result = output.toByteArray();
            output.close();
        } catch (Exception e) {
            LogUtils.getInstance().LogDebug(TAG, "微信图片太大，压缩出错");
        }

        return result;
    }



    /**
     * For example, "webpage" gives "webpage" followed by the current millis, and null gives the
     * millis alone. Two calls in the same millisecond return equal ids.
     */
    public static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    /**
     * Logs the message under a level picked by logLevel ("w", "e", anything else debug). It then
     * shows the toast on the activity's UI thread, cancelling the previous toast so rapid messages
     * replace one another instead of queuing.
     */
    public static final void toastMessage(final Activity activity, final String message, final String logLevel) {
        if ("w".equals(logLevel)) {
            Log.w("OneKeyShareUtils", message);
        } else if ("e".equals(logLevel)) {
            Log.e("OneKeyShareUtils", message);
        } else {
            Log.d("OneKeyShareUtils", message);
        }
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mToast != null) {
                    mToast.cancel();
                    mToast = null;
                }
                mToast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
                mToast.show();
            }
        });
    }

    /**
     * Last toast shown; it is read and written only inside the runOnUiThread runnable.
     */
    private static Toast mToast;

    /**
     * A null level logs at debug.
     */
    public static final void toastMessage(final Activity activity, final String message) {
        toastMessage(activity, message, null);
    }


    /**
     * check whether an application with the given package name is installed
     */
    public static boolean isExistsAppByPkgName(Context context, String packagename) {
        // A null package name returns false without a lookup. Otherwise getApplicationInfo either
        // succeeds (installed) or throws NameNotFoundException (not installed).
        boolean isFound = false;
        if (packagename == null) {
            return isFound;
        } else {
            try {
                context.getPackageManager().getApplicationInfo(packagename, 0);
                isFound = true;
            } catch (PackageManager.NameNotFoundException e) {
                isFound = false;
            }
        }
        return isFound;
    }

    /**
     * Screen width in pixels divided by the image width; for example, 1080 / 540 gives 2.0.
     * Because this is float division, a width of 0 gives Infinity.
     */
    public static float getWScale(Context context, int shareImageWidth) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager WM = (WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE);
        WM.getDefaultDisplay().getMetrics(metrics);

        int widthPhone = metrics.widthPixels;

        return widthPhone * 1.0f / shareImageWidth;
    }

    /**
     * 图片按比例大小压缩方法（根据路径获取图片并压缩）
     */
    @SuppressLint("NewApi")
    public static Bitmap compressImageFromFile(String srcPath) {
        // Decodes in two passes: bounds first, then a subsampled decode that brings the longer
        // side near 120 px in RGB_565. The result is then passed through compressBmpFromBmp to aim
        // for about 30 KB.
        Log.e("srcPath",srcPath);
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        // Only the bounds are decoded here, filling outWidth and outHeight; bitmap stays null.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        // A missing or undecodable file leaves the bounds unset, and the null bitmap from the
        // bounds pass is returned.
        if(newOpts.outWidth <= 0 || newOpts.outHeight <= 0)
            return  bitmap;

        int ow= newOpts.outWidth;
        int oh= newOpts.outHeight;

        newOpts.inJustDecodeBounds = false;

        // w and h are the bounds read above and are used to pick the subsample factor be.
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        float width_scale = 120f;
        float height_scale = 120f;

        float ww = 120f; //去这个值作为最终图片的比对大小

        float hh = 120f ;//去这个值作为最终图片的比对大小

        // Fits the longer side to 120 and scales the shorter side by the aspect ratio. For
        // example, 800x600 gives ww 120 and hh 90, and 600x800 gives hh 120 and ww 90.
        if(ow >= oh){
            ww = width_scale;
            hh = width_scale * 1.0f/(ow* 1.0f/oh * 1.0f);
        }else{
            hh = height_scale;
            ww = ((ow* 1.0f/oh * 1.0f) * hh) * 1.0f /1.0f;
        }

        // be is the longer side divided by 120, truncated. For example, 800 / 120 gives 6, which
        // the decoder rounds down to the power of two 4, producing 200x150. That bitmap's 60000
        // bytes then go through the JPEG loop. Sides of 120 or less keep be at 1.
        int be = 1;//be=1表示不缩放
        if (w >= h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        // Guards the sample size against a zero or negative value, since the decoder needs at
        // least 1.
        if (be <= 0)
            be = 1;
         Log.e("srcPath",ow+","+oh+";"+ww+","+hh+";");
        newOpts.inSampleSize = be;//设置缩放比例
        // RGB_565 keeps color at two bytes per pixel in the decoded thumbnail.
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565 ;
        newOpts.inPurgeable = true;// 同时设置才会有效
        newOpts.inInputShareable = true;// 当系统内存不够时候图片自动被回收

        Bitmap newBp =  BitmapFactory.decodeFile(srcPath, newOpts);

        return compressBmpFromBmp(newBp);

    }

    /**
     * 分享到qq空间的回调interface
     */
    public interface setOnShareToQzoneListener{
        /**
         * Called on failure, on cancel, or when no Qzone platform exists; no error detail is
         * passed.
         */
        void onError();
        void onComplete();
    }

}
