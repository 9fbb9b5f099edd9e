/*
 * Thin helpers for dp conversion, which calls DensityUtil, and for password format checks.
 */
package cc.vv.baselibrary.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 常用工具
 */
public class LKCommonUtil {
    /**
     * 6-16 位字母和数字, 两者都要有 (提示语 "6-16位数字字母组合")
     */
    private static final Pattern PASSWORD1 = Pattern.compile("^(?![0-9]+$)(?![A-Za-z]+$)[A-Za-z0-9]{6,16}$");

    public static int dip2px(float dp) {
        return DensityUtil.dip2px(dp);
    }

    /**
     * 密码校验: 6-16 位字母数字组合
     */
    public static boolean checkPassword1(String password) {
        // The lookaheads reject all-digit and all-letter text, so "abc123" passes while "abcdef",
        // "123456" and "abc_12" fail.
        return !TextUtils.isEmpty(password) && PASSWORD1.matcher(password).matches();
    }
}
