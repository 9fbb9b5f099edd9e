/*
 * Plays one voice clip at a time from a URL or path through a single shared MediaPlayer and
 * reports its lifecycle to a PlayerInter listener. Each play call builds a player if needed,
 * routes sound through BTVoicePlayerUtil, prepares asynchronously and starts in the prepared
 * callback. mMediaPlayer, mAudioManager, mUrl and mPlayerInter are shared by all methods. stop,
 * onCompletion and onError release the player and null these fields, so the next play call builds
 * a fresh one. Asking playUrl for the URL already held stops playback instead, acting as a toggle.
 */
package cc.vv.baselibrary.util.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cc.vv.lkbasecomponent.base.app.LKBaseApplication;
import cc.vv.lkbasecomponent.util.LKSPUtil;

public class IMVoicePlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    private static IMVoicePlayer mInstance;

    private MediaPlayer mMediaPlayer;
    /**
     * Set only by playUrl's prepared callback, and currentPosition and totalDuration read it, so
     * they return -1 for clips started by playUrlOther.
     */
    private MediaPlayer playerOther;
    /**
     * URL of the clip in progress; playUrl compares against it to decide between stopping and
     * switching clips.
     */
    private String mUrl;
    private PlayerInter mPlayerInter;
    private AudioManager mAudioManager;

    private IMVoicePlayer() {
    }

    public static IMVoicePlayer getInstance() {
        if (mInstance == null) {
            synchronized (IMVoicePlayer.class) {
                if (mInstance == null) {
                    mInstance = new IMVoicePlayer();
                }
            }
        }
        return mInstance;
    }

    /**
     * With false, the routing comes from the saved KEY_VOICEPLAY_ISOUTSIDE preference; with true,
     * the speaker is forced on. Failures are only printed.
     */
    private void initPlayer(boolean isSpeakerPhoneOn) {
        try {
            stop();
            this.mMediaPlayer = new MediaPlayer();
            this.mAudioManager = (AudioManager) LKBaseApplication.getApplication().getSystemService(Context.AUDIO_SERVICE);
            if (!isSpeakerPhoneOn) {
                boolean speakerPhoneOn = LKSPUtil.getInstance("spFinal").getBoolean("KEY_VOICEPLAY_ISOUTSIDE");
                BTVoicePlayerUtil.getInstance().setSpeakerPhoneOn(mMediaPlayer, mAudioManager, speakerPhoneOn);
            } else {
                BTVoicePlayerUtil.getInstance().setSpeakerPhoneOn(mMediaPlayer, mAudioManager, isSpeakerPhoneOn);
            }
            this.mMediaPlayer.setOnPreparedListener(IMVoicePlayer.this);
            this.mMediaPlayer.setOnCompletionListener(IMVoicePlayer.this);
            this.mMediaPlayer.setOnErrorListener(IMVoicePlayer.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    public void playUrl(@NonNull String url, boolean speakerPhoneOn, @NonNull PlayerInter playerInter) {
        if (TextUtils.isEmpty(url)) return;
        // Same URL as the clip in progress: stop it and return, so a second tap on a playing
        // message silences it.
        if (url.equals(mUrl)) {
            stop();
            return;
        } else {
            // Switching clips tells the previous listener onStop; an existing player is reused and
            // reset below rather than rebuilt.
            if (mPlayerInter != null) mPlayerInter.onStop();
        }
        if (mMediaPlayer == null) initPlayer(speakerPhoneOn);
        mUrl = url;
        mPlayerInter = playerInter;
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(mUrl);
            mMediaPlayer.prepareAsync();
            // This listener replaces the one set in initPlayer, so this class's onPrepared is not
            // reached for this clip; it also stores the player in playerOther for position
            // queries.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer p) {
                    playerOther = p;
                    p.start();
                    if (mPlayerInter != null) mPlayerInter.onStart();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A bad source or a prepare failure releases everything and tells the new listener
            // onStop, since mPlayerInter was already switched.
            stop();
        }
    }

    @NonNull
    public void playUrlOther(@NonNull String url, @NonNull PlayerInter playerInter, boolean speakerPhoneOn) {
        try {
            // Unlike playUrl, this always discards the current player and builds a new one, so
            // calling it twice with the same URL restarts the clip rather than stopping it.
            stop();
            this.mMediaPlayer = new MediaPlayer();
            this.mAudioManager = (AudioManager) LKBaseApplication.getApplication().getSystemService(Context.AUDIO_SERVICE);

            if (speakerPhoneOn) {
                BTVoicePlayerUtil.getInstance().setSpeakerPhoneOn(mMediaPlayer, mAudioManager, true);
            } else {
                BTVoicePlayerUtil.getInstance().setSpeakerPhoneOn(mMediaPlayer, mAudioManager, false);
            }
            this.mMediaPlayer.setOnPreparedListener(IMVoicePlayer.this);
            this.mMediaPlayer.setOnCompletionListener(IMVoicePlayer.this);
            this.mMediaPlayer.setOnErrorListener(IMVoicePlayer.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A listener still held after stop, for example one kept by onCompletion, is told onStop
        // here. An empty url returns with the new player created but given no source.
        if (mPlayerInter != null) mPlayerInter.onStop();
        if (TextUtils.isEmpty(url)) return;
        mUrl = url;
        mPlayerInter = playerInter;
        if (mMediaPlayer == null) initPlayer(false);
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(mUrl);
            mMediaPlayer.prepareAsync();

            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer p) {
                    p.start();
                    if (mPlayerInter != null) mPlayerInter.onStart();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    public void play() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    /**
     * Gives -1 when nothing is playing, including while paused or still preparing.
     */
    public int currentPosition() {
        return playerOther != null && playerOther.isPlaying()
                ? playerOther.getCurrentPosition() : -1;
    }

    public int totalDuration() {
        return playerOther != null && playerOther.isPlaying()
                ? playerOther.getDuration() : -1;
    }

    private void test() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                }
            });
        }
    }

    /**
     * Clearing mUrl lets the same URL be played again. The player is released whether it is
     * playing, paused or still preparing; its listener is told onStop once and then dropped.
     */
    public void stop() {
        mUrl = "";
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            playerOther = null;
            if (mPlayerInter != null) mPlayerInter.onStop();
            mPlayerInter = null;
        }
        if (mAudioManager != null) {
            // Undoes the in-call or communication mode that BTVoicePlayerUtil sets for earpiece
            // playback.
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            mAudioManager = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        if (mPlayerInter != null) mPlayerInter.onStart();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Releases and clears the player but keeps mPlayerInter, so a later playUrl with another
        // URL still sends it onStop. When the player or manager is already gone, only mUrl is
        // cleared.
        mUrl = "";
        if (mMediaPlayer != null && mAudioManager != null) {
            mMediaPlayer.release();
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            mMediaPlayer = null;
            playerOther = null;
            mAudioManager = null;
            if (mPlayerInter != null) mPlayerInter.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Normally onCompletion releases the player and fires onCompletion, stop then finds
        // nothing left, and the listener gets onError last.
        onCompletion(mp);
        stop();
        if (mPlayerInter != null) mPlayerInter.onError();
        return false;
    }

    public interface PlayerInter {
        void onStart();

        void onStop();

        void onCompletion();

        void onError();
    }
}
