package com.evvalio.unlock.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevel.lockview.makemoneytask.LockScreenTaskResultExec;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.obj.Task;
import com.obvelia.common.utils.GsonUtils;

/**
 * Page of the QQ share task (type "002"): shows the task and shares its link (extra "descr") with
 * its name and icon to QQ zone; a completed share is reported to the server as the task done.
 */
public class LockScreenShare extends Activity {

    private Task task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String url = getIntent().getStringExtra("descr");
        final String name = getIntent().getStringExtra("name");
        final String iconUrl = getIntent().getStringExtra("iconurl");
        try {
            task = GsonUtils.loadAs(getIntent().getStringExtra("task"), Task.class);
        } catch (Exception e) {
            task = null;
        }
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        ImageView icon = new ImageView(this);
        root.addView(icon, new LinearLayout.LayoutParams(pad * 5, pad * 5));
        TTApplication.getImageLoader().displayImage(iconUrl, icon,
                TTApplication.getImageLoader().getDisplayImageOptions(R.drawable.ic_launcher));
        TextView title = new TextView(this);
        title.setText(name);
        title.setPadding(0, pad, 0, pad);
        root.addView(title);
        Button share = new Button(this);
        share.setText(R.string.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskShareUtil.shareToQzone(LockScreenShare.this, url, name, iconUrl,
                        new TaskShareUtil.setOnShareToQzoneListener() {
                            @Override
                            public void onError() {
                            }

                            @Override
                            public void onComplete() {
                                LockScreenTaskResultExec exec = LockScreenTaskResultExec.getInstance(getApplicationContext());
                                exec.InitTask(task);
                                exec.CommitLogForCompleteTask("002", "");
                                finish();
                                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                            }
                        });
            }
        });
        root.addView(share);
        setContentView(root);
    }
}
