/*
 * Image helpers. They detect a file's real format from its leading bytes, convert dp to px using
 * the init context's density, lazily create one shared main-thread Handler, and map a LoadConfig's
 * local source to a Uri in a fixed priority order.
 */
package cc.vv.lkimagecomponent2.loaderplugin.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cc.vv.lkimagecomponent2.LKImage;
import cc.vv.lkimagecomponent2.lib.Contants;
import cc.vv.lkimagecomponent2.loaderplugin.LoadConfig;
import cc.vv.lklibrary.log.LogOperate;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 图片加载工具
 */
public class ImageUtil {
    private static Handler mainHandler;

    /**
     * 按文件头判断图片真实类型: gif / png / jpg / bmp / webp, 无法识别时为 null
     */
    public static String getRealType(File file) {
        if (file == null || !file.exists() || !file.isFile()) {
            return null;
        }
        // Twelve bytes cover the longest signature checked, the webp one, which needs bytes 8 to
        // 11.
        byte[] head = new byte[12];
        int read;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // A single read may return fewer bytes than requested, or -1 for an empty file. -1
            // fails every length test below, so the result is null.
            read = in.read(head);
        } catch (Exception e) {
            LogOperate.eT(LKImage.TAG, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Tests run in order and the first match wins; each one checks read first, so a short file
        // cannot match on leftover zero bytes.
        if (read >= 6 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8') {
            return "gif";
        }
        // Bytes are masked with 0xFF because Java bytes are signed; unmasked, 0x89 would read as
        // -119 and never match.
        if (read >= 8 && (head[0] & 0xFF) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return "png";
        }
        if (read >= 3 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xD8 && (head[2] & 0xFF) == 0xFF) {
            return "jpg";
        }
        if (read >= 2 && head[0] == 'B' && head[1] == 'M') {
            return "bmp";
        }
        if (read >= 12 && head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F'
                && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P') {
            return "webp";
        }
        return null;
    }

    /**
     * dp 转 px, 用初始化时的 context; 未初始化时按系统密度
     */
    public static int dip2px(int dp) {
        Context context = LKImage.getContext();
        // Falls back to system density before init, so values computed then may differ from those
        // computed after init.
        float density = context != null ? context.getResources().getDisplayMetrics().density
                : android.content.res.Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Synchronized lazy creation, so concurrent first callers get the same Handler bound to the
     * main looper.
     */
    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * 资源 id、raw、assets、ContentProvider、文件路径 转为 Uri; url 或 File 加载时返回 null
     */
    public static Uri buildUriByType(LoadConfig config) {
        if (config == null) {
            return null;
        }
        Context context = config.getContext();
        // Sources are tried in order: resource id, raw id, assets path, content provider string,
        // then file path. The first source that is set wins and the rest are ignored. Resource and
        // raw ids are used only when a context exists.
        if (config.getResId() > 0 && context != null) {
            return Uri.parse(Contants.ANDROID_RESOURCE + context.getPackageName() + Contants.FOREWARD_SLASH + config.getResId());
        }
        if (config.getRawId() > 0 && context != null) {
            return Uri.parse(Contants.ANDROID_RESOURCE + context.getPackageName() + Contants.FOREWARD_SLASH + config.getRawId());
        }
        if (!TextUtils.isEmpty(config.getAssertspath())) {
            String path = config.getAssertspath();
            // An assets path already carrying the Contants.ASSETS_PATH prefix is used as is.
            // Otherwise every leading slash is stripped before prefixing, so /img/a.png and
            // img/a.png yield the same Uri.
            if (path.startsWith(Contants.ASSETS_PATH)) {
                return Uri.parse(path);
            }
            while (path.startsWith(Contants.FOREWARD_SLASH)) {
                path = path.substring(1);
            }
            return Uri.parse(Contants.ASSETS_PATH + path);
        }
        if (!TextUtils.isEmpty(config.getContentProvider())) {
            return Uri.parse(config.getContentProvider());
        }
        if (!TextUtils.isEmpty(config.getFilePath())) {
            // A file path becomes a file Uri. A config that sets none of these sources returns
            // null.
            return Uri.fromFile(new File(config.getFilePath()));
        }
        return null;
    }
}
