/*
 * Runs a one-time setup of bundled skins: it unpacks a 7z archive from assets into
 * Constant.ALBUM_PATH and, if the unpacked current file names a skin, records it as the active
 * one. The "presetInfo" preference guards the work, so it is retried until one pass gets past
 * extraction and is skipped after that.
 */
package com.evvalio.unlock.utils;

import android.content.Context;
import android.util.Log;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.TTApplication;
import com.hu.andun7z.AndUn7z;
import com.obvelia.common.utils.PhoneUtils;
import com.obvelia.lock.plugs.unlocker.ux.decode.XMLAnalysis;
import com.obvelia.lock.plugs.unlocker.ux.decode.XMLCurrent;

import java.io.File;
import java.io.FileInputStream;

public class CopyAssetsFilesUtils {
	private final static String TAG = CopyAssetsFilesUtils.class.getSimpleName();
	private String SrcPath="";
	private String DstPath="";
	private Context mContext;
	private ClientUtils clientutils;
	private PhoneUtils mPhoneUtils;
	private FileSpUtils mFileSpUtils;


	public CopyAssetsFilesUtils(Context c,String SrcPath,String DstPath) {

		this.SrcPath=SrcPath;
		this.DstPath=DstPath;
		mContext=c;

		mPhoneUtils =TTApplication.getPhoneUtils();
		mFileSpUtils = new FileSpUtils(c);

	}

	/*
	从assets目录中解压自带资源到指定目录中
	 */
	public boolean checkIfCopyDefaultToTcard(){
		boolean result = false;
		// Once presetInfo is true, the method does nothing and returns false.
		boolean preflag = TTApplication.getProcessDataSPOperator().getValueByKey("presetInfo", false);
		File file = new File(Constant.CURRENT_FILEPATH);
		if(!preflag){
			TTApplication.getProcessDataSPOperator().putValue("pk_client_install_date", mPhoneUtils.getPhoneCurrentDate());
			if (clientutils == null) {
				clientutils = new ClientUtils(mContext);
			}
			
			//防止出现有current.xml的情况
			if (file.exists()) {
				file.delete();
			}		
			try {
				result = AndUn7z.extractAssets(mContext, "CHANGEUnlock.7z", Constant.ALBUM_PATH);
				// On failure presetInfo stays false, so the next call tries extraction again.
				if (!result) {
					LogUtils.getInstance().LogError(TAG, "extractAssets failed");
					return result;
				}
			} catch (Exception e) {
				Log.e(TAG, "error ： " + e.getMessage());
				return false;
			}
			//判断有没有应用默认皮肤
			if(file.exists()){
				try {
					String nededname = ((XMLAnalysis.ReadCurrentXml(new FileInputStream(
							Constant.CURRENT_FILEPATH))).getCurrent_id());
					Log.e(TAG, "nededname is : " + nededname);
					if (nededname != null && !nededname.equals("")) {
						// A name ending in "DIY" clears "curr_use" and stores a single space as
						// the setting text instead of the name.
						if(nededname.endsWith("DIY")) {
							TTApplication.getProcessDataSPOperator().putValue("curr_use", "");
							mFileSpUtils.setKeyToSetting("is_using_setting", " ");
						} else {
							TTApplication.getProcessDataSPOperator().putValue("curr_use",
									nededname);
							mFileSpUtils.setKeyToSetting("is_using_setting", nededname);
						}
					}
				} catch (Exception e) {
					// A read or parse failure is only printed; setup is still marked done below.
					new XMLCurrent();
					e.printStackTrace();
				}
			}
			// Reached even when the archive held no current file.
			result = true;
			TTApplication.getProcessDataSPOperator().putValue("presetInfo", true);
		}
		return result;
	}
}
