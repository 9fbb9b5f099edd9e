/*
 * Launches the Baidu, AMap (Gaode) or Tencent map app for routing or navigation. Each open method
 * first asks isInstallPackage whether the app's package is known; if not, it shows a toast.
 * Otherwise, when the required strings are non-empty, it builds that app's URI, wraps it in an
 * intent and starts an activity. Anything thrown, including a NullPointerException from a null
 * context inside isInstallPackage, is printed and swallowed, so callers get no failure signal. The
 * instance is created on the first getInstance call without locking.
 */
package cc.jalvinix.utiming.lklocation.location.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import cc.vv.baselibrary.util.LKToastUtil;

/**
 * 打开第三方地图
 */
public class OpenOtherMapUtil {

    private static OpenOtherMapUtil mInstance;

    public static OpenOtherMapUtil getInstance() {
        if (mInstance == null) {
            mInstance = new OpenOtherMapUtil();
        }
        return mInstance;
    }


    /**
     * 打开百度地图
     *
     * @param olat    出发点lat
     * @param olon    出发点lon
     * @param oname   出发点name
     * @param dlat    目的地lat
     * @param dlon    目的地lon
     * @param dname   目的地name
     * @param region  所在区域
     */
    public void openBaiDuMap(Context context, double olat, double olon, String oname, double dlat, double dlon, String dname, String region) {
        try {
            if(isInstallPackage(context, "com.baidu.BaiduMap")) {

                // If any name or the region is empty, the method returns silently with no toast.
                if (context != null &&
                        !TextUtils.isEmpty(oname) && !TextUtils.isEmpty(dname) && !TextUtils.isEmpty(region)) {
                    // Coordinates become text via String.valueOf, so 39.9 is inserted as "39.9";
                    // src is always empty.
                    Intent intent = Intent.parseUri(getBaiduMapUri(String.valueOf(olat), String.valueOf(olon), oname, String.valueOf(dlat), String.valueOf(dlon), dname, region, ""), 0);
                    // parseUri reads the package and scheme from the #Intent fragment, so the
                    // intent goes to the Baidu app.
                    context.startActivity(intent);
                }
            }else {
                LKToastUtil.showToastShort("您还未安装百度地图,请先去应用市场下载安装");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private String getBaiduMapUri(String olat, String olon, String oname, String dlat, String dlon, String dname, String region, String src) {
        // Positional arguments fill the template; for origin 39.9, 116.4 named A the origin part
        // reads latlng:39.9,116.4|name:A. Names are inserted without URI encoding, and the mode is
        // always driving.
        return String.format("intent://map/direction?" +
                "origin=latlng:%1$s,%2$s|name:%3$s" +
                "&destination=latlng:%4$s,%5$s|name:%6$s" +
                "&mode=driving" +
                "&region=%7$s" +
                "&src=%8$s" +
                "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end", olat, olon, oname, dlat, dlon, dname, region, src);
    }


    /**
     * 打开高德地图
     *
     * @param sourceApplication 第三方应用名称
     * @param poiname           兴趣点名称
     * @param lat               纬度
     * @param lon               经度
     */
    public void openGaoDeMap(Context context, String sourceApplication, String poiname, String lat, String lon) {
        try {
            if(isInstallPackage(context, "com.autonavi.minimap")) {

                // sourceApplication is not checked, so an empty or null value is still appended as
                // text.
                if (context != null &&
                        !TextUtils.isEmpty(poiname) && !TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
                    // Only poiname is encoded; sourceApplication, lat and lon are appended as
                    // given.
                    Uri uri = Uri.parse("androidamap://navi?sourceApplication=" + sourceApplication + "&poiname=" + Uri.encode(poiname) + "&lat=" + lat + "&lon=" + lon + "&dev=0&style=2");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Setting the package keeps the intent from resolving to any other app that
                    // handles this scheme.
                    intent.setPackage("com.autonavi.minimap");
                    context.startActivity(intent);
                }

            }else {
                LKToastUtil.showToastShort("您还未安装高德地图,请先去应用市场下载安装");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Treats a package as installed when the package manager knows it.
     */
    private boolean isInstallPackage(Context context, String name) {
        try {
            // Flags 0 asks only whether the package exists; only NameNotFoundException maps to
            // false, and other exceptions reach the caller.
            context.getPackageManager().getPackageInfo(name, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * 打开腾讯地图
     *
     * @param sourceApplication 第三方应用名称
     * @param tocoord           终点名称
     * @param lat               纬度
     * @param lon               经度
     */
    public void openTencentMap(Context context, String sourceApplication, String tocoord, String lat, String lon) {
        try {
            if(isInstallPackage(context, "com.tencent.map")) {

                if (context != null &&
                        !TextUtils.isEmpty(sourceApplication) && !TextUtils.isEmpty(tocoord) && !TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
                    // The destination name is encoded and the coordinates are joined as lat,lon;
                    // sourceApplication is checked above but not placed in the URI.
                    Uri mUri = Uri.parse("qqmap://map/routeplan?type=drive&to=" + Uri.encode(tocoord) + "&tocoord=" + lat + "," + lon + "&policy=2&referer=myapp");
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
                    // No package is set here, so any app registered for the qqmap scheme can
                    // receive the intent.
                    context.startActivity(mIntent);
                }
            }else {
                LKToastUtil.showToastShort("您还未安装腾讯地图,请先去应用市场下载安装");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
