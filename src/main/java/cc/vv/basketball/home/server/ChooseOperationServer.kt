/*
 * Shows a styled two-button confirmation dialog and tells the caller only about a confirm tap, by
 * sending an empty message with the caller's code to the caller's Handler.
 */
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
        val dialog = JniCancelAndConfirmDialog(activity)
        dialog.setTitle(title)
        dialog.setTitleColor(ColorUtil.setBCColor(R.color.color_484A4D))
        dialog.setTitleSize(16)
        dialog.setContentOtherColor(content, start, name)
        dialog.setContextSize(14f)
        dialog.setConfirmBtnText("是的")
        dialog.setCancelBtnText("取消")
        dialog.setEventInterface(object : JniCancelAndConfirmDialog.EventInterface {
            override fun confirmOnClick() {
                // The caller's Handler must switch on this same what value, and it handles the
                // message on that Handler's looper thread.
                handler.sendEmptyMessage(what)
            }

            // Cancel sends no message, so the caller gets no signal when the user declines.
            override fun cancelOnClick() {

            }
        })
        if (!dialog.isShowing) {
            dialog.show()
        }
    }
}
