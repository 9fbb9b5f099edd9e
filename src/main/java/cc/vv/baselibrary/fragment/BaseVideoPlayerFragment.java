/*
 * Fragment that plays one video in a VideoView, taking the path from setVideoPath or from the host
 * activity's intent extra under VideoPathLogo. initView finds the player views through the
 * activity and calls initVideoView. That method sets the URI, attaches a media controller, starts
 * playback and wires listeners that swap a start icon and a loading bar. Taps on the video are
 * split into single and double taps with a timer thread, and a double tap pauses playback. Calling
 * setVideoPath before initView only stores the path, because the views are still null; initView
 * then plays it.
 */
package cc.vv.baselibrary.fragment;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import cc.vv.baselibrary.R;
import cc.vv.baselibrary.bean.PublicViewHolder;

public class BaseVideoPlayerFragment extends BaseFragment {

    public static final String VideoPathLogo = "VideoPathLogo";

    /**
     * Window, in milliseconds, within which a second tap counts as a double tap.
     */
    private static final int DOUBLE_CLICK_TIME = 350;

    private VideoView vv_video;
    private ImageView iv_bvpa_video_start;
    private ProgressBar pb_bvpa_video_loading;
    private MediaController mediaController;

    private String videoPath = "";

    /**
     * Set when onPrepared fires; until then videoPlay also shows the loading bar.
     */
    private boolean videoReadiness = false;
    /**
     * true means no tap is pending. It is read and written by both the UI thread and the timer
     * thread, hence volatile.
     */
    private volatile boolean waitDouble = true;

    @Override
    protected int initLayoutRes() {
        return R.layout.fragment_base_video_player;
    }

    @Override
    protected PublicViewHolder initViewHolderObject() {
        // No holder is supplied; the player views are looked up in initView instead.
        return null;
    }

    @Override
    protected void baseOnClick(int id) {
        switch (id) {
            default:
                break;
        }
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        try {
            // Unless setVideoPath gave one, the path comes from the host activity's intent. On
            // failure it falls back to empty, which makes initVideoView return early.
            if (null == videoPath || videoPath.equals("")) {
                videoPath = getActivity().getIntent().getStringExtra(BaseVideoPlayerFragment.VideoPathLogo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            videoPath = "";
        }
        // Looked up through the activity rather than the fragment's own view, so these views must
        // already be attached to the activity when initView runs.
        vv_video = (VideoView) getActivity().findViewById(R.id.vv_bvpa_video_player);
        pb_bvpa_video_loading = (ProgressBar) getActivity().findViewById(R.id.pb_bvpa_video_loading);
        iv_bvpa_video_start = (ImageView) getActivity().findViewById(R.id.iv_bvpa_video_start);

        initVideoView();
    }

    /**
     * 设置播放视频的路径
     *
     * @param videoPath 地址
     */
    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
        initVideoView();
    }

    /**
     * Each call replaces the URI, creates a new MediaController, registers every listener again
     * and then starts playback.
     */
    public void initVideoView() {
        if (null == videoPath || videoPath.equals("")) {
            return;
        }
        if (null == vv_video) {
            return;
        }
        Uri videouri = Uri.parse(videoPath);
        if (videouri == null) {
            return;
        }

        vv_video.setVideoURI(videouri);
        mediaController = new MediaController(getActivity());
        vv_video.setMediaController(mediaController);
        // A timeout of 0 keeps the controller shown until hide() is called.
        mediaController.show(0);

        videoPlay();

        // MEDIA_INFO_VIDEO_RENDERING_START exists only from API 17, so the info listener is
        // registered only above JELLY_BEAN.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            vv_video.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        iv_bvpa_video_start.setVisibility(View.GONE);
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        pb_bvpa_video_loading.setVisibility(View.VISIBLE);
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        // The loading bar stays visible if buffering ends while playback is
                        // paused.
                        if (mp.isPlaying()) {
                            pb_bvpa_video_loading.setVisibility(View.GONE);
                        }
                    }
                    return true;
                }
            });
        }
        vv_video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                iv_bvpa_video_start.setVisibility(View.GONE);
                pb_bvpa_video_loading.setVisibility(View.GONE);
                videoReadiness = true;
            }
        });

        vv_video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                pb_bvpa_video_loading.setVisibility(View.GONE);
                iv_bvpa_video_start.setVisibility(View.VISIBLE);
                // Returning false lets VideoView go on to call the completion listener, which
                // shows the start icon again.
                return false;
            }
        });

        vv_video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                pb_bvpa_video_loading.setVisibility(View.GONE);
                iv_bvpa_video_start.setVisibility(View.VISIBLE);
            }
        });

        iv_bvpa_video_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                videoPlay();
            }
        });

        vv_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A first tap clears waitDouble and starts a thread that sleeps 350 ms. If a
                // second tap arrives within that time, it finds the flag false, sets it back to
                // true and calls doubleClick, so the waking thread sees true and does nothing.
                // With no second tap, the thread resets the flag itself and calls singleClick on
                // that worker thread, not on the UI thread.
                if (waitDouble) {
                    waitDouble = false;
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                sleep(DOUBLE_CLICK_TIME);
                                if (!waitDouble) {
                                    waitDouble = true;
                                    singleClick();
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();

                } else {
                    waitDouble = true;
                    doubleClick();
                }
            }
        });
    }

    /**
     * 单击事件
     */
    private void singleClick() {
        System.out.println("single");
    }

    /**
     * 连续点击
     */
    private void doubleClick() {
        System.out.println("double");
        videoStop();
    }

    /**
     * 开始播放视频*
     */
    private void videoPlay() {
        vv_video.start();
        // The loading bar is shown here only before the first onPrepared; later plays rely on the
        // info listener's buffering events.
        if (!videoReadiness) {
            pb_bvpa_video_loading.setVisibility(View.VISIBLE);
        }
        iv_bvpa_video_start.setVisibility(View.GONE);
    }

    /**
     * 停止视频播放*
     */
    private void videoStop() {
        if (null != vv_video) {
            vv_video.pause();
            iv_bvpa_video_start.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        // Pauses rather than stops, so the video can continue from the same position on the next
        // play.
        super.onStop();
        vv_video.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != vv_video) {
            // stopPlayback releases the player. Setting vv_video to null makes later videoStop and
            // initVideoView calls return early.
            vv_video.stopPlayback();
            vv_video = null;
        }
        try {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
