/*
 * Schedules one wake-up alarm per reminder that opens ClockAlarmActivity with the reminder's
 * title, content and object. setSystemAlarm picks the trigger time and buildIntent makes the
 * PendingIntent keyed by the reminder's id, so scheduling again replaces that reminder's alarm and
 * cancelling removes it.
 */
package cc.vv.baselibrary.util.remind;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cc.vv.baselibrary.db.daTable.RemindFunctionObj;

/**
 * 系统闹钟: 到点打开 ClockAlarmActivity (extras "title", "content", "data")
 */
public class BCAlarmUtil {

    /**
     * delay > 0: 从现在起 delay 毫秒后再次提醒 (稍后提醒);
     * delay == 0: 定到提醒时间, 有重复间隔时取下一个未到的时间, 已过且不重复时取消该提醒。
     */
    public static void setSystemAlarm(Context context, RemindFunctionObj obj, long delay) {
        if (context == null || obj == null) {
            return;
        }
        long now = System.currentTimeMillis();
        long trigger;
        if (delay > 0) {
            trigger = now + delay;
        } else {
            trigger = obj.getRemindTime();
            if (obj.getRepeatInterval() > 0) {
                // Steps forward whole intervals until strictly after now: a remind time 90 minutes
                // ago with a 60-minute interval gives 30 minutes from now.
                while (trigger <= now) {
                    trigger += obj.getRepeatInterval();
                }
            }
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }
        PendingIntent pi = buildIntent(context, obj);
        // Only reached with a past one-off time; cancel needs an equal PendingIntent, which
        // buildIntent supplies.
        if (trigger <= now) {
            am.cancel(pi);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Allowed to fire while the device is idle in Doze from Android M on.
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, trigger, pi);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, trigger, pi);
        }
    }

    private static PendingIntent buildIntent(Context context, RemindFunctionObj obj) {
        Intent intent = new Intent(context, ClockAlarmActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", obj.getTitle());
        intent.putExtra("content", obj.getContent());
        intent.putExtra("data", obj);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getActivity(context, obj.getId(), intent, flags);
    }
}
