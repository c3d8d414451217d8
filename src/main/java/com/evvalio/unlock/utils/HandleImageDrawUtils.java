/*
 * Decodes bitmaps from drawable resources or file paths and scales them to the current screen
 * relative to a 480x800 baseline. The screen size and density are read once in the constructor.
 * Decoded results are kept in a map of soft references keyed by resource id text or path, so a
 * later request returns the same Bitmap until the garbage collector clears it or ReleaseBitmapRes
 * empties the map. One shared instance is available through getInstance, and it keeps the Context
 * passed on its first call.
 */
package com.evvalio.unlock.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import com.evvalio.unlock.TTApplication;
import com.obvelia.common.utils.PhoneUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/*
* 新的图片加载解析工具类
*/

public class HandleImageDrawUtils {
    public static HandleImageDrawUtils mHandleImageDrawUtils;
    public int mScreeWidth, mScreeHeigth;
    private float mdensity = 0;
    // 屏幕密度dpi
    private int densityDpi = 0;
    public int normalWidth = 480, normalHeigth = 800;
    private PhoneUtils mPhoneUtils;
    /**
     * Keys are String.valueOf of a resource id or a file path, so both kinds of entry share one
     * map; SoftReference values may be cleared under memory pressure, and the getters then decode
     * again.
     */
    private HashMap<String, SoftReference<Bitmap>> mImageCache;

    private Context mContext;

    public HandleImageDrawUtils(Context c) {
        mContext = c;
        // Metrics are read once, so a later rotation or display change is not reflected in the
        // scale methods.
        DisplayMetrics infoScren = getPhoneScreen();
        mPhoneUtils = TTApplication.getPhoneUtils();
        mScreeWidth = infoScren.widthPixels;
        mScreeHeigth = infoScren.heightPixels;
        mdensity = infoScren.density;
        densityDpi = infoScren.densityDpi;
        mImageCache = new HashMap<String, SoftReference<Bitmap>>();
    }

