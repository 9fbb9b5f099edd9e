package cc.vv.baselibrary.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 文件路径与 Uri 的转换
 */
public class ParseFilePath {

    /**
     * Turns a file:// image Uri into its MediaStore content:// Uri, which other apps (such as the
     * crop screen) may read. Any other Uri, or a file MediaStore does not know, is returned as is.
     */
    public static Uri getUri(Context context, Uri uri) {
        if (context == null || uri == null || !"file".equals(uri.getScheme())) {
            return uri;
        }
        String path = uri.getPath();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID},
                    MediaStore.Images.Media.DATA + "=?", new String[]{path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(0);
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            }
        } catch (Exception e) {
            LKLogUtil.e("ParseFilePath.getUri", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri;
    }
}
