/*
 * Drives avatar picking: openPic checks a permission, then either opens the single-image selector
 * directly or first asks for consent in a dialog, remembering a confirm in the "imagTag"
 * preference. operationDialog is a separate confirm/cancel dialog that reports a confirm to the
 * caller's Handler.
 */
package cc.vv.basketball.mine.server

import android.app.Activity
import android.os.Handler
import android.support.v4.app.Fragment

import cc.vv.baselibrary.R
import cc.vv.baselibrary.util.ColorUtil
import cc.vv.baselibrary.util.LKPrefUtil
import cc.vv.baselibrary.view.JniCancelAndConfirmDialog
import cc.vv.baselibrary.view.imgselector.ImageSelector
import cc.vv.baselibrary.view.imgselector.utils.LKPermissionUtil

/**
 * Desc:上传头象
 */

object AvatarOperationServer {

    fun openPic(activity: Activity,fragment: Fragment) {
        if(LKPermissionUtil.getInstance().requestCarmaSDPermission(activity)){
            // Defaults to false, so the consent dialog appears on first use and again after any
            // cancel, because only confirm stores true.
            val isAllowed = LKPrefUtil.getBoolean("imagTag", false)
            if (isAllowed) {
                setClick(fragment)
            } else {
                setDialog(activity,fragment)
            }
        }
    }

    internal fun setClick(fragment:Fragment) {
        // Uses single-select mode with a max count of one, four grid columns, the camera entry
        // shown and videos hidden, and is launched from the fragment rather than the activity.
        ImageSelector.getInstance().setSelectModel(ImageSelector.MODE_SINGLE)
                .setMaxCount(1)
                .setGridColumns(4)
                .setShowCamera(true)
                .setShowVideo(false)
                .startSelectPic(fragment)
    }

    private fun setDialog(activity: Activity,fragment:Fragment) {

        val dialog = JniCancelAndConfirmDialog(activity)
        dialog.title = "\"篮球\"想访问你的照片"
        dialog.setTitleColor(ColorUtil.setBCColor(R.color.color_303030))
        dialog.setTitleSize(16)
        dialog.content = "是否允许访问你的相册?"
        dialog.setContentColor(ColorUtil.setBCColor(R.color.color_999999))
        dialog.setContextSize(14f)
        dialog.confirmBtnText = "允许"
        dialog.cancelBtnText = "不允许"
        dialog.setEventInterface(object : JniCancelAndConfirmDialog.EventInterface {
            override fun confirmOnClick() {
                // Opens the selector before saving the flag; once true is stored, later openPic
                // calls skip this dialog.
                setClick(fragment)
                LKPrefUtil.putBoolean("imagTag", true)
            }

            override fun cancelOnClick() {

            }
        })
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    /**
     * “取消”和“确定”对话弹窗，确定时向 handler 发送消息 7
     */
    fun operationDialog(activity: Activity, handler: Handler, title: String, content: String) {

        // A new dialog is built on each call, so repeated calls create separate instances; title
        // and content come straight from the caller.
        val dialog = JniCancelAndConfirmDialog(activity)
        dialog.title = title
        dialog.setTitleColor(ColorUtil.setBCColor(R.color.color_484A4D))
        dialog.setTitleSize(16)
        dialog.content = content
        dialog.setContentColor(ColorUtil.setBCColor(R.color.color_9C9EA3))
        dialog.setContextSize(14f)
        dialog.confirmBtnText = "确定"
        dialog.cancelBtnText = "取消"
        dialog.setEventInterface(object : JniCancelAndConfirmDialog.EventInterface {
            override fun confirmOnClick() {
                // The handler's owner must recognise this message code; nothing is sent on cancel.
                handler.sendEmptyMessage(7)
            }

            override fun cancelOnClick() {

            }
        })
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

}
