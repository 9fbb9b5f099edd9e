/*
 * Opens the video player screen for a given URL through the app's router, using one lazily created
 * shared instance.
 */
package cc.vv.baselibrary.util;

import android.content.Context;
import android.content.Intent;

import cc.vv.baselibrary.activity.BaseVideoPlayerActivity;
import cc.vv.baselibrary.util.router.RouterTransferCenterUtil;

import org.jetbrains.annotations.NotNull;

public class VideoPlayerUtils {

    private static VideoPlayerUtils mInstance;


    public static VideoPlayerUtils getInstance() {
        if (mInstance == null) {
            synchronized (VideoPlayerUtils.class) {
                if (mInstance == null) {
                    mInstance = new VideoPlayerUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 播放视频
     *
     * @param context
     */
    public void playVideo(Context context, @NotNull String url) {
        // The router builds the intent, the URL goes under BaseVideoPlayerActivity's path key, and
        // the router, not the context directly, starts the activity.
        Intent intent = RouterTransferCenterUtil.getInstance().getConventionalIntent(context, BaseVideoPlayerActivity.class);
        intent.putExtra(BaseVideoPlayerActivity.VideoPathLogo, url);
        RouterTransferCenterUtil.getInstance().routerStartActivity(context, intent);
    }

}
