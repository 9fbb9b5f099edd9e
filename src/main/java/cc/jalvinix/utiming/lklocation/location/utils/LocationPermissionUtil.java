/*
 * A lazily created singleton asks for groups of runtime permissions. Each public method passes its
 * group and request code to requestPermission. That method checks every permission, and if any is
 * missing it asks for the whole group and returns false. The user's answer arrives later in the
 * activity's permission-result callback under that request code. requestAll reuses
 * REQUEST_PERMISSION_FILESYSTEMS, so its answer arrives under the same code as requestFilesystems.
 */
package cc.jalvinix.utiming.lklocation.location.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 权限申请工具类
 */

public class LocationPermissionUtil {

    //SD卡
    public final static int REQUEST_PERMISSION_SD = 601;
    //位置
    public final static int REQUEST_PERMISSION_LOCATION = 602;
    //文件系统挂载
    public final static int REQUEST_PERMISSION_FILESYSTEMS = 603;

    private static LocationPermissionUtil mInstance;

    private LocationPermissionUtil() {
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * null test is repeated inside it.
     */
    public static LocationPermissionUtil getInstance() {
        if (null == mInstance) {
            synchronized (LocationPermissionUtil.class) {
                if (null == mInstance) {
                    mInstance = new LocationPermissionUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * 请求权限，校验每个权限是否已授予
     */
    private boolean requestPermission(Activity context, String[] requestPermission, int requestCode) {

        // Stays true only if every listed permission is granted; an empty array returns true
        // without asking.
        boolean isGive = true;

        //校验用户权限
        for (String permission : requestPermission) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                isGive = false;
            }
        }
        if (!isGive) {
            // Asks for the full array, already-granted entries included, so the result arrays line
            // up with the order passed in.
            ActivityCompat.requestPermissions(context, requestPermission, requestCode);
        }
        // false means a request is pending, not that the user refused.
        return isGive;
    }

    /**
     * 申请SD卡权限
     */
    public boolean requestSD(Activity activity) {
        // Returns true only when both storage permissions are already granted.
        return requestPermission(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_SD);
    }


    /**
     * 申请位置权限
     */
    public boolean requestLocation(Activity activity) {
        // Returns true only when both coarse and fine location are already granted.
        return requestPermission(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION_LOCATION);
    }

    /**
     * 申请文件系统挂载权限
     */
    public boolean requestFilesystems(Activity activity) {
        return requestPermission(activity, new String[]{Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS}, REQUEST_PERMISSION_FILESYSTEMS);
    }

    /**
     * 申请所有权限
     */
    public void requestAll(Activity activity) {
        // The order is fixed: the activity reads the location answers at indexes 2 and 3.
        requestPermission(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION_FILESYSTEMS);
    }
}
