package com.evvalio.unlock.user;

import android.content.Context;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.sharesdk.onekeyshare.OnekeyShare;
import com.evvalio.unlock.utils.UserUtil;

import java.io.File;

import cn.sharesdk.framework.PlatformActionListener;

/**
 * Shares a theme, a store theme or an invitation through ShareSDK's one-key share, where the user
 * picks the platform.
 */
public class ShareUtils {

    private Context mContext;

    private ShareUtils(Context context) {
        mContext = context;
    }

    public static ShareUtils getInstance(Context context) {
        return new ShareUtils(context);
    }

    /** The theme's preview: the first file of its image folder, "" when it has none. */
    public static String getShareImagePath(String name) {
        String imagePath = Constant.FILE_UXLOCK_UX + name + "/image";
        String[] files = new File(imagePath).list();
        return files == null || files.length == 0 ? "" : imagePath + "/" + files[0];
    }

    /** Shares a local theme by name with its preview. */
    public void Share(String name) {
        String url = mContext.getString(R.string.share_url);
        OnekeyShare oks = newShare(name, url, mContext.getString(R.string.share_front2));
        oks.setImagePath(getShareImagePath(name));
        oks.show(mContext);
    }

    /** Shares a theme with the local image imgPath, or with imgUrl when imgPath is "". */
    public void ShareForOnLine(String name, String imgPath, String imgUrl, String text) {
        OnekeyShare oks = newShare(name, mContext.getString(R.string.share_url), text);
        if (imgPath.equals("")) {
            oks.setImageUrl(imgUrl);
        } else {
            oks.setImagePath(imgPath);
        }
        oks.show(mContext);
    }

    /** Invites friends: the link carries the user's number. */
    public void inviteShare(String text, String imageUrl) {
        String url = String.format(mContext.getString(R.string.share_url_invite), UserUtil.getTianhao());
        OnekeyShare oks = newShare(mContext.getString(R.string.app_name), url, text);
        oks.setImageUrl(imageUrl);
        oks.show(mContext);
    }

    private OnekeyShare newShare(String title, String url, String text) {
        OnekeyShare oks = new OnekeyShare();
        oks.setNotification(R.drawable.ic_launcher, mContext.getString(R.string.shareutils_shareing));
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(text);
        oks.setUrl(url);
        oks.setComment(mContext.getString(R.string.app_name));
        oks.setSilent(false);
        if (mContext instanceof PlatformActionListener) {
            // A screen that listens for the share's outcome (the store's details) hears it.
            oks.setCallback((PlatformActionListener) mContext);
        }
        return oks;
    }
}
