/*
 * Checks and requests Android runtime permissions, accepting both permission names and
 * permission-group names. isGranted and request both pass their arguments through expand first.
 * expand keeps plain names, replaces each group name with the manifest-declared permissions in
 * that group, and drops duplicates while keeping first-seen order. isGranted checks against the
 * application context. request works on an activity, by default the top one from AppManager, and
 * asks only for permissions still denied, using REQUEST_CODE so the activity can match the result.
 */
package cc.vv.lkbasecomponent.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import cc.vv.baselibrary.util.AppManager;
import cc.vv.lkbasecomponent.base.app.LKBaseApplication;
import cc.vv.lklibrary.log.LogOperate;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 运行时权限: isGranted 检查, permission(...).request() 向当前页面申请。
 * 参数可以是权限或权限组 ("android.permission-group.X"), 权限组展开为应用声明的组内权限。
 */
public class LKPermissionUtil {
    public static final int REQUEST_CODE = 0x1101;

    private final String[] mPermissions;

    private LKPermissionUtil(String[] permissions) {
        this.mPermissions = permissions;
    }

    /**
     * Returns true only when every expanded permission is granted, and false when there is no
     * application context. A null or empty argument, or a group with no declared members, expands
     * to nothing; the loop then never runs and the result is true.
     */
    public static boolean isGranted(String... permissions) {
        Context context = LKBaseApplication.getApplication();
        if (context == null) {
            return false;
        }
        for (String permission : expand(context, permissions)) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stores the array as given; group expansion is deferred until request runs.
     */
    public static LKPermissionUtil permission(String... permissions) {
        return new LKPermissionUtil(permissions);
    }

    /**
     * 向栈顶页面 (AppManager) 申请
     */
    public void request() {
        request(AppManager.getInstance().currentActivity());
    }

    /**
     * A null activity is logged and ignored. When everything is already granted,
     * requestPermissions is not called, so no system dialog appears and no result callback
     * arrives.
     */
    public void request(Activity activity) {
        if (activity == null) {
            LogOperate.e("LKPermissionUtil request: no activity");
            return;
        }
        List<String> denied = new ArrayList<>();
        for (String permission : expand(activity, mPermissions)) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (!denied.isEmpty()) {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /**
     * The LinkedHashSet removes duplicates but keeps insertion order. For example, CAMERA, the
     * location group, ACCESS_FINE_LOCATION becomes CAMERA followed by the declared location
     * permissions in manifest order; the trailing ACCESS_FINE_LOCATION is dropped as a duplicate.
     */
    private static List<String> expand(Context context, String[] permissions) {
        Set<String> result = new LinkedHashSet<>();
        if (permissions == null) {
            return new ArrayList<>(result);
        }
        String[] requested = null;
        for (String permission : permissions) {
            if (permission == null) {
                continue;
            }
            if (!permission.startsWith("android.permission-group.")) {
                result.add(permission);
                continue;
            }
            // The declared-permission list is fetched at most once per call, and only if some
            // argument is a group.
            if (requested == null) {
                requested = requestedPermissions(context);
            }
            for (String p : requested) {
                if (permission.equals(groupOf(context, p))) {
                    result.add(p);
                }
            }
        }
        return new ArrayList<>(result);
    }

    /**
     * Returns the manifest's requested permissions. If none are declared or the lookup throws, it
     * returns an empty array, so callers can loop without a null check.
     */
    private static String[] requestedPermissions(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                return info.requestedPermissions;
            }
        } catch (Exception e) {
            LogOperate.e(e.getMessage(), e);
        }
        return new String[0];
    }

    /**
     * Below Q, the group comes from PermissionInfo; a lookup error or a null group falls through
     * to the fixed switch. From Q on, only the two location permissions map to a group, so any
     * other group name expands to nothing.
     */
    private static String groupOf(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                PermissionInfo info = context.getPackageManager().getPermissionInfo(permission, 0);
                if (info.group != null) {
                    return info.group;
                }
            } catch (Exception ignored) {
            }
        }
        // The platform no longer reports groups, so the location group is named here.
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return Manifest.permission_group.LOCATION;
            default:
                return null;
        }
    }
}
