/*
 * Holds reminder text templates, each with a single %s format placeholder.
 */
package cc.vv.baselibrary.util.session

object MessageRemindContentUtil {
    val messageUnreadReminderHint = "提醒您查看群%s消息"
    val noticeUnReminderHint = "@%s 温馨提醒：请您及时查看班级通知"
    val submitWorkReminderHint = "@%s 温馨提醒：您宝宝还有未完成的作业"
}
