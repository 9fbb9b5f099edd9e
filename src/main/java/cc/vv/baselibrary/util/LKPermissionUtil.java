/*
 * Lazily created singleton that forwards the storage permission request to the image selector's
 * class of the same name, which is why the call spells out the full package.
 */
package cc.vv.baselibrary.util;

import android.app.Activity;

/**
 * 存储权限申请 (由图片选择器的权限工具完成)
 */
public class LKPermissionUtil {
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
        return cc.vv.baselibrary.view.imgselector.utils.LKPermissionUtil.getInstance().requestSD(activity);
    }
}
