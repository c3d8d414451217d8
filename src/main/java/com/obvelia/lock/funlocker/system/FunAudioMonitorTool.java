/*
 * Watches volume-change broadcasts handed to doReceive and sends the UNLOCKED broadcast when four
 * changes arrive within one second and they do not all go the same way. The constructor snapshots
 * seven stream volumes into streamVolumeMap. Each doReceive compares the changed stream's volume
 * with its stored value, records up or down in a four-slot window next to four timestamps, and
 * stores the new volume for the next comparison.
 */
package com.obvelia.lock.funlocker.system;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;

import com.evvalio.unlock.TTApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * function:调整系统音量解锁
 */
public class FunAudioMonitorTool {
    private static final String TAG = FunAudioMonitorTool.class.getSimpleName();

    /**
     * Stream type to last seen volume; only the seven streams put in init are present.
     */
    private Map<Integer, Integer> streamVolumeMap;
    private AudioManager audioManager;
    private Context context;

    /**
     * Stream named by the latest broadcast; -1 before the first one and after each full window
     * check.
     */
    private int changeVolumeSystemType = -1;
    /**
     * Uptime of the last four events, oldest first; starts at zero, so a trigger needs four real
     * events in the window.
     */
    private long[] mHits = new long[4];
    /**
     * Direction of the last four events, oldest first: 10 means not lowered, -10 means lowered.
     */
    private int[] volumeStatus = new int[4];

    public FunAudioMonitorTool(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        streamVolumeMap = new HashMap<>();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        streamVolumeMap.put(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        streamVolumeMap.put(AudioManager.STREAM_RING, audioManager.getStreamVolume(AudioManager.STREAM_RING));
        streamVolumeMap.put(AudioManager.STREAM_ALARM, audioManager.getStreamVolume(AudioManager.STREAM_ALARM));
        streamVolumeMap.put(AudioManager.STREAM_NOTIFICATION, audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
        streamVolumeMap.put(AudioManager.STREAM_SYSTEM, audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));
        streamVolumeMap.put(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
        streamVolumeMap.put(AudioManager.STREAM_DTMF, audioManager.getStreamVolume(AudioManager.STREAM_DTMF));
    }

    /**
     * #changeVolumeSystemType 调整音量的音频系统类型
     * #currVolume 当前系统音量
     * #oldVolume 上次的系统音量
     * #volumeStatus 循环监听系统音量的情况 
     * #volumeStatus[0 - 3] = -10 调整系统音量了
     * #volumeStatus[0 - 3] = 10 未对系统音量做出调整
     */
    public void doReceive(Intent intent) {
        Bundle bundle = intent.getExtras();
        //音量变更的类型
        if (bundle.containsKey("android.media.EXTRA_VOLUME_STREAM_TYPE")) {
            changeVolumeSystemType = bundle.getInt("android.media.EXTRA_VOLUME_STREAM_TYPE");
        } else {
            // A broadcast without the stream extra is treated as stream type 1.
            changeVolumeSystemType = 1;
        }

        int currVolume = (int) audioManager.getStreamVolume(changeVolumeSystemType);
        if (streamVolumeMap != null) {
            try {
                //当前音量与上一音量比较
                int oldVolume = streamVolumeMap.get(changeVolumeSystemType);

                int volumeStatusLength = volumeStatus.length;
                System.arraycopy(volumeStatus, 1, volumeStatus, 0, volumeStatusLength - 1);
                // At maximum, or not lower and nonzero, counts as 10; otherwise -10. E.g. old 5 to
                // 4 gives -10, 0 to 0 gives -10, pressing up at maximum gives 10.
                if (currVolume >= audioManager.getStreamMaxVolume(changeVolumeSystemType)
                        || (currVolume >= oldVolume && currVolume != 0)) {
                    volumeStatus[volumeStatusLength - 1] = 10;
                } else {
                    volumeStatus[volumeStatusLength - 1] = -10;
                }
                // 将最后一个音量值更新为当前音量值，跟新音量属性
                oldVolume = currVolume;

                streamVolumeMap.put(changeVolumeSystemType, oldVolume);//再次赋予最新音量值
                int mHitsLength = mHits.length;
                System.arraycopy(mHits, 1, mHits, 0, mHitsLength - 1);
                mHits[mHitsLength - 1] = SystemClock.uptimeMillis();

                // Fires when the oldest of four hits is within 1000 ms of now, e.g. hits at 100,
                // 300, 500 and 700 ms checked at 700 pass since 100 is at least -300.
                if (mHits[0] >= SystemClock.uptimeMillis() - 1000) {
                    //是否进行应急解锁
                    if (TTApplication.getProcessDataSPOperator().getValueByKey("is_unlock_Emergency", true)) {
                        // Unlock needs at least one slot to differ from the first, so four presses
                        // in one direction do nothing while a mix of up and down unlocks; the loop
                        // bound is mHits.length, which equals volumeStatus.length (4).
                        int tmp = volumeStatus[0];
                        boolean canUnlock = false;
                        for (int i = 0; i < mHits.length; i++) {
                            if (volumeStatus[i] != tmp) {
                                canUnlock = true;
                                break;
                            }
                        }
                        if (canUnlock) {
                            context.sendBroadcast(new Intent("ki.tp.action.broadcast.UNLOCKED"));
                        }
                    }
                    // Reset happens whenever four quick events arrive, whether or not they
                    // unlocked.
                    changeVolumeSystemType = -1;
                }

            } catch (Exception e) {
                // Any exception in the comparison also sends the unlock broadcast.
                e.printStackTrace();
                context.sendBroadcast(new Intent("ki.tp.action.broadcast.UNLOCKED"));
            }
        }
    }
}
