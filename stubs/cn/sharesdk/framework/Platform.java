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

    /** The profile a sign-in reports for the account, under the keys this platform uses (by default its name as "nickname"); null for none. */
    protected HashMap<String, Object> userInfo(PlatformDb db) {
        HashMap<String, Object> res = new HashMap<>();
        res.put("nickname", db.getUserName());
        return res;
    }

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
        public void setTitle(String title) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setText(String text) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setImagePath(String imagePath) {
        }

        public void setUrl(String url) {
        }

        public void setComment(String comment) {
        }

        public void setSite(String site) {
        }

        public void setSiteUrl(String siteUrl) {
        }

        public void setShareType(int shareType) {
        }
    }
}
