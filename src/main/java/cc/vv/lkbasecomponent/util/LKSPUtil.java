/*
 * Keeps one wrapper per SharedPreferences file name, so repeated getInstance calls with the same
 * name share a single instance. Each wrapper is created lazily from the application context in
 * private mode.
 */
package cc.vv.lkbasecomponent.util;

import android.content.Context;
import android.content.SharedPreferences;

import cc.vv.lkbasecomponent.base.app.LKBaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 按文件名取得的 SharedPreferences 工具
 */
public class LKSPUtil {
    private static final Map<String, LKSPUtil> INSTANCES = new HashMap<>();
    private final SharedPreferences mSp;

    private LKSPUtil(String fileName) {
        mSp = LKBaseApplication.getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized because INSTANCES is a plain HashMap. Without the lock, two threads could both
     * miss the lookup and create separate wrappers.
     */
    public static synchronized LKSPUtil getInstance(String fileName) {
        LKSPUtil util = INSTANCES.get(fileName);
        if (util == null) {
            util = new LKSPUtil(fileName);
            INSTANCES.put(fileName, util);
        }
        return util;
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false.
        return mSp.getBoolean(key, false);
    }
}
