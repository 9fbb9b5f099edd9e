/*
 * Tells video files apart from other files by their extension.
 */
package cc.vv.baselibrary.util;

import android.text.TextUtils;

import java.util.Locale;

/**
 * 通用工具
 */
public class CommonUtil {
    private static final String[] VIDEO_SUFFIXES = {".mp4", ".3gp", ".avi", ".mkv", ".mov", ".wmv", ".flv", ".rmvb", ".rm", ".mpg", ".mpeg", ".m4v", ".ts", ".webm"};

    /**
     * 按扩展名 (忽略 URL 参数和大小写) 判断是否视频文件
     */
    public static boolean isVideoFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String p = path;
        // The query is cut off and the text lowercased before matching, so "a.MP4?x=1" becomes
        // "a.mp4" and counts as video.
        int queryStart = p.indexOf('?');
        if (queryStart >= 0) {
            p = p.substring(0, queryStart);
        }
        p = p.toLowerCase(Locale.ROOT);
        for (String suffix : VIDEO_SUFFIXES) {
            if (p.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
