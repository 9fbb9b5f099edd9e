/*
 * Loads the jniutil native library on class initialization and exposes its test method.
 */
package cc.vv.baselibrary.util;

public class JniUtil {
    static {
        System.loadLibrary("jniutil");
    }

    public native String test();
}
