/*
 * String helpers: mainland phone-number validation by regex, and string-resource lookup through
 * the application context.
 */
package cc.vv.lkbasecomponent.util;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import cc.vv.lkbasecomponent.base.app.LKBaseApplication;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class LKStringUtil {
    /**
     * 中国大陆手机号: 1 开头, 第二位 3-9, 共 11 位
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhoneNumber(String phone) {
        // Null or empty input returns false before matching. The anchored pattern also rejects
        // surrounding spaces or a country prefix.
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone).matches();
    }

    public static String getString(@StringRes int resId) {
        return LKBaseApplication.getApplication().getString(resId);
    }
}
