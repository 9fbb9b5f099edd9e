package cc.vv.baselibrary.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 存储权限申请
 */
public class LKPermissionUtil {
    public static final int REQUEST_CODE_SD = 0x1201;
    private static LKPermissionUtil instance;

    public static synchronized LKPermissionUtil getInstance() {
        if (instance == null) {
            instance = new LKPermissionUtil();
        }
        return instance;
    }

    /**
     * 已有读写存储权限时返回 true; 否则向用户申请并返回 false
     */
    public boolean requestSD(Activity activity) {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        boolean granted = true;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (!granted) {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_SD);
        }
        return granted;
    }
}
