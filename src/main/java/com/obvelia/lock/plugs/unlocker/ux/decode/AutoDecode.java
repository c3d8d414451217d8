/*
 * Entry point for unpacking a UX package. The constructor stores the context and fetches the
 * shared PhoneUtils. deCompressUX2 passes the path and name straight to the UnpackUxUtils
 * singleton and returns its success flag.
 */
package com.obvelia.lock.plugs.unlocker.ux.decode;

import android.content.Context;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.TTApplication;
import com.obvelia.common.utils.PhoneUtils;

public class AutoDecode {
	private final String TAG = AutoDecode.class.getSimpleName();
	private Context context;
	private PhoneUtils phoneUtils;
	private String conIdName = null;
	private String uxName = null;
	private final String prefixPackageName = "com.obvelia.change.unlock.content";
	private final String XML_CONTENT = "content_info.xml";
	private boolean flag = false;

	public AutoDecode(Context context) {
		this.context = context;
		phoneUtils = TTApplication.getPhoneUtils();
	}

	/**
	 * 解析UX文件
	 * 
	 * @param uxPath
	 * @param uxname
	 * @return 是否解析成功
	 */
	public boolean deCompressUX2(String uxPath, String uxname) {

		// Paths are logged only when the debug flag in Config is set; the result does not depend
		// on it.
		if (Config.__DEBUG_3_5_2__) {
			Log.e(TAG, "uxPath is : " + uxPath);
			Log.e(TAG, "uxName is : " + uxname);
		}
		return UnpackUxUtils.getInstance().exec(uxPath, uxname);
	}
}
