/*
 * Classifies the active network as none, Wi-Fi, slow mobile or fast mobile from
 * ConnectivityManager's active NetworkInfo. It also offers a simple connected check on the
 * application context.
 */
package cc.vv.lkbasecomponent.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import cc.vv.lkbasecomponent.base.app.LKBaseApplication;

/**
 * 网络状态工具
 */
public class LkNetworkUtil {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    /** 2G / 3G */
    public static final int NETWORK_MOBILE = 2;
    /** 4G 及以上 */
    public static final int NETWORK_MOBILE_FAST = 3;

    /**
     * Returns null for a null context or a missing service, so callers treat both cases the same
     * as having no network.
     */
    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = activeInfo(LKBaseApplication.getApplication());
        return info != null && info.isConnected();
    }

    /**
     * @return 0 无网络, 1 Wi-Fi, 2 移动网络 (2G/3G), 3 移动网络 (4G 及以上)
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Ethernet is folded into NETWORK_WIFI, so callers cannot tell the two apart.
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NETWORK_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            int sub = info.getSubtype();
            // Only the LTE and NR subtypes count as fast. Every other mobile subtype, including an
            // unknown one, is NETWORK_MOBILE.
            if (sub == TelephonyManager.NETWORK_TYPE_LTE || sub == TelephonyManager.NETWORK_TYPE_NR) {
                return NETWORK_MOBILE_FAST;
            }
            return NETWORK_MOBILE;
        }
        // Any other connected transport falls through to NETWORK_NONE, even though isConnected
        // passed above.
        return NETWORK_NONE;
    }
}
