/*
 * Singleton that loads the voice clips of the selected UX into a SoundPool and plays them by
 * sample id. init extracts clips through PlayAudioUtils when the UX has no media folder, then
 * loads either the media folder files or the extracted playvoiceN.mp3 files; onLoadComplete
 * records each loaded sample id in soundMap, which startPlay looks up. stopPlay hands the pool to
 * releasingPool, and the handler releases it two seconds later, clears soundMap and drops pau and
 * mgr, so init must run again before playing. Each public step only logs when the "ring" setting
 * read at construction is false.
 */
package com.obvelia.lock.plugs.widget.multimedia.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.TTApplication;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 播放UX语音功能类，该类获取当前内部存储上封装后的语音包，并调用播放语音包的类进行相应的播放。
 */
public class VoicePlay implements SoundPool.OnLoadCompleteListener {
	private final static String TAG = VoicePlay.class.getSimpleName();
	private String path = null; // 当前内部语音包路径
	private Context mContext;
	private PlayAudioUtils pau;
	private SoundPool soundpool;
	private SoundPool releasingPool;
	private Map<Integer, Integer> soundMap;
	private static VoicePlay mVoicePlay;
	private int streamVolume;
	private final int MSG_RELEASE_SOUND_RES = 10;
	private AudioManager mgr = null;
	/**
	 * Read once in the constructor, so later changes to the "ring" setting have no effect on this
	 * instance.
	 */
	private boolean audioSwitch = false;
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case MSG_RELEASE_SOUND_RES:
				// Release waits 2000 ms after stopPlay.
				handler.postDelayed(releaseRunable, 2000);
				break;
			}
		}
		
		private final Runnable releaseRunable = new Runnable() {
			
			@Override
			public void run() {
				// Releases the pool that stopPlay handed over before clearing the field.
				if(releasingPool != null){
					releasingPool.release();
					releasingPool = null;
				}
				if(pau!=null){
					pau.ResetAudioMaxNum();
				}
				if(soundMap != null){
					soundMap.clear();
				}
				// After this, pau is null until init creates it again.
				pau = null;
				mgr = null;
			}
		};
	};

	private VoicePlay(Context context) {
		pau = new PlayAudioUtils(context);
		mContext = context;
		audioSwitch = TTApplication.getProcessDataSPOperator()
		.getValueByKey("ring", true);
	}

	/**
	 * The first call fixes the context; later calls ignore the context they pass.
	 */
	public static VoicePlay getInstance(Context context) {
		if (mVoicePlay == null)
			mVoicePlay = new VoicePlay(context);
		return mVoicePlay;
	}

	/**
	 * 根据UX模块的内部存储路径，获取语音包数据
	 * 
	 * @param selected_ux
	 *            ：选中的UX
	 * @param EngineStartRet
	 *            ：引擎启动状态
	 */
	public void unpackVoiceFile(String selected_ux, int EngineStartRet) {
		String mediaFile = Constant.FILE_UXLOCK_UX + selected_ux
				+ File.separator + "media/";
		// A UX that already has a media folder needs no extraction.
		if (!new File(mediaFile).exists()) {
			// The packed file is FILE_UXLOCK_UX/<ux>/<ux>.ux.
			path = Constant.FILE_UXLOCK_UX + selected_ux + File.separator + selected_ux + ".ux";
			try {
				pau.getVoiceFile(EngineStartRet, path);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * 设置当前内部存储语音包路径
	 * 
	 * @param mediaFile
	 *            ：语音包路径
	 * @param EngineStartRet
	 *            ：引擎启动状态
	 */
	public void init(String mediaFile, int EngineStartRet) {
		if (audioSwitch) {
			if (pau == null) {
				pau = new PlayAudioUtils(mContext);
			}
			// The UX name is the folder above mediaFile, e.g. ".../abc/media/" gives "abc".
			unpackVoiceFile(new File(mediaFile).getParentFile().getName(), EngineStartRet);
			// Up to 20 simultaneous streams on the music stream.
			soundpool = new SoundPool(20, AudioManager.STREAM_MUSIC, 1);
			mgr = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			soundpool.setOnLoadCompleteListener(this);
			soundMap = new HashMap<Integer, Integer>();
			soundMap.clear();
			if (mediaFile != null && new File(mediaFile).exists()) {
				String medialist[] = new File(mediaFile).list();
				if (medialist != null && medialist.length > 0) {
					for (int i = 0; i < medialist.length; i++) {
						// Each listed file is loaded as playvoice(i+1) with its own extension,
						// e.g. index 0 entry "a.ogg" gives mediaFile + "playvoice1.ogg"; mediaFile
						// must end with a separator because the name is appended directly.
						String path = mediaFile + "playvoice" + (i + 1)
								+ medialist[i].substring(medialist[i].lastIndexOf("."), medialist[i].length());
						soundpool.load(path, 1);
					}
				}
			} else {
				// Uses the static count left by extraction; at -1 nothing is loaded.
				for (int i = 1; i <= PlayAudioUtils.CurrAudioMaxNum; i++) {
					soundpool.load(pau.AudioNumToAudioPath(i), 1);
				}
			}
		} else{
			Log.e(TAG, "voice switch is not open!");
		}
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		if (status == 0) {
			// Status 0 means success; key and value are both the sample id, so startPlay's type
			// must be a sample id returned by load.
			soundMap.put(sampleId, sampleId);
		}
	}

	/**
	 * 调用语音播放引擎，根据当前选中的播放类型开始语音播放操作
	 * 
	 * @param type
	 *            : 播放类型标识
	 */
	public void startPlay(int type) {
		if (audioSwitch) {
			// soundpool is tested first; it is set only by init, which also creates soundMap.
			if (soundpool != null && !soundMap.isEmpty() && soundMap.get(type) != null) {
				// Priority 0, no loop, normal rate; the integer stream volume is passed as left
				// and right volume.
				soundpool.play(soundMap.get(type), streamVolume,
						streamVolume, 0, 0, 1);
			}
		} else{
			Log.e(TAG, "voice switch is not open!");
		}
	}

	/**
	 * 语音播放操作结束，释放声音资源
	 */
	public void stopPlay() {
		if (audioSwitch) {
			if (soundpool != null) {
				// The pool is handed to releasingPool, which the handler releases two seconds
				// later.
				releasingPool = soundpool;
			}
			handler.sendEmptyMessage(MSG_RELEASE_SOUND_RES);
			if(soundpool != null){
				// With soundpool null, startPlay does nothing until init runs again.
				soundpool=null;
			}
		} else{
			Log.e(TAG, "voice switch is not open!");
		}
	}

}
