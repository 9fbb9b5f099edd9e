/*
 * Video playback screen that hosts BaseVideoPlayerFragment in its content frame, with a back area
 * that finishes the activity. It reads a video path extra, binds no view holder and ignores
 * baseOnClick. It wraps its base context and serves the audio service from the application context
 * instead of the activity.
 */
package cc.vv.baselibrary.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import cc.vv.baselibrary.R;
import cc.vv.baselibrary.bean.PublicViewHolder;
import cc.vv.baselibrary.fragment.BaseVideoPlayerFragment;
import cc.vv.baselibrary.util.LKLogUtil;

/**
 * 类描述：视频播放界面
 */
public class BaseVideoPlayerActivity extends BaseActivity {

    private String videoPath = "";
    public static final String VideoPathLogo = "VideoPathLogo";
    private LinearLayout rl_bvpa_left_layout;

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_base_video_player;
    }

    @Override
    protected PublicViewHolder initViewHolderObject() {
        // A null holder is what initViewHolder hands to BaseResourceUtil for this screen.
        return null;
    }

    @Override
    protected void baseOnClick(int resourceId) {

    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        try{
            // getStringExtra returns null when the extra is absent, so videoPath can end up null
            // despite its "" initial value.
            videoPath = getIntent().getStringExtra(VideoPathLogo);
        }catch (Exception e){
            e.printStackTrace();
            videoPath = "";
        }
        rl_bvpa_left_layout = (LinearLayout) findViewById(R.id.rl_bvpa_left_layout);
        // Raises the back area above the player so it stays tappable.
        rl_bvpa_left_layout.bringToFront();
        rl_bvpa_left_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        try {
            FragmentManager fm = getSupportFragmentManager();
            // A recreated activity already holds the player fragment the framework restored.
            if (fm.findFragmentById(R.id.fl_bvpa_content_layout) == null) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(R.id.fl_bvpa_content_layout, new BaseVideoPlayerFragment());
                ft.commit();
            }
        } catch (Exception e) {
            LKLogUtil.e(e.toString(), e);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // System.gc only asks the runtime to collect garbage; it has no guaranteed effect.
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new ContextWrapper(newBase));
    }

    @Override
    public Object getSystemService(@NonNull String name) {
        if (AUDIO_SERVICE.equals(name)) {
            // Audio service requests go to the application context, so the returned manager is not
            // tied to this activity's context.
            return getApplicationContext().getSystemService(name);
        }
        return super.getSystemService(name);
    }
}
