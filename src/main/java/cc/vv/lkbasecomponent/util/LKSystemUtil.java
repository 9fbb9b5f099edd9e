/*
 * Reports whether the app's own process is currently in the foreground by scanning
 * ActivityManager's list of running processes.
 */
package cc.vv.lkbasecomponent.util;

import android.app.ActivityManager;
import android.content.Context;

import cc.vv.lkbasecomponent.base.app.LKBaseApplication;

import java.util.List;

/**
 * 系统状态工具
 */
public class LKSystemUtil {

    /**
     * 应用进程是否在前台
     */
    public static boolean isAppOnForeground() {
        // A missing context, service or process list counts as background, so every failure path
        // returns false.
        Context context = LKBaseApplication.getApplication();
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        // Only a process whose name equals the package name is checked. A secondary process with a
        // suffixed name never counts, even if it is in the foreground.
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (packageName.equals(process.processName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
