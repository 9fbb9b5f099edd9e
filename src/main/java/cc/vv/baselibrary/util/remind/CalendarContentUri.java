package cc.vv.baselibrary.util.remind;

/**
 * 提醒功能
 */
public interface CalendarContentUri {
    /**
     * 日历账户
     * URI
     */
    String CALANDER_URL= "content://com.android.calendar/calendars";
    /**
     * 日历事件
     * URI
     */
    String CALANDER_EVENT_URL="content://com.android.calendar/events";

    /**
     * 日历提醒（删除事件用）
     * URI
     */
    String CALANDER_REMIDER_URL="content://com.android.calendar/reminders";
}
