/*
 * Inflates a layout holding a title, a start button and a VideoView into this player, and gives
 * the button and the whole view one shared listener that pauses while playing and plays otherwise.
 * onStateChanged keeps the UI in step: a pause icon with the title hidden while playing, a play
 * icon with the title shown otherwise. Both setup and the VideoView's completion listener call it
 * with false.
 */
package cc.vv.baselibrary.view.jzvd;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import cc.vv.baselibrary.R;

/**
 * 带标题和播放/暂停按钮的播放器；点画面切换播放与暂停，播完回到开始
 */
public class JZVideoPlayerStandard extends JZVideoPlayer {

    private TextView tv_title;
    private ImageView iv_start;

    public JZVideoPlayerStandard(Context context) {
        super(context);
        init(context);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The last argument attaches the inflated views to this player, so the findViewById calls
        // below search them.
        LayoutInflater.from(context).inflate(R.layout.view_jz_video_player_standard, this, true);
        tv_title = (TextView) findViewById(R.id.tv_vjvps_title);
        iv_start = (ImageView) findViewById(R.id.iv_vjvps_start);
        OnClickListener toggle = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying()) {
                    pause();
                } else {
                    play();
                }
            }
        };
        iv_start.setOnClickListener(toggle);
        // The same toggle on the player itself makes a tap anywhere on the picture act like the
        // button.
        setOnClickListener(toggle);
    }

    @Override
    protected VideoView obtainVideoView() {
        VideoView view = (VideoView) findViewById(R.id.vv_vjvps_video);
        view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // When playback ends, the play icon and the title come back.
                onStateChanged(false);
            }
        });
        return view;
    }

    @Override
    protected void onSetUp(String title) {
        tv_title.setText(title);
        // A newly set up video starts in the stopped look.
        onStateChanged(false);
    }

    @Override
    protected void onStateChanged(boolean playing) {
        iv_start.setImageResource(playing ? R.mipmap.icon_video_pause : R.mipmap.icon_video_play);
        tv_title.setVisibility(playing ? GONE : VISIBLE);
    }
}
