/*
 * Converts dp to whole pixels with the density of the running app.
 */
package cc.vv.baselibrary.util;

import android.content.res.Resources;

import cc.vv.BaseNewApplication;

/**
 * 单位换算
 */
public class DensityUtil {

    private static float density() {
        // Before the application is stored, the system resources give the density.
        Resources res = BaseNewApplication.getApplication() != null
                ? BaseNewApplication.getApplication().getResources() : Resources.getSystem();
        return res.getDisplayMetrics().density;
    }

    public static int dip2px(float dp) {
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 + 0.5, which
        // truncates to 5.
        return (int) (dp * density() + 0.5f);
    }
}
