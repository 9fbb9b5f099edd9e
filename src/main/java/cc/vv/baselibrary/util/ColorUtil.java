/*
 * Resolves a color resource with the stored application context. This needs no caller Context but
 * does need BaseNewApplication.onCreate to have run.
 */
package cc.vv.baselibrary.util;

import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;

import cc.vv.BaseNewApplication;

/**
 * 颜色工具
 */
public class ColorUtil {

    /**
     * 颜色资源转颜色值
     */
    public static int setBCColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(BaseNewApplication.getApplication(), colorRes);
    }
}
