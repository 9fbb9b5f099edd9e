package cc.vv.basketball.home.server

import android.app.Activity
import android.os.Handler

import cc.vv.baselibrary.R
import cc.vv.baselibrary.util.ColorUtil
import cc.vv.baselibrary.view.JniCancelAndConfirmDialog

object ChooseOperationServer {

    /**
     * 操作
     */
    fun operationDialog(activity: Activity, handler: Handler, what: Int,
                        title: String, content: String, start: String, name: String?) {
        val jniDelStudentDialog = JniCancelAndConfirmDialog(activity)
        jniDelStudentDialog.setTitle(title)
        jniDelStudentDialog.setTitleColor(ColorUtil.setBCColor(R.color.color_484A4D))
        jniDelStudentDialog.setTitleSize(16)
        jniDelStudentDialog.setContentOtherColor(content, start, name)
        jniDelStudentDialog.setContextSize(14f)
        jniDelStudentDialog.setConfirmBtnText("是的")
        jniDelStudentDialog.setCancelBtnText("取消")
        // Only confirm posts a message. Cancel sends nothing, so callers get no reply when the
        // user declines.
        jniDelStudentDialog.setEventInterface(object : JniCancelAndConfirmDialog.EventInterface {
            override fun confirmOnClick() {
                handler.sendEmptyMessage(what)
            }

            override fun cancelOnClick() {

            }
        })
        // A new dialog is built on every call, so this check covers only this instance, not
        // earlier ones still open.
        if (!jniDelStudentDialog.isShowing) {
            jniDelStudentDialog.show()
        }
    }
}