    // 获得手机屏幕密度
    private DisplayMetrics getPhoneScreen() {
        DisplayMetrics metrics = new DisplayMetrics(); // 获取的屏幕宽度
        WindowManager WM = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        WM.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static HandleImageDrawUtils getInstance(Context c) {
        if (mHandleImageDrawUtils == null) {
            mHandleImageDrawUtils = new HandleImageDrawUtils(c);
        }
        return mHandleImageDrawUtils;
    }

    public void ReleaseBitmapRes() {
        // After this the cache is empty, so later getters on this instance decode again.
        mImageCache.clear();
        mImageCache = new HashMap<String, SoftReference<Bitmap>>();
        System.gc();
    }

    public float getScreenWidthScale() {
        // Ratio of the actual width to the 480 baseline: a 720-pixel-wide screen gives 1.5.
        return (mScreeWidth * 1.0f / normalWidth);
    }

    public float getScreenHeightScale() {
        return (mScreeHeigth * 1.0f / normalHeigth);
    }

    public Bitmap getBitmapFromDrawable(int res) {
        Bitmap bitmap = null, bmp = null;
        try {
            if (mImageCache.containsKey(String.valueOf(res))) {
                SoftReference<Bitmap> softReference = mImageCache.get(String.valueOf(res));
                bitmap = softReference.get();
                if (bitmap != null) {
                    return bitmap;
                }
            }
            TypedValue value = new TypedValue();
            BitmapFactory.Options opts = new BitmapFactory.Options();

            // 先获取原始的Density，然后进行计算，不管是从哪边获取的图片，都会进行一定的放大与缩小处理
            opts.inTargetDensity = value.density;
            bmp = BitmapFactory.decodeResource(mContext.getResources(), res, opts);

            int width = bmp.getWidth();
            int height = bmp.getHeight();
            // 缩放图片的尺寸
            // 计算缩放比例
            Matrix matrix = new Matrix();
            // The width scale is used on both axes, so the aspect ratio is kept. On a 720-wide
            // screen a 200x100 image becomes 300x150.
            matrix.postScale(getScreenWidthScale(), getScreenWidthScale());
            bitmap = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
            // 给转换后的Bitmap设置Density，这样就保证了最终的图片现实是合适的
            bitmap.setDensity(densityDpi);
            mImageCache.put(String.valueOf(res), new SoftReference<Bitmap>(bitmap));

        } catch (Exception e) {
            // Any exception gives null. This includes a failed decode, where bmp is null and
            // getWidth throws.
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 处理大图片,原版
     *
     * @param res
     * @param scale_width
     * @param scale_height
     * @return
     */

    public Bitmap getUseTopWallpaperNewBitmap(int res, float scale_width, float scale_height) {

        Bitmap bitmap, bmp = null;
        // The cache key is only the resource id, so a cached bitmap is returned whatever scale
        // arguments are passed.
        if (mImageCache.containsKey(String.valueOf(res))) {
            SoftReference<Bitmap> softReference = mImageCache.get(String.valueOf(res));
            bitmap = softReference.get();
            if (bitmap != null) {
                return bitmap;
            }
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inScaled = true;
        opts.inDither = false;
        opts.inPurgeable = true;
        opts.inTempStorage = new byte[1024 * 1024];
        bmp = BitmapFactory.decodeResource(mContext.getResources(), res, opts);

        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // 计算缩放比例
        Matrix matrix = new Matrix();
        matrix.postScale(scale_width, scale_height);

        // The height taken from the source is reduced by a value computed from PhoneUtils, so the
        // bottom rows are left out before the caller's scale factors are applied without
        // filtering.
        bitmap = Bitmap.createBitmap(bmp, 0, 0, width, height - (int) (mPhoneUtils.getUserTopWallPaperHeight() * mPhoneUtils.getWScale(480)), matrix, false);
        mImageCache.put(String.valueOf(res), new SoftReference<Bitmap>(bitmap));
        return bitmap;

    }

    /**
     * Same decode, crop and scale as getUseTopWallpaperNewBitmap, but the result is neither looked
     * up in nor stored to the cache, so each call decodes again.
     */
    public Bitmap getNewBitmap(int res, float scale_width, float scale_height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inScaled = true;
        opts.inDither = false;
        opts.inPurgeable = true;
        opts.inTempStorage = new byte[1024 * 1024];
        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), res, opts);
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // 计算缩放比例
        Matrix matrix = new Matrix();
        matrix.postScale(scale_width, scale_height);
        Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, width, height - (int) (mPhoneUtils.getUserTopWallPaperHeight() * mPhoneUtils.getWScale(480)), matrix, false);
        return bitmap;
    }

    public Bitmap getBitmapFromFile(String path) {
        Bitmap bitmap, bmp = null;
        if (mImageCache.containsKey(String.valueOf(path))) {
            SoftReference<Bitmap> softReference = mImageCache.get(String.valueOf(path));
            bitmap = softReference.get();
            if (bitmap != null) {
                return bitmap;
            }
        }

        TypedValue value = new TypedValue();
        BitmapFactory.Options opts = new BitmapFactory.Options();

        // 先获取原始的Density，然后进行计算，不管是从哪边获取的图片，都会进行一定的放大与缩小处理
        opts.inTargetDensity = value.density;
        bmp = BitmapFactory.decodeFile(path, opts);
        // Unlike getBitmapFromDrawable, a file that cannot be decoded returns null directly and
        // nothing is cached for that path.
        if (bmp == null) {
            return null;
        } else {
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            // 缩放图片的尺寸
            // 计算缩放比例
            Matrix matrix = new Matrix();
            matrix.postScale(getScreenWidthScale(), getScreenWidthScale());
            // Scaled by the width ratio on both axes with filtering, as for drawable resources,
            // and then stored in the cache under the path.
            bitmap = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
            // 给转换后的Bitmap设置Density，这样就保证了最终的图片现实是合适的
            bitmap.setDensity(densityDpi);
            mImageCache.put(String.valueOf(path), new SoftReference<Bitmap>(bitmap));

            return bitmap;
        }

    }

}
