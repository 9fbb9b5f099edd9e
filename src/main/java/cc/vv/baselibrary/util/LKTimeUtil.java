/*
 * Formats message timestamps for display and compares epoch-millisecond times by calendar field.
 * formatTimeA and formatTimeB pick a label by testing the current time against the message time
 * with the isSame checks, from the narrowest span outward, and fall back to formatTime patterns.
 * Every comparison and format uses the default time zone and locale, building new Calendar and
 * SimpleDateFormat objects on each call. Access goes through a lazily created singleton.
 */
package cc.vv.baselibrary.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;


public class LKTimeUtil {

    private static LKTimeUtil mInstance;

    public static LKTimeUtil getInstance() {
        if (mInstance == null) {
            synchronized (LKTimeUtil.class) {
                if (mInstance == null) {
                    mInstance = new LKTimeUtil();
                }
            }
        }
        return mInstance;
    }

    private LKTimeUtil() {

    }

    public String formatTimeA(long msgTime) {

        String showTime;

        long currentTime = System.currentTimeMillis();

        // Checks run from the narrowest span to the widest, so the first match wins.
        if (isSameMinute(currentTime, msgTime)) {
            showTime = "刚刚";
        } else if (isSameHour(currentTime, msgTime)) {
            long time = (currentTime - msgTime) / 1000 / 60;
            // Times in the same hour but a different minute can still be under 60 s apart: now
            // 10:06:01 and msg 10:05:59 give 0 minutes and fall back to "刚刚". A msgTime later than
            // now in the same hour gives a negative count with the same result.
            if (time > 0) {
                showTime = String.format(Locale.CHINESE, "%d分钟前", time);
            } else {
                showTime = "刚刚";
            }
        } else if (isSameDay(currentTime, msgTime)) {
            showTime = formatTime("HH:mm", msgTime);
        } else if (isSameYear(currentTime, msgTime)) {
            showTime = formatTime("MM-dd HH:mm", msgTime);
        } else {
            showTime = formatTime("yyyy-MM-dd HH:mm", msgTime);
        }

        // Only the full-date pattern starts with a year, so this blanks timestamps in local year
        // 1970, such as 0 in UTC, that reach the last branch.
        return showTime.startsWith("1970") ? "" : showTime;

    }

    public String formatTimeB(long msgTime) {
        String time;
        long currentTime = System.currentTimeMillis();
        if (isSameDay(currentTime, msgTime)) {
            time = "今天";
        } else {
            time = formatTime("yyyy.MM.dd", msgTime);
        }

        // Same blanking for 1970 dates; "今天" is shown for any time on the current local day,
        // including times later than now.
        return time.startsWith("1970") ? "" : time;
    }

    public boolean isSameMinute(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);

        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);

        // Comparing year, month and day before hour and minute keeps, for example, 10:05 today
        // apart from 10:05 yesterday.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
                && c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH)
                && c1.get(Calendar.HOUR_OF_DAY) == c2.get(Calendar.HOUR_OF_DAY)
                && c1.get(Calendar.MINUTE) == c2.get(Calendar.MINUTE);
    }

    public boolean isSameHour(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);

        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);

        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
                && c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH)
                && c1.get(Calendar.HOUR_OF_DAY) == c2.get(Calendar.HOUR_OF_DAY);
    }

    public boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);

        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);

        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
                && c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH);
    }

    public boolean isSameYear(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);

        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);

        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);
    }

    public boolean isSameMonth(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);

        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);

        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH);
    }

    public String formatTime(String pattern, long time) {
        // Uses the default locale and time zone, and an invalid pattern throws
        // IllegalArgumentException. A new formatter on each call means no SimpleDateFormat, which
        // is not thread-safe, is shared between threads.
        return new SimpleDateFormat(pattern).format(new Date(time));

    }

    public int getTimeInterval(long time1, long time2) {
        // Returns the absolute gap in whole minutes, truncated, so 150000 ms gives 2. Gaps above
        // Integer.MAX_VALUE minutes wrap in the int cast.
        long interval = Math.abs(time1 - time2);
        return (int) (interval / (60 * 1000));
    }

    public long getLongTime(String formatDate, String format) {
        SimpleDateFormat df = new SimpleDateFormat(format);
        Date date = null;
        try {
            // parse may stop before the end of formatDate, so trailing text after a match is
            // ignored. The formatter is lenient, so out-of-range fields such as month 13 roll over
            // into the next year.
            date = df.parse(formatDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 解析失败时返回0
        return date == null ? 0L : date.getTime();
    }

}
