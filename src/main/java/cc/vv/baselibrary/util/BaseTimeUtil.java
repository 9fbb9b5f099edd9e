/*
 * Date helpers built on Calendar and China-locale SimpleDateFormat, with a new formatter made on
 * each call. String inputs go through parseMillis, which accepts epoch seconds, epoch milliseconds
 * or one of several date layouts. The string formatters return the input unchanged when nothing
 * parses.
 */
package cc.vv.baselibrary.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class BaseTimeUtil {
    private static final String[] WEEK_NAMES = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd", "yyyyMMdd"};

    /**
     * 星期几, 周一为 1 ... 周日为 7
     */
    public static int getWeekInt(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar counts Sunday as 1 through Saturday as 7; subtracting 1 makes Monday 1, and
        // Sunday is mapped to 7.
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    /**
     * 星期几的文字, 如 "星期一"
     */
    public static String getWeek(long time) {
        // The table starts with Monday, so day 1 is index 0.
        return WEEK_NAMES[getWeekInt(time) - 1];
    }

    public static String getStrTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 时间字符串 (毫秒数、秒数或日期) 按 pattern 格式化; 无法识别时原样返回
     */
    public static String getStrTime(String time, String pattern) {
        Long millis = parseMillis(time);
        return millis == null ? time : getStrTime(millis, pattern);
    }

    /**
     * 日期区间 ("开始~结束", "开始,结束" 或单个日期) 按 pattern 格式化为 "开始-结束"
     */
    public static String getDateIntervalString(String interval, String pattern) {
        if (TextUtils.isEmpty(interval)) {
            return "";
        }
        // Separators are tried in this order, and the first found after position 0 splits the
        // text. The dash needs spaces around it; a bare "-" would split inside a yyyy-MM-dd value.
        // Text that starts with a separator is not split.
        for (String separator : new String[]{"~", ",", " - ", "至"}) {
            int index = interval.indexOf(separator);
            if (index > 0) {
                String start = interval.substring(0, index).trim();
                String end = interval.substring(index + separator.length()).trim();
                return getStrTime(start, pattern) + "-" + getStrTime(end, pattern);
            }
        }
        return getStrTime(interval.trim(), pattern);
    }

    private static Long parseMillis(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        String t = time.trim();
        // Exactly 10 digits are read as seconds and multiplied by 1000. Eleven or more digits are
        // read as milliseconds. Shorter digit strings fall through to the patterns, where eight
        // digits can match yyyyMMdd.
        if (t.matches("\\d{10}")) {
            return Long.parseLong(t) * 1000L;
        }
        if (t.matches("\\d{11,}")) {
            return Long.parseLong(t);
        }
        // parse may stop before the end of the text, so the longer layouts come first; otherwise
        // "yyyy-MM-dd" would accept a full date-time and drop the time.
        for (String p : DATE_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(p, Locale.CHINA);
            // Strict parsing makes out-of-range fields fail, so the next pattern is tried instead
            // of the value rolling over.
            format.setLenient(false);
            try {
                return format.parse(t).getTime();
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return null;
    }
}
