/*
 * Converts between dp and px and reports screen width, using the application's display metrics. It
 * falls back to system metrics when no application is available.
 */
package cc.vv.lkbasecomponent.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import cc.vv.lkbasecomponent.base.app.LKBaseApplication;

/**
 * 屏幕尺寸与单位换算
 */
public class LKScreenUtil {

    private static DisplayMetrics metrics() {
        Resources res = LKBaseApplication.getApplication() != null
                ? LKBaseApplication.getApplication().getResources() : Resources.getSystem();
        return res.getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncation rounds to nearest; for example, 10dp at density 2.75 gives
        // 27.5 + 0.5, which is 28px.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }
}
