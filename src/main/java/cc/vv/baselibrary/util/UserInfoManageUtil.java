/*
 * Stores and reads the signed-in user's data in LKPrefUtil preferences, each value under its own
 * UserInfoSharePreKey key, and looks up device and app details. saveUserInfo fills several keys at
 * once from one UserAllObj, so getUserId, getToken and the stored object agree after a login
 * response is saved. When nothing is stored or a lookup fails, the getters fall back to empty
 * strings, false, null, "1.0.0" or 0.
 */
package cc.vv.baselibrary.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cc.vv.BaseNewApplication;
import cc.vv.baselibrary.bean.info.GeRenDataInfo;
import cc.vv.baselibrary.bean.info.UserAllObj;
import cc.vv.baselibrary.global.UserInfoSharePreKey;
import cc.vv.lklibrary.log.LogOperate;

/**
 * 用户信息
 */
public class UserInfoManageUtil {


    //获取用户id
    public static String getUserId() {
        // An empty string means no user id has been saved, and getUserIsLogin relies on this.
        return LKPrefUtil.getString(UserInfoSharePreKey.USER_ID, "");
    }

    public static boolean isLogin() {
        // Reads a separate flag set by saveLogin. It is not tied to the stored user id that
        // getUserIsLogin checks, so the two can disagree.
        return LKPrefUtil.getBoolean(UserInfoSharePreKey.LOGIN_INFO, false);
    }

    public static void saveLogin(boolean isLogin) {
        LKPrefUtil.putBoolean(UserInfoSharePreKey.LOGIN_INFO, isLogin);
    }

    //------TOKEN----------------------------
    public static void saveToken(String token) {
        LKPrefUtil.putString(UserInfoSharePreKey.TOKEN, token);
    }

    public static String getToken() {
        return LKPrefUtil.getString(UserInfoSharePreKey.TOKEN, "");
    }

    //------用户标示-----------------------------------
    public static void saveSessionId(String sessionId) {
        LKPrefUtil.putString(UserInfoSharePreKey.SESSIONID, sessionId);
    }

    public static String getSessionId() {
        return LKPrefUtil.getString(UserInfoSharePreKey.SESSIONID, "");
    }

    //-------用户账号---------------------------------
    public static void savePhone(String phone) {
        LKPrefUtil.putString(UserInfoSharePreKey.USER_TEL_PHONE, phone);
    }

    public static String getPhone() {
        return LKPrefUtil.getString(UserInfoSharePreKey.USER_TEL_PHONE, "");
    }

    //----用户密码-----------------------------------
    // Kept as the MD5 that the login sends, never in plain text; an empty password stays empty.
    public static void savePassword(String password) {
        LKPrefUtil.putString(UserInfoSharePreKey.TEL_PASSWORD, TextUtils.isEmpty(password) ? password : MD5.md5(password));
    }

    public static String getPassWord() {
        return LKPrefUtil.getString(UserInfoSharePreKey.TEL_PASSWORD, "");
    }


    public static UserAllObj getUserInfo() { UserAllObj userAllObj = null;
        try {
            // Any exception from reading or casting the stored object is logged and turns into
            // null, so callers must check for null.
            userAllObj = (UserAllObj) LKPrefUtil.getObject(UserInfoSharePreKey.USERINFO_DATA, new UserAllObj());
        } catch (Exception e) {
            LogOperate.e(e.getMessage(), e);
            userAllObj = null;
        }
        return userAllObj;
    }



    public static GeRenDataInfo getGeRenInfo(){
        GeRenDataInfo geRenDataInfo = null;
        try {
            // Uses the same pattern as getUserInfo: failures are logged and give null.
            geRenDataInfo = (GeRenDataInfo) LKPrefUtil.getObject(UserInfoSharePreKey.GE_REN_DATA, new GeRenDataInfo());
        } catch (Exception e) {
            LogOperate.e(e.getMessage(), e);
            geRenDataInfo = null;
        }
        return geRenDataInfo;
    }


    /***
     * 保存用户信息
     * @param userAllObj
     */
    public static void saveUserInfo(UserAllObj userAllObj) {
        if (userAllObj != null) {
            LKPrefUtil.putObject(UserInfoSharePreKey.USERINFO_DATA, userAllObj);
            // The face URL, and when present the user id and access token, are copied to their own
            // keys so the simple getters can read them. A null userAllObj changes nothing.
            LKPrefUtil.putString(UserInfoSharePreKey.USER_HEAD_IMG, userAllObj.getFaceUrl());
            if (userAllObj.getUserInfo() != null) {
                LKPrefUtil.putString(UserInfoSharePreKey.USER_ID, userAllObj.getUserInfo().getId());
            }

            if(userAllObj.getMvpToken() != null){
                LKPrefUtil.putString(UserInfoSharePreKey.TOKEN, userAllObj.getMvpToken().getAccesstoken());
            }


        }
    }

    @SuppressLint("MissingPermission")
    public static String getIMEI() {

        if (BaseNewApplication.getApplication() != null) {
            String deviceId = "";

            try {
                TelephonyManager telephonyManager = (TelephonyManager) BaseNewApplication.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
                // Without the phone-state permission it returns an empty string before touching
                // the device id.
                if (ActivityCompat.checkSelfPermission(BaseNewApplication.getApplication(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return "";
                }
                deviceId = telephonyManager.getDeviceId();
            }catch (Exception e){
                LogOperate.e(e.getMessage(),e);
            }

            if (!TextUtils.isEmpty(deviceId)) {
                // A non-empty id is returned only as its MD5 hash. A null or empty id, a missing
                // application or an exception all give an empty string.
                deviceId = MD5.md5(deviceId);
                return deviceId;
            }
        }
        return "";

    }

    public static String getVersionName(Context context) {
        if (context == null) {
            return "1.0.0";
        }
        String versionName;
        try {

            PackageInfo packageInfo;
            // Falls back to "1.0.0" when the context is null or the package lookup fails.
            packageInfo = context.getPackageManager().getPackageInfo(getPackageName(context), PackageManager.GET_ACTIVITIES);
            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            LKLogUtil.e(e.getMessage(), e);
            versionName = "1.0.0";
        }
        LKLogUtil.e("VersionName：" + versionName);
        return versionName;
    }

    private static String getPackageName(Context context) {
        // The constant is kept when context is null or getPackageName throws.
        String packageName = "cc.vv.basketball";
        try {
            if (context != null) {
                packageName = context.getApplicationContext().getPackageName();
            } else {
                packageName = "cc.vv.basketball";
            }
        } catch (Exception e) {
            LKLogUtil.e(e.getMessage(), e);
        }
        LKLogUtil.e("PackageName：" + packageName);
        return packageName;
    }


    public static boolean getUserIsLogin(){
        // Login is judged by whether a user id is stored; for example, an id saved by saveUserInfo
        // makes this true.
        String id = getUserId();
        if(TextUtils.isEmpty(id)){
            return false;
        }else {
            return true;
        }


    }



    public static int getVersionCode(Context context) {
        if (context == null) {
            return 0;
        }
        int currentVersionCode = 0;
        try {
            PackageInfo pi = null;
            // Returns 0 for a null context or a failed lookup.
            pi = context.getPackageManager().getPackageInfo(getPackageName(context), 0);
            if (pi != null) {
                currentVersionCode = pi.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LKLogUtil.e(e.getMessage(), e);
        }
        return currentVersionCode;
    }



}
