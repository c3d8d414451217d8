/*
 * Hands the APK whose path arrives in the "apkpath" extra to the system package installer if the
 * file exists, shows a toast otherwise, and finishes in every case without a screen of its own.
 */
package com.evvalio.unlock.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.evvalio.unlock.R;

import java.io.File;

/**
* @ClassName: InstallAppActivity 
* @Description: 安装软件Activity
*/
public class InstallAppActivity extends Activity {
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	String path = getIntent().getStringExtra("apkpath");
    	// A missing extra leaves path null, so new File throws; the empty catch absorbs it and the
    	// activity still reaches finish.
    	try {
    		File file = new File(path);
    		if (file.exists()) {
    			installApp(file);
			}else {
				Toast.makeText(getApplicationContext(), getString(R.string.click_install_after_download), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
		}
    	finish();
    }

    /**
     * 启动系统安装服务安装软件
     */
    public void installApp(File file) {
    	Uri localUri = Uri.fromFile(file);
		Intent localIntent = new Intent(Intent.ACTION_VIEW);
		localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		localIntent.setDataAndType(localUri, "application/vnd.android.package-archive");
		startActivity(localIntent);
    }
}
