/*
 * Lists lock screens installed under `Constant.FILE_UXLOCK_UX` instead of fetching them online.
 * `loadData` reports success at once, caching is turned off, and `analysisData` ignores its
 * argument and scans the disk. The list has the lock screen in use first, then other non-DIY
 * folders that have a .ux file and an image, then an entry for a download in progress whose title
 * starts with "↓". The scan changes files: folders without their .ux file are deleted, and a stray
 * image may be renamed. `itemClick` uses the "↓" prefix to choose the online or local detail
 * screen.
 */
package com.evvalio.unlock.mvp.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.obj.LockItem;
import com.evvalio.unlock.obj.UXDownloadBean;
import com.evvalio.unlock.ui.activity.DailyLockerMainActivity;
import com.evvalio.unlock.ui.activity.LocalDetailsActivity;
import com.evvalio.unlock.ui.activity.OnlineDetailsActivity;
import com.evvalio.unlock.utils.FileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalLockItemModel extends LoadDataModel<LockItem> {

    public LocalLockItemModel(Activity activity) {
        // The tag is empty; the cache methods are overridden below, so it is never used as a key.
        super(activity, "");
    }

    @Override
    public String getUrl(int pageIndex) {
        return "";
    }

    /**
     * 获取本地锁屏列表
     */
    @Override
    public List<LockItem> analysisData(String jsonData) {
        // `jsonData` is ignored; every item comes from the file system and the download service.
        List<LockItem> localLockScreenList = new ArrayList<LockItem>();

        //添加当前正在使用的锁屏
        String currUseName = TTApplication.getFileSpUtils().getCurrUseUnlockName();
        // Expected layout: `<root><name>/<name>.ux` with a preview at `<name>/image/<name>.jpg` or
        // `.png`. For the lock screen in use, JPG is tried before PNG.
        String currImagePath = Constant.FILE_UXLOCK_UX + currUseName + "/image/" + currUseName + ".jpg";
        String currUxPath = Constant.FILE_UXLOCK_UX + currUseName + File.separator + currUseName + ".ux";

        File fl = null;
        // The lock screen in use is listed only if its .ux exists and its name doesn't end with
        // "DIY"; with no image it is still added, with an empty URL.
        if (new File(currUxPath).exists() && !currUseName.endsWith("DIY")) {
            fl = new File(currImagePath);
            if (!fl.exists()) {
                currImagePath = Constant.FILE_UXLOCK_UX + currUseName + "/image/" + currUseName + ".png";
                fl = new File(currImagePath);
                if (!fl.exists()) {
                    fl = null;
                }
            }
            if (fl != null) {
                // `Uri.fromFile` percent-encodes the path, and decoding turns names with spaces or
                // Chinese characters back into readable text.
                String imageUrl = Uri.decode(Uri.fromFile(fl).toString());
                localLockScreenList.add(new LockItem(currUseName, imageUrl));
            } else {
                localLockScreenList.add(new LockItem(currUseName, ""));
            }
        }

        //添加本地锁屏
        List<String> unlockNames = TTApplication.getPhoneUtils().getUnlockListFromTcard(Constant.FILE_UXLOCK_UX);
        if (unlockNames != null && unlockNames.size() > 0) {
            for (String unlockName : unlockNames) {
                // Skipped here because it was already added at the top of the list.
                if (unlockName.equals(currUseName)) {
                    continue;
                }
                String uxFilePath = Constant.FILE_UXLOCK_UX + unlockName + File.separator + unlockName + ".ux";
                // For the other lock screens, PNG is tried before JPG, the reverse of the order
                // used for the lock screen in use.
                String imagePath = Constant.FILE_UXLOCK_UX + unlockName + "/image/" + unlockName + ".png";
                //跳过DIY的文件夹
                if (unlockName.endsWith("DIY")) {
                    continue;
                }
                if (new File(uxFilePath).exists()) {
                    if (!new File(imagePath).exists()) {
                        imagePath = Constant.FILE_UXLOCK_UX + unlockName + "/image/" + unlockName + ".jpg";
                        if (!new File(imagePath).exists()) {
                            // As a last step, the first file listed in the image folder is renamed
                            // to `<name>.<its suffix>`. For folder "foo", "a.webp" becomes
                            // "foo.webp"; a file with no dot, such as "cover", becomes
                            // "foo.cover". Which file comes first depends on `listFiles` order.
                            imagePath = null;

                            // 将image目录下的第一个文件重命名为锁屏名
                            File imageDir = new File(Constant.FILE_UXLOCK_UX + unlockName + "/image/");
                            File[] files = imageDir.listFiles();
                            if (files != null && files.length > 0) {
                                File firstFile = files[0];
                                if (firstFile.exists()) {
                                    String fileName = firstFile.getName();
                                    String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
                                    File newFile = new File(Constant.FILE_UXLOCK_UX + unlockName + "/image/" + unlockName + "." + suffix);
                                    firstFile.renameTo(newFile);
                                    imagePath = newFile.getAbsolutePath();
                                }
                            }
                        }
                    }
                    // Unlike the lock screen in use, another lock screen with no image at all is
                    // left out.
                    if (imagePath != null) {
                        String imageUrl = Uri.decode(Uri.fromFile(new File(imagePath)).toString());
                        localLockScreenList.add(new LockItem(unlockName, imageUrl));
                    }
                } else {
                    // A folder without its .ux file is removed through `FileHelper.deleteDir`.
                    FileHelper.deleteDir(Constant.FILE_UXLOCK_UX + unlockName);
                }
            }
        }

        //添加正在下载的锁屏
        LockItem downloadingLockScreen = getDownloadingLockScreen();
        if (downloadingLockScreen != null) {
            localLockScreenList.add(downloadingLockScreen);
        }

        return localLockScreenList;
    }

    @Override
    public void itemClick(LockItem item) {
        Activity activity = getActivity();
        if (item == null || activity == null) {
            return;
        }
        String lockScreenName = item.getTitle();

        if (!TextUtils.isEmpty(lockScreenName)) {
            // The "↓" entry carries no link of its own; the online detail screen gets the URL
            // stored under "sp_key_current_lock_url".
            if (lockScreenName.startsWith("↓")) {
                String onLineUrl = TTApplication.getFileSpUtils().getSpForStr("sp_key_current_lock_url", "");
                Intent intent = new Intent(activity, OnlineDetailsActivity.class);
                intent.putExtra("url", onLineUrl);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            } else {
                Intent intent = new Intent(activity, LocalDetailsActivity.class);
                intent.putExtra("currNameForZh", lockScreenName);

                List<String> currName = new ArrayList<String>();
                currName.add(lockScreenName);
                // The cast is valid because `currName` was created as an `ArrayList`.
                intent.putStringArrayListExtra("localCurrZhName", (ArrayList<String>) currName);

                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        }
    }


    @Override
    public void loadData(Context context, String url, final Callback callback) {
        // No network call is made; loading is marked finished and success is reported with empty
        // data, so the list comes only from `analysisData`.
        setLoadOver(true);
        if (callback != null) {
            callback.onComplete(RESULT_SUCCESS, "");
        }
    }

    @Override
    public String getJsonDataFromCache() {
        return null;
    }

    @Override
    public void saveJsonDataToCache(String jsonData) {

    }

    /**
     * 获取正在下载的锁屏
     *
     * @return
     */
    private LockItem getDownloadingLockScreen() {
        LockItem lockItem = null;
        // Returns null when there is no service, no current bean, or the bean lacks a save name or
        // URL. For example, a save name "Cat.ux " becomes "↓Cat" after `replace` and `trim`.
        if (DailyLockerMainActivity.getDownloadService() != null) {
            UXDownloadBean uxDownloadBean = DailyLockerMainActivity.getDownloadService().getCurrentUXDownloadBean();
            if (uxDownloadBean != null && uxDownloadBean.getSaveName() != null && uxDownloadBean.getDownloadUrl() != null) {
                lockItem = new LockItem("↓" + uxDownloadBean.getSaveName().replace(".ux", "").trim(), "");
            }
        }
        return lockItem;
    }


    /**
     * 该锁屏是否存在
     *
     * @param lockItemName
     * @return
     */
    public boolean isLockItemExists(String lockItemName) {

        // True only when the .ux exists together with a JPG or PNG named after the folder; there
        // is no rename fallback here, unlike `analysisData`.
        String imagePathForJpg = Constant.FILE_UXLOCK_UX + lockItemName + "/image/" + lockItemName + ".jpg";
        String imagePathForPng = Constant.FILE_UXLOCK_UX + lockItemName + "/image/" + lockItemName + ".png";
        String uxPath = Constant.FILE_UXLOCK_UX + lockItemName + File.separator + lockItemName + ".ux";

        if ((new File(imagePathForJpg).exists()
                || new File(imagePathForPng).exists()) && new File(uxPath).exists()) {
            return true;
        } else {
            return false;
        }

    }

}
