// Stand-in for ShareSDK's comment list page (not served here): no comment server exists, so the page
// is a dialog naming the topic with no comments, and a share button that opens the one-key share.
package cn.sharesdk.socialization;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.evvalio.unlock.sharesdk.onekeyshare.OnekeyShare;

public class CommentListPage {
    private String topicTitle;
    private OnekeyShare onekeyShare;

    public void setTopic(String topicId, String topicTitle, String publishTime, String author) {
        this.topicTitle = topicTitle;
    }

    public void setOnekeyShare(OnekeyShare onekeyShare) {
        this.onekeyShare = onekeyShare;
    }

    public void setCommentFilter(CommentFilter filter) {
    }

    public void show(final Context context, Intent intent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(topicTitle).setMessage("暂无评论")
                .setNegativeButton(android.R.string.cancel, null);
        if (onekeyShare != null) {
            builder.setPositiveButton("分享", (dialog, which) -> onekeyShare.show(context));
        }
        builder.show();
    }
}
