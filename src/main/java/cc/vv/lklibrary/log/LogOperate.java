/*
 * Static wrappers over android.util.Log. They use the tag "LKLog" when the given tag is null and
 * print nothing after setDebug(false). Every message passes through String.valueOf, so a null
 * message is printed as the text "null" and never handed to Log as null.
 */
package cc.vv.lklibrary.log;

import android.util.Log;

/**
 * 日志输出, 通过 setDebug 开关; 默认打开。
 */
public final class LogOperate {
    private static final String DEFAULT_TAG = "LKLog";
    /**
     * Starts true, so output is on until setDebug(false) is called.
     */
    private static boolean isDebug = true;

    private LogOperate() {
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void e(String msg) {
        eT(DEFAULT_TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        eT(DEFAULT_TAG, msg, tr);
    }

    public static void e(Throwable tr) {
        eT(DEFAULT_TAG, tr);
    }

    public static void i(String msg) {
        iT(DEFAULT_TAG, msg);
    }

    public static void eT(String tag, String msg) {
        if (isDebug) Log.e(tag(tag), String.valueOf(msg));
    }

    public static void eT(String tag, String msg, Throwable tr) {
        if (isDebug) Log.e(tag(tag), String.valueOf(msg), tr);
    }

    public static void eT(String tag, Throwable tr) {
        // A null Throwable logs the text "null". A Throwable whose getMessage is null also logs
        // "null", still with its stack trace.
        if (isDebug) Log.e(tag(tag), tr == null ? "null" : String.valueOf(tr.getMessage()), tr);
    }

    public static void iT(String tag, String msg) {
        if (isDebug) Log.i(tag(tag), String.valueOf(msg));
    }

    public static void wT(String tag, String msg) {
        if (isDebug) Log.w(tag(tag), String.valueOf(msg));
    }

    private static String tag(String tag) {
        return tag == null ? DEFAULT_TAG : tag;
    }
}
