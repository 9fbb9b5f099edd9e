package cc.vv.baselibrary.util;

import java.io.Closeable;

/**
 * IO 工具
 */
public class IOUtil {

    /**
     * 关闭流, 忽略 null 和关闭时的异常
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
            // nothing to do
        }
    }
}
