package cc.vv.baselibrary.view.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import cc.vv.baselibrary.util.LKLogUtil;

/**
 * 分享网页。
 * Stand-in: the WeChat SDK (and an app id) cannot be had, so sharing to WeChat is not possible. This sends
 * the title, description and link through Android's own share sheet (ACTION_SEND), where WeChat appears when it
 * is installed; nothing is sent anywhere without the user choosing a target.
 */
public class WeiXinShareServer {

    private final Activity activity;

    private WeiXinShareServer(Activity activity) {
        this.activity = activity;
    }

    /** 每次按当前 Activity 取得；appId 不使用（见类说明） */
    public static WeiXinShareServer getInstance(Activity activity, String appId) {
        return new WeiXinShareServer(activity);
    }

    /**
     * @param scene 0 好友，1 朋友圈（系统分享面板里由用户选择）
     * @param imageUrl 缩略图地址（系统分享只带文字）
     */
    public void shareWebImage(String title, String description, String webUrl, String imageUrl,
                              int scene, int thumbWidth, int thumbHeight) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, (title == null ? "" : title + "\n")
                + (description == null ? "" : description + "\n") + webUrl);
        try {
            activity.startActivity(Intent.createChooser(intent, title));
        } catch (ActivityNotFoundException e) {
            LKLogUtil.e(e.getMessage(), e);
        }
    }
}
