/*
 * Switches audio output between the loudspeaker and the earpiece for a MediaPlayer that is about
 * to play a voice clip. It does this by changing AudioManager routing, mode and stream volume.
 * IMVoicePlayer calls it right after it creates each player and before it sets a data source.
 * IMVoicePlayer's stop and onCompletion later put the mode back to MODE_NORMAL.
 */
package cc.vv.baselibrary.util.voice;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

public class BTVoicePlayerUtil {

    private static BTVoicePlayerUtil mInstance;

    /**
     * Lazily creates one shared instance; the second null check inside the lock keeps two racing
     * threads from each building one.
     */
    public static BTVoicePlayerUtil getInstance() {
        if (mInstance == null) {
            synchronized (BTVoicePlayerUtil.class) {
                if (mInstance == null) {
                    mInstance = new BTVoicePlayerUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * 免提功能
     */
    public void setSpeakerPhoneOn(MediaPlayer mediaPlayer, AudioManager mAudioManager, boolean on) {
        // Nothing happens unless both the player and the manager are given.
        if (null != mediaPlayer && null != mAudioManager) {
            if (on) {
                mAudioManager.setSpeakerphoneOn(true);
                mAudioManager.setMode(AudioManager.MODE_NORMAL);

                // Writes the music stream's current level back to itself, so the level is left as
                // it was; flag 0 shows no volume UI.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 0);
            } else {
                mAudioManager.setSpeakerphoneOn(false);// 关闭扬声器
                mAudioManager.setMicrophoneMute(false);
                // Earpiece playback goes through the voice-call stream, which MediaPlayer accepts
                // only before it is prepared; both branches below then raise that stream to its
                // maximum.
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
                } else {
                    // 把声音设定成Earpiece（听筒）出来，设定为正在通话中
                    mAudioManager.setMode(AudioManager.MODE_IN_CALL);
                    mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
                }
            }
        }
    }
}
