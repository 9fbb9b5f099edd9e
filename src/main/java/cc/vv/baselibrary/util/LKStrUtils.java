/*
 * String helpers: an upper-case initial letter or "#", clipboard copy and paste through the system
 * ClipboardManager, and cutting amounts to two decimal places. The instance methods go through a
 * lazily created singleton returned by getInstance, while both cutOutDoubleMoney overloads are
 * static and share the same padding and cutting steps.
 */
package cc.vv.baselibrary.util;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.regex.Pattern;


public class LKStrUtils {


    private static LKStrUtils mInstance;

    /**
     * Double-checked lazy creation: the unsynchronized check skips the lock once the instance
     * exists.
     */
    public static LKStrUtils getInstance() {
        if (mInstance == null) {
            synchronized (LKStrUtils.class) {
                if (mInstance == null) {
                    mInstance = new LKStrUtils();
                }
            }
        }
        return mInstance;
    }

    private static final Pattern ALPHA_PATTERN = Pattern.compile("^[A-Za-z]+$");

    public String getAlpha(String str) {

        if (str == null) {

            return "#";

        }

        if (str.trim().length() == 0) {

            return "#";

        }

        // Takes the first character after trimming, and only an ASCII letter counts, so " bob"
        // gives "B", while "张三" or "1a" gives "#".
        char c = str.trim().substring(0, 1).charAt(0);

        if (ALPHA_PATTERN.matcher(c + "").matches()) {

            return (c + "").toUpperCase();

        } else {
            return "#";
        }

    }

    //  复制
    public void copy(String content, Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // content must be non-null, since it is trimmed before being placed on the clipboard.
        cmb.setText(content.trim());
    }

    // 粘贴
    public String paste(Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence clip = cmb.getText();
        // 剪贴板为空时返回空串
        return clip == null ? "" : clip.toString().trim();
    }

    // double 保留两位小数
    public static String cutOutDoubleMoney(double num) {
        // Truncates rather than rounds: 2.999 gives "2.99", 2.5 gives "2.50", 7.0 gives "7.00".
        // Plain digits, as num + "" gives "1.0E7" from ten million on and "1.0E-4" below a thousandth.
        String str = BigDecimal.valueOf(num).toPlainString();
        // A NaN or infinite num makes BigDecimal.valueOf throw NumberFormatException above, before
        // this check is reached.
        if (!TextUtils.isEmpty(str)) {
            if (str.contains(".")) {
                int i = str.indexOf('.');
                String s = str.substring(i, str.length());
                int length = s.length();
                // s includes the dot, so a length of 3 means exactly two decimals and is left as
                // is, while longer fractions are cut to the dot plus two digits.
                if (length > 3) {
                    str = str.substring(0, i) + s.substring(0, 3);
                } else if (length == 2) {
                    str = str.substring(0, i) + s + "0";
                } else if (length == 1) {
                    str = str.substring(0, i) + s + "00";
                }
            } else {
                str += ".00";
            }
            return str;
        } else {
            return str;
        }
    }

    // String 保留两位小数
    public static String cutOutDoubleMoney(String numStr) {
        // Works on the text alone, without parsing: null or "" is returned unchanged, "12" gives
        // "12.00", "5." gives "5.00" and "3.14159" gives "3.14". Non-numeric text is padded or cut
        // the same way.
        String str = numStr;
        if (!TextUtils.isEmpty(str)) {
            if (str.contains(".")) {
                int i = str.indexOf('.');
                String s = str.substring(i, str.length());
                int length = s.length();
                if (length > 3) {
                    str = str.substring(0, i) + s.substring(0, 3);
                } else if (length == 2) {
                    str = str.substring(0, i) + s + "0";
                } else if (length == 1) {
                    str = str.substring(0, i) + s + "00";
                }
            } else {
                str += ".00";
            }
            return str;
        } else {
            return str;
        }
    }
}
