/*
 * Builds the pieces the user sharing and comment features need: a formatted timestamp, a one-key
 * share object filled from string resources and an image on disk, and a comment filter. A lazily
 * created singleton keeps the Context it was first given. The share object and the filter are each
 * built on their first request and cached in fields, so every later call returns the same
 * instance. initOnekeyShare calls getShareImagePath to point the share at the first file listed in
 * the image folder for the given name.
 */
package com.evvalio.unlock.user;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import com.evvalio.unlock.sharesdk.onekeyshare.OnekeyShare;
import com.evvalio.unlock.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.socialization.CommentFilter;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;

import java.io.File;
import java.util.Calendar;

/**
 * Function : comment util
 */
public class CommentUtils {


    private static final String TAG = CommentUtils.class
            .getSimpleName();
    /**
     * Created by the first getInstance call; the Context passed on later calls is ignored.
     */
    private static CommentUtils mCommentUtils;
    private Context mContext;
    /**
     * Built once by initOnekeyShare and then reused; nothing here resets it.
     */
    private OnekeyShare oks = null;
    /**
     * Built once by initFileter and then reused.
     */
    private CommentFilter filter = null;

    public CommentUtils(Context c) {
        mContext = c;
    }

    /**
     * Returns the same instance every time after the first call.
     */
    public static CommentUtils getInstance(Context c) {
        if (mCommentUtils == null) {
            mCommentUtils = new CommentUtils(c);
        }
        return mCommentUtils;
    }

    /**
     * Produces "yyyy-MM-dd HH:mm" in the device's default time zone; for example month 3, day 5,
     * hour 9 and minute 7 give "<year>-03-05 09:07". The year is not padded.
     */
    public String getPhoneSysTime() {
        Calendar rightNow = Calendar.getInstance();
        String timeString = "";
        int hour = rightNow.get(Calendar.HOUR_OF_DAY);
        int min = rightNow.get(Calendar.MINUTE);
        int sec = rightNow.get(Calendar.SECOND);
        int year = rightNow.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so adding one yields 1 to 12.
        int month = rightNow.get(Calendar.MONTH) + 1;
        int day = rightNow.get(Calendar.DAY_OF_MONTH);
        String tempMonth = "";
        String tempday = "";
        String temphour = "";
        String tempmin = "";
        // Each of month, day, hour and minute gets a leading zero below 10, which keeps every
        // field two digits wide.
        if (month < 10) {
            tempMonth = new StringBuffer("0").append(month).toString();
        } else {
            tempMonth = new StringBuffer().append(month).toString();
        }
        if (day < 10) {
            tempday = new StringBuffer("0").append(day).toString();
        } else {
            tempday = new StringBuffer().append(day).toString();
        }
        if (hour < 10) {
            temphour = new StringBuffer("0").append(hour).toString();
        } else {
            temphour = new StringBuffer().append(hour).toString();
        }
        if (min < 10) {
            tempmin = new StringBuffer("0").append(min).toString();
        } else {
            tempmin = new StringBuffer().append(min).toString();
        }
        timeString = new StringBuffer().append(year).append("-").append(tempMonth).append("-").append(tempday)
                .append(" ").append(temphour).append(":").append(tempmin).toString();
        return timeString;
    }

    /**
     * Returns the cached object when one exists, so currname only takes effect on the first call;
     * later names do not change the title or image.
     */
    public OnekeyShare initOnekeyShare(String currname) {

        if (oks != null) {
            return oks;
        } else {
            oks = new OnekeyShare();
            /* 标题 */
            oks.setTitle(currname);
			/* 标题的链接 */
            oks.setTitleUrl(mContext.getString(R.string.share_url));
			/* 分享文本 */
            oks.setText(mContext.getString(R.string.share_front2));
			/* 图片路径 */
            oks.setImagePath(getShareImagePath(currname));
			/* 分享链接 */
            oks.setUrl(mContext.getString(R.string.share_url));
            // The app name is used as the share comment.
            oks.setComment(mContext.getString(R.string.app_name));
			/* 非静默分享 */
            oks.setSilent(false);
			// 关闭SSO方式授权
            oks.disableSSOWhenAuthorize();
            // Runs for each platform at share time; it only shows a toast ending in the platform
            // name and leaves paramsToShare untouched.
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                    Toast.makeText(mContext, "\u767b\u9678\u5e73\u81fa\u662f \uff1a " + platform.getName(), Toast.LENGTH_LONG).show();
                }
            });
            return oks;
        }

    }

    /**
     * Looks in Constant.FILE_UXLOCK_UX + name + "/image". It returns "" when File.list gives null,
     * which happens when the path is not a directory or cannot be read. For an existing but empty
     * folder the loop never runs, so the result ends in "/null".
     */
    public String getShareImagePath(String currIconName) {
        String imagePathResult = "";
        String tempImagePath = null;
        String imagePath = Constant.FILE_UXLOCK_UX + currIconName + "/image";
        File file = new File(imagePath);
        String[] files = file.list();
        if (files == null) {
        } else {
            // take the first image file, if any
            for (int i = 0; i < 1 && i < files.length; i++) {
                // File.list promises no order, so "first" means whatever the file system lists
                // first.
                tempImagePath = files[i];
            }
            imagePathResult = imagePath + "/" + tempImagePath;
        }
        return imagePathResult;

    }


    /**
     * Two filter items are added, and both report filter code 0.
     */
    public CommentFilter initFileter() {

        if (filter != null) {
            return filter;
        } else {
            CommentFilter.Builder builder = new CommentFilter.Builder();
            builder.append(new CommentFilter.FilterItem() {

                public int getFilterCode() {
                    return 0;
                }

                public boolean onFilter(String comment) {
                    // True for null, empty or whitespace-only text, and for "null" in any case
                    // with surrounding spaces; for example "  NULL " trims and lowercases to
                    // "null".
                    if (TextUtils.isEmpty(comment) || comment.trim().length() <= 0 || comment.trim().toLowerCase().equals("null")) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            builder.append(new CommentFilter.FilterItem() {

                public int getFilterCode() {
                    return 0;
                }

                public boolean onFilter(String comment) {
                    if (comment != null) {
                        comment = comment.trim();
                        // The comment is flagged when the text toWordText returns for a limit of
                        // 140 differs in length from the trimmed comment. A null comment passes
                        // this item, but the first item already catches null.
                        String wordText = cn.sharesdk.framework.utils.R.toWordText(comment, 140);
                        if (wordText.length() == comment.length()) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                    return false;
                }
            });
            // Cached, so later calls skip rebuilding both items.
            filter = builder.build();

            return filter;

        }

    }


}
