// Stand-in for ShareSDK's Platform (not served here): no share/sign-in service exists, so a platform
// answers through its listener (on the main thread) as the service would after the user agrees:
// showUser signs in with the stand-in's account (ShareSDK) and reports its profile; authorize only
// signs in; share reports complete.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

public abstract class Platform {
    private static final int ACTION_USER_INFO = 1;
    private static final int ACTION_SHARE = 2;
    private final Context context;
    private PlatformActionListener listener;

    protected Platform(Context context) {
        this.context = context;
    }

    public abstract String getName();

    /** The profile a sign-in reports for the account, under the keys this platform uses; null for none. */
    protected abstract HashMap<String, Object> userInfo(PlatformDb db);

    public PlatformDb getDb() {
        return new PlatformDb(context, getName());
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(getDb().getUserId());
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        if (!isValid()) getDb().save(ShareSDK.account(context, getName()));
    }

    public void showUser(String account) {
        authorize();
        final HashMap<String, Object> res = userInfo(getDb());
        answer(ACTION_USER_INFO, res);
    }

    public void share(ShareParams params) {
        answer(ACTION_SHARE, new HashMap<String, Object>());
    }

    private void answer(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onComplete(this, action, res));
    }

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setComment(String comment) {
            params.put("comment", comment);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }
    }
}
