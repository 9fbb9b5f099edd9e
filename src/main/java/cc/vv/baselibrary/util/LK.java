package cc.vv.baselibrary.util;

import android.app.Application;

import cc.vv.lklibrary.log.LogOperate;

/**
 * 库入口: LK.Ext.init(application) 保存应用, setDebug 打开或关闭日志。
 */
public final class LK {
    private static Application application;
    private static boolean debug;

    private LK() {
    }

    public static Application getApplication() {
        return application;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static final class Ext {
        private Ext() {
        }

        public static void init(Application app) {
            application = app;
        }

        public static void setDebug(boolean isDebug) {
            debug = isDebug;
            LogOperate.setDebug(isDebug);
        }
    }
}
