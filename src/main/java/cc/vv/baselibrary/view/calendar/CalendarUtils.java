/*
 * Date helper for the calendar: turns a day into the seven dates of its Monday-to-Sunday week.
 */
package cc.vv.baselibrary.view.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日历相关的日期计算
 */
public class CalendarUtils {

    /**
     * 给定日期（yyyy-M-d）所在周（周一到周日）的 7 天，格式 yyyy-MM-dd，从周日倒序到周一：
     * 第 0 项是周日（周末一天），第 6 项是周一（周首一天）。日期无法解析时返回空列表。
     */
    public static ArrayList<String> convertWeekByDate(String date) {
        ArrayList<String> list = new ArrayList<>();
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(parser.parse(date));
        } catch (ParseException e) {
            return list;
        }
        // back to Monday
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        // Days since Monday, with Sunday counted as 6; adding 6 minus that reaches the Sunday.
        // E.g. a Wednesday gives 4 - 2 = 2 and moves 4 days ahead; a Sunday moves 0.
        int fromMonday = dayOfWeek == Calendar.SUNDAY ? 6 : dayOfWeek - Calendar.MONDAY;
        cal.add(Calendar.DAY_OF_MONTH, -fromMonday + 6);
        for (int i = 0; i < 7; i++) {
            list.add(format.format(cal.getTime()));
            // Steps one day back per item, so the last item is the Monday.
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        return list;
    }
}
