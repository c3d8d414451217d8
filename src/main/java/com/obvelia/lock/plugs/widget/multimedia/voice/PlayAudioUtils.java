/*
 * Extracts numbered voice clips from a packed UX file and writes each one as an mp3 under the
 * voice directory, keeping count in a static field. getVoiceFile asks ExternalUtils for entries
 * "info/voice1.mp3" upward, stops at the first missing or near-empty entry, and passes each buffer
 * to saveAudiobufferToFile. AudioNumToAudioPath rebuilds the same file name, so callers can load
 * clips 1 to CurrAudioMaxNum after extraction, and ResetAudioMaxNum sets the count back to -1.
 */
package com.obvelia.lock.plugs.widget.multimedia.voice;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.utils.FileSpUtils;
import com.evvalio.unlock.utils.Utils;
import com.obvelia.ux.funlocker.ExternalUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class PlayAudioUtils {
	private Context mContext;
	private FileSpUtils fileSpUtils;
	/**
	 * Static, so it is shared by every instance; it is -1 until a clip is found, then the number
	 * of the last clip found, e.g. 3 when voice1 to voice3 have data and voice4 is empty.
	 */
	public static int CurrAudioMaxNum = -1;

	public PlayAudioUtils(Context context) {
		fileSpUtils = new FileSpUtils(context);
		mContext = context;
	}

	public void ResetAudioMaxNum() {
		CurrAudioMaxNum = -1;
	}

	/**
	 * Must produce the same name getVoiceFile writes, e.g. Num 2 gives FILE_VOICE_PATH +
	 * "playvoice2.mp3".
	 */
	public String AudioNumToAudioPath(int Num) {
		return Constant.FILE_VOICE_PATH + "playvoice" + String.valueOf(Num)
				+ ".mp3";
	}

	public void getVoiceFile(int startret, String path) {
		for (int i = 1; i <= 100; i++) {
			String filename = "info/voice" + i + ".mp3";
			byte[] buffer;
			try {
				buffer = ExternalUtils.GetUXFileDataFromBuffer(startret,
						Utils.getBytesFromUX(path), filename);
			} catch (Exception e) {
				// Any exception ends extraction; clips already written and the current count are
				// kept.
				return;
			} catch (OutOfMemoryError e) {
				// On out of memory it sends a broadcast with this action and stops extracting.
				mContext.sendBroadcast(new Intent(
						"ki.tpad.broadcast.unlock_event"));
				return;
			}
			// A null buffer or one of at most one byte marks the end of the numbered sequence.
			if (buffer == null || buffer.length <= 1) {
				break;
			} else {
				// The count is raised before the file is saved, so it also counts a clip whose
				// write fails.
				CurrAudioMaxNum = i;
				String Audiopath = Constant.FILE_VOICE_PATH + "playvoice" + i
						+ ".mp3";
				if (Config.__DEBUG_3_3_2__){
					Log.e("PlayAudioUtils", "Audiopath is : " + Audiopath);
					Log.e("PlayAudioUtils", "CurrAudioMaxNum is : " + CurrAudioMaxNum);
					Log.e("PlayAudioUtils", "bufferfir is : " + buffer);
				}
				saveAudiobufferToFile(buffer, Audiopath);
			}
		}
	}

	/**
	 * 将语音包buffer写成语音文件
	 * 
	 * @param buffer
	 * @param strFileName
	 */
	private void saveAudiobufferToFile(byte[] buffer, String strFileName) {
		OutputStream out;
		try {
			File filevoicePath = new File(Constant.FILE_VOICE_PATH);
			if (!filevoicePath.exists()) {
				// mkdir creates only the last directory level, so the parent of FILE_VOICE_PATH
				// must already exist.
				filevoicePath.mkdir();
			}
			File filevoice = new File(strFileName);
			if (filevoice.exists()) {
				// The old file is deleted first so its content is replaced rather than kept.
				filevoice.delete();
			}
			filevoice.createNewFile();
			out = new FileOutputStream(strFileName);
			out.write(buffer, 0, buffer.length);
			out.close();
		} catch (FileNotFoundException e) {
			// Write failures are only printed, never passed back to getVoiceFile.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
