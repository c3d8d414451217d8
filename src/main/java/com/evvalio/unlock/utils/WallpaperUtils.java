/*
 * Applies the wallpaper image bundled with the currently selected unlock theme to the system
 * wallpaper. It first backs up the existing wallpaper so that it can be put back later.
 * handleSetWallpaper resolves the theme name and checks the wallpaper switch, then setWallpaper
 * picks an image from the theme's wallpaper folder. The image is scaled down to the screen height
 * and handed to WallpaperManager. restoreWallpaper decodes the saved backup the same way and
 * reports the outcome through a Handler.
 */
package com.evvalio.unlock.utils;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.TTApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class WallpaperUtils {
    private static final String TAG = "WallpaperUtils";
    List<String> wallpaperName;
    /**
     * Built by the first getInstance call and reused afterwards, so it keeps the Context from that
     * first call.
     */
    private static WallpaperUtils mWallpaperUtils;
    private Context mContext;
    private Utils utils;
    private FileSpUtils fsu;

    public WallpaperUtils(Context c) {
        this.mContext = c;
        utils = new Utils(c);
        fsu = FileSpUtils.getInstance(c);
    }

    public static WallpaperUtils getInstance(Context c) {
        if (mWallpaperUtils == null) {
            mWallpaperUtils = new WallpaperUtils(c);
        }
        return mWallpaperUtils;
    }



    public void handleSetWallpaper() {
        String currName = fsu.getCurrUseUnlockName();
        // Falls back to the "curr_use" value in the process preferences when FileSpUtils has no
        // current name.
        if (currName == null || currName.equals("")) {
            currName = TTApplication.getProcessDataSPOperator().getValueByKey(
                    "curr_use", "");
        }

        boolean canWallpaperOpen = TTApplication.getProcessDataSPOperator()
                .getValueByKey(
                        "wallpaper",
                        false);
        // The "wallpaper" switch defaults to false, so nothing is applied until it has been stored
        // as true.
        if (canWallpaperOpen) {
            setWallpaper(currName);
        } else {
            Log.e(TAG, "wallpaper switch is not open!");
        }
    }


    public List<String> getWallpaperFileNameList(String currName) {
        String path = Constant.FILE_UXLOCK_UX + currName + "/wallpaper/";
        File f = new File(path);
        // File.list() returns null when the folder does not exist, and that null is passed on to
        // arrayToListForWallPaper.
        final String[] files = f.list();
        return utils.arrayToListForWallPaper(files);
    }

    public String getWallpaperName(String currName) {
        String name = null;
        wallpaperName = new ArrayList<String>();
        wallpaperName = getWallpaperFileNameList(currName);
        if (wallpaperName != null) {
            // The loop keeps overwriting name, so the result is the last entry: for ["a.jpg",
            // "b.jpg"] it returns "b.jpg". An empty list or a null list gives null.
            for (int i = 0; i < wallpaperName.size(); i++) {
                name = wallpaperName.get(i);
            }
        } else {
            name = null;
        }
        return name;
    }

    public void setWallpaper(String currName) {
        if (currName != null && !currName.equals("")) {
            File file = new File(Constant.FILE_UXLOCK_UX + currName);
            if (file.exists()) {
                File file2 = new File(Constant.FILE_UXLOCK_UX + currName
                        + "/wallpaper/");
                if (file2.exists()) {
                    String wallpaperName = getWallpaperName(currName);

                    if (wallpaperName != null) {

                        String currWallPaperPath = Constant.FILE_UXLOCK_UX + currName + "/wallpaper/" + wallpaperName;
                        Bitmap bitmapSrc = null;

                        bitmapSrc = BitmapFactory.decodeFile(currWallPaperPath);

                        // A file that BitmapFactory cannot decode ends the call without changing
                        // the wallpaper.
                        if (bitmapSrc == null) {
                            Log.e(TAG, "setWallpaper() bitmapSrc is : null!!!");
                            return;
                        }


                        // Images are only scaled down, never up. On a 1920 px tall screen a 3840
                        // px tall image gives 0.5 and is halved, while a 1280 px tall image is
                        // used as is.
                        float scaleHeight = (float) getPhoneScreen().heightPixels / bitmapSrc.getHeight();
                        Bitmap bitmap = null;

                        if (scaleHeight < 1) {
                            bitmap = sBitmap(bitmapSrc, scaleHeight);
                        } else {
                            bitmap = bitmapSrc;
                        }
                        try {
                            WallpaperManager mWallpaperManager = WallpaperManager.getInstance(mContext);

                            // The current wallpaper must be saved before setBitmap replaces it.
                            // Otherwise restoreWallpaper would have nothing but the theme image to
                            // return to.
                            saveOldWallpaper(mWallpaperManager);
                            // Keeps the image's aspect ratio at screen height, multiplying before
                            // the integer division. For example, a 960x1920 bitmap on a 1920 px
                            // screen gives 960.
                            int minimumWidth = getPhoneScreen().heightPixels * bitmap.getWidth() / bitmap.getHeight();

                            mWallpaperManager.suggestDesiredDimensions(minimumWidth, getPhoneScreen().heightPixels);
                            mWallpaperManager.setBitmap(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }


    }


    public Bitmap sBitmap(Bitmap b, float scaleHeight) {
        int width = b.getWidth();
        int height = b.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleHeight, scaleHeight);
        // Scales width and height by the same factor from the origin, with filtering on, so the
        // aspect ratio is preserved.
        Bitmap newBitmap = Bitmap.createBitmap(b, 0, 0, width, height, matrix,
                true);

        return newBitmap;
    }


    public DisplayMetrics getPhoneScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager WM = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        WM.getDefaultDisplay().getMetrics(dm);
        return dm;
    }


    public void saveOldWallpaper(WallpaperManager wallpaperManager) throws Exception {

        File file1 = new File(Constant.FILE_UXLOCK_CONFIG);
        // mkdir creates only the last folder level, so the parent of FILE_UXLOCK_CONFIG must
        // already exist.
        if (!file1.exists()) {
            file1.mkdir();
        }
        File f = new File(Constant.FILE_UXLOCK_CONFIG + "oldwallpaper");
        // The backup is written only once, so later theme changes keep the very first wallpaper
        // rather than a theme image. A current wallpaper that is not a BitmapDrawable is never
        // backed up.
        if (!f.exists()) {
            Drawable wallpaperDrawable = wallpaperManager.getDrawable();
            if (wallpaperDrawable instanceof BitmapDrawable) {
                Bitmap bm = ((BitmapDrawable) wallpaperDrawable).getBitmap();
                saveMyBitmap(bm, f);
            }
        }
    }


    public void saveMyBitmap(Bitmap mBitmap, File f) throws Exception {

        f.createNewFile();
        FileOutputStream fOut = null;

        fOut = new FileOutputStream(f);

        // JPEG at quality 100, so any transparency in the source bitmap is lost.
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        fOut.flush();
        fOut.close();
    }


    public void restoreWallpaper(Handler handler) {
        String currWallPaperPath = Constant.FILE_UXLOCK_CONFIG + "oldwallpaper";
        Bitmap bitmapSrc = null;
        // The OutOfMemoryError from decoding a large backup is caught and reported like any other
        // failure.
        try {
            bitmapSrc = BitmapFactory.decodeFile(currWallPaperPath);
        } catch (OutOfMemoryError e) {
            // Message 0 means the restore failed and message 1 means it succeeded; every path
            // sends exactly one of them.
            handler.sendEmptyMessage(0);
            return;
        }
        if (bitmapSrc == null) {
            Log.e(TAG, "setWallpaper() bitmapSrc is : null!!!");
            handler.sendEmptyMessage(0);
            return;
        }
        // Uses the same downscale-only rule and width calculation as setWallpaper. The backup file
        // is left in place after restoring.
        float scaleHeight = (float) getPhoneScreen().heightPixels / bitmapSrc.getHeight();
        Bitmap bitmap = null;
        if (scaleHeight < 1) {
            bitmap = sBitmap(bitmapSrc, scaleHeight);
        } else {
            bitmap = bitmapSrc;
        }

        try {
            WallpaperManager mWallpaperManager = WallpaperManager.getInstance(mContext);
            int minimumWidth = getPhoneScreen().heightPixels * bitmap.getWidth() / bitmap.getHeight();
            mWallpaperManager.suggestDesiredDimensions(minimumWidth, getPhoneScreen().heightPixels);
            mWallpaperManager.setBitmap(bitmap);
        } catch (Exception e) {
            handler.sendEmptyMessage(0);
            return;
        }

        handler.sendEmptyMessage(1);
    }
}
