/*
 * Checks a fixed set of runtime permissions for an Activity and asks only for the ones not yet
 * granted. Each public method maps to one set and one request code, so the Activity's
 * onRequestPermissionsResult can tell which request is answered. True means every permission in
 * the set is already granted; false means a request was started, or no Activity was given, and the
 * caller waits for the callback.
 */
package cc.vv.baselibrary.view.imgselector.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请；各方法在已全部授权时返回 true，否则发起申请并返回 false
 */
public class LKPermissionUtil {

    /**
     * Request codes passed to requestPermissions, one for each set.
     */
    public static final int REQUEST_CODE_ALL = 1001;
    public static final int REQUEST_CODE_SD = 1002;
    public static final int REQUEST_CODE_CAMERA_SD = 1003;

    private static final String[] SD = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final String[] CAMERA_SD = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final String[] ALL = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO};

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile LKPermissionUtil instance;

    private LKPermissionUtil() {
    }

    public static LKPermissionUtil getInstance() {
        if (instance == null) {
            synchronized (LKPermissionUtil.class) {
                if (instance == null) {
                    instance = new LKPermissionUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 启动时申请应用用到的全部权限
     */
    public boolean requestAll(Activity activity) {
        return request(activity, ALL, REQUEST_CODE_ALL);
    }

    /**
     * 存储读写权限
     */
    public boolean requestSD(Activity activity) {
        return request(activity, SD, REQUEST_CODE_SD);
    }

    /**
     * 相机与存储读写权限
     */
    public boolean requestCarmaSDPermission(Activity activity) {
        return request(activity, CAMERA_SD, REQUEST_CODE_CAMERA_SD);
    }

    private boolean request(Activity activity, String[] permissions, int requestCode) {
        if (activity == null) {
            return false;
        }
        // Only the missing permissions are requested: if CAMERA is granted but storage is not, the
        // CAMERA_SD request asks for the two storage entries only.
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            return true;
        }
        // Returns at once; the user's answer arrives later in the Activity's callback with
        // requestCode.
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        return false;
    }
}
