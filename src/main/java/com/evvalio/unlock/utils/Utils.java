package com.evvalio.unlock.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.diy.CutOutUtils;
import com.evvalio.unlock.obj.LocalDiyMoudleData;
import com.evvalio.unlock.upgrade.showDialog;
import com.obvelia.common.utils.PhoneUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * Client helpers: alert dialogs, theme file lists, version comparison and small device facts.
 */
public class Utils {

    /** Format id of the theme file extension. */
    private static final int FORMAT_UX = 16;

    private Context mContext;

    public Utils(Context context) {
        mContext = context;
    }

    public showDialog showAlert(String mes, int po, int neg, View.OnClickListener listener) {
        return showAlert(mContext, R.string.dialog_tips, mes, po, neg, listener);
    }

    public showDialog showAlert(int title, String mes, int po, int neg, View.OnClickListener listener) {
        return showAlert(mContext, title, mes, po, neg, listener);
    }

    /**
     * Shows the two-button message dialog; the listener tells the buttons apart by
     * R.id.dialog_button_one and R.id.dialog_button_three.
     */
    public showDialog showAlert(Context context, int title, String mes, int po, int neg,
                                View.OnClickListener listener) {
        showDialog dialog = new showDialog(context, R.style.Theme_showdialog, this, title, mes, po, neg, listener);
        dialog.setCancelable(false);
        dialog.getWindow().setWindowAnimations(R.style.dilog_Animation);
        dialog.show();
        return dialog;
    }

    /** Names of the themes under the UX folder (each a folder holding name/name.ux). */
    public List<String> getUnlockListFromTcard() {
        return PhoneUtils.getInstance(mContext).getUnlockListFromTcard(Constant.FILE_UXLOCK_UX);
    }

    /**
     * One entry per DIY template folder path: its name, and as icon the preview image/name.png,
     * or the text "null" when it has none.
     */
    public List<LocalDiyMoudleData> getAllLocationImagePath(List<String> dirs, FileHelper fileHelper) {
        List<LocalDiyMoudleData> list = new ArrayList<LocalDiyMoudleData>();
        for (String dir : dirs) {
            String name = new File(dir).getName();
            String icon = dir + File.separator + "image" + File.separator + name + ".png";
            LocalDiyMoudleData data = new LocalDiyMoudleData();
            data.setTitle(name);
            data.setIconPath(fileHelper.getIsFileExits(icon) ? icon : "null");
            data.setType(1);
            list.add(data);
        }
        return list;
    }

    public String getStrByFormatId(int id) {
        return id == FORMAT_UX ? "ux" : "";
    }

    /** The names as a list, empty for none. */
    public List<String> arrayToListForPreFun(String[] names) {
        List<String> list = new ArrayList<String>();
        if (names != null) {
            for (String name : names) {
                if (name != null) {
                    list.add(name);
                }
            }
        }
        return list;
    }

    /** The wallpaper file names, hidden files left out; null when the folder cannot be listed. */
    public List<String> arrayToListForWallPaper(String[] names) {
        if (names == null) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        for (String name : names) {
            if (!name.startsWith(".")) {
                list.add(name);
            }
        }
        return list;
    }

    /** Scales and crops a bitmap by the cut mode already worked out in cutOutUtils. */
    public Bitmap getMoudleBitmap(CutOutUtils cutOutUtils, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(cutOutUtils.getScale_w(), cutOutUtils.getScale_h());
        int height = cutOutUtils.getCutOut_top_h() + bitmap.getHeight() + cutOutUtils.getCutOut_button_h();
        return Bitmap.createBitmap(bitmap, 0, -cutOutUtils.getCutOut_top_h(), bitmap.getWidth(), height, matrix, true);
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /** A random client address for the X-Forwarded-For header. */
    public static String getSimulationIp() {
        Random r = new Random();
        return (1 + r.nextInt(223)) + "." + r.nextInt(256) + "." + r.nextInt(256) + "." + (1 + r.nextInt(254));
    }

    /** Compares dotted versions part by part as numbers ("3.6.10" > "3.6.9"); missing parts count as 0. */
    private static int compareVersion(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int diff = versionPart(pa, i) - versionPart(pb, i);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** True when version is at least min. */
    public static boolean judgeVersion(String version, String min) {
        return compareVersion(version, min) >= 0;
    }

    /** True when version is not above max. */
    public static boolean judgeVersionless(String max, String version) {
        return compareVersion(version, max) <= 0;
    }

    /** True when the server's version is newer than the client's. */
    public static boolean checkVersion(String serverVersion, String clientVersion) {
        return compareVersion(serverVersion, clientVersion) > 0;
    }

    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static byte[] getBytesFromUX(String path) {
        return com.obvelia.ux.funlocker.Utils.getBytesFromUX(path);
    }

    /** A detector that finishes the page on a mostly horizontal fling to the left. */
    public static GestureDetector getGDFlingLeftDoFinishPage(final Activity activity) {
        return new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null) {
                    return false;
                }
                float dx = e1.getX() - e2.getX();
                if (dx > 100 && Math.abs(dx) > 2 * Math.abs(e1.getY() - e2.getY())) {
                    activity.finish();
                    activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                    return true;
                }
                return false;
            }
        });
    }
}
