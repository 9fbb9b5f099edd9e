/*
 * Thin static wrappers that pass error messages, with or without a throwable, to LogOperate.e.
 */
package cc.vv.baselibrary.util;

import cc.vv.lklibrary.log.LogOperate;

/**
 * 日志工具, 交给 LogOperate 输出。
 */
public class LKLogUtil {

    public static void e(String msg) {
        LogOperate.e(msg);
    }

    public static void e(String msg, Throwable tr) {
        LogOperate.e(msg, tr);
    }
}
