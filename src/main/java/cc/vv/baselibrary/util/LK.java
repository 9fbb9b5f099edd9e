/*
 * Stores the Application passed to Ext.init in a static field. Ext.setDebug passes the debug
 * switch straight to LogOperate.
 */
package cc.vv.baselibrary.util;

import android.app.Application;

import cc.vv.lklibrary.log.LogOperate;

/**
 * 库入口: LK.Ext.init(application) 保存应用, setDebug 打开或关闭日志。
 */
public final class LK {
    private static Application application;

    private LK() {
    }

    public static final class Ext {
        private Ext() {
        }

        public static void init(Application app) {
            application = app;
        }

        public static void setDebug(boolean isDebug) {
            LogOperate.setDebug(isDebug);
        }
    }
}
