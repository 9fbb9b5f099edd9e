/*
 * Abstract player frame around a VideoView that the subclass supplies. setUp stores the address
 * and resets prepared; play loads the address into the VideoView on the first play after setUp or
 * release, and registers this player with JZMediaManager, which releases any other player.
 * Subclasses show title and play state through onSetUp and onStateChanged.
 */
package cc.vv.baselibrary.view.jzvd;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * 视频播放器（基于 android.widget.VideoView）：setUp 设地址，play/pause，全局暂停与释放
 */
public abstract class JZVideoPlayer extends FrameLayout {

    public static final int NORMAL_ORIENTATION = 1;

    protected String url;
    protected VideoView videoView;
    /**
     * True once the current url has been given to the VideoView; setUp and release clear it, so
     * the next play loads the url again.
     */
    private boolean prepared;

    public JZVideoPlayer(Context context) {
        super(context);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param url     视频地址
     * @param screen  显示方式，如 NORMAL_ORIENTATION
     * @param objects 第一个参数为标题（可省略）
     */
    public void setUp(String url, int screen, Object... objects) {
        this.url = url;
        this.prepared = false;
        // The title is the text of the first extra argument, or an empty string when that argument
        // is absent or null.
        onSetUp(objects != null && objects.length > 0 && objects[0] != null ? objects[0].toString() : "");
    }

    /** 子类据此显示标题等 */
    protected abstract void onSetUp(String title);

    /** 子类在界面状态变化时刷新按钮 */
    protected abstract void onStateChanged(boolean playing);

    protected abstract VideoView obtainVideoView();

    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    public void play() {
        // Without an address play does nothing, not even a state change.
        if (url == null || url.isEmpty()) {
            return;
        }
        if (videoView == null) {
            // Obtained on the first play and kept afterwards.
            videoView = obtainVideoView();
        }
        // Registered before starting, so another player that is still playing is stopped first.
        JZMediaManager.setCurrentPlayer(this);
        if (!prepared) {
            videoView.setVideoURI(Uri.parse(url));
            prepared = true;
        }
        videoView.start();
        onStateChanged(true);
    }

    public void pause() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
        // Reports the paused state even when nothing was playing.
        onStateChanged(false);
    }

    void release() {
        if (videoView != null) {
            // stopPlayback drops the loaded video, which is why prepared is cleared.
            videoView.stopPlayback();
        }
        prepared = false;
        onStateChanged(false);
    }

    /** 暂停正在播放的视频 */
    public static void goOnPlayOnPause() {
        JZVideoPlayer player = JZMediaManager.getCurrentPlayer();
        if (player != null) {
            player.pause();
        }
    }

    /** 停止并释放正在用的播放器 */
    public static void releaseAllVideos() {
        JZVideoPlayer player = JZMediaManager.getCurrentPlayer();
        if (player != null) {
            player.release();
            // release alone leaves the manager slot set; clearing it here makes getCurrentPlayer
            // return null afterwards.
            JZMediaManager.clearCurrentPlayer(player);
        }
    }
}
