/*
 * The builder fills in the content view, the dark flag and the dismiss listener, and create()
 * builds the PopupWindow. showAsDropDown lowers the host Activity window's alpha when the dark
 * flag is set. The PopupWindow's own dismiss listener restores the alpha to 1 and then forwards to
 * the caller's listener. mIsBackgroundDark is read both when showing and when dismissing, so the
 * dimming is always undone on the same condition that applied it.
 */
package cc.vv.basketball.home.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow

/**
 * PopupWindow 的包装，由 PopupWindowBuilder 创建。
 * 背景变暗时把所在 Activity 窗口的 alpha 调低，关闭时恢复。
 */
class CustomPopWindow private constructor(private val mContext: Context) {

    private var mContentView: View? = null
    private var mPopupWindow: PopupWindow? = null
    private var mIsBackgroundDark = false
    private var mOnDismissListener: PopupWindow.OnDismissListener? = null

    /**
     * 在 anchor 下方弹出，x、y 为偏移量
     */
    fun showAsDropDown(anchor: View, xOff: Int, yOff: Int): CustomPopWindow {
        // Before create() has run, mPopupWindow is null and this does nothing but return this.
        mPopupWindow?.let {
            // Skipping a popup that is already showing avoids dimming twice.
            if (!it.isShowing) {
                if (mIsBackgroundDark) setWindowAlpha(DARK_ALPHA)
                it.showAsDropDown(anchor, xOff, yOff)
            }
        }
        return this
    }

    /**
     * 关闭弹窗，关闭回调里恢复背景
     */
    fun dissmiss() {
        mPopupWindow?.dismiss()
    }

    private fun build(): CustomPopWindow {
        // Full width and content height; mContentView stays null if setView was never called.
        val popupWindow = PopupWindow(mContentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // 点外面或返回键可关闭
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Runs for every dismissal path, whether an outside tap, the back key or dissmiss(), so
        // the alpha is restored on each.
        popupWindow.setOnDismissListener {
            if (mIsBackgroundDark) setWindowAlpha(1f)
            mOnDismissListener?.onDismiss()
        }
        mPopupWindow = popupWindow
        return this
    }

    private fun setWindowAlpha(alpha: Float) {
        // A context that is not an Activity has no window here, so no dimming happens.
        val window = (mContext as? Activity)?.window ?: return
        val params = window.attributes
        params.alpha = alpha
        // For example, 0.7 adds FLAG_DIM_BEHIND and 1f clears it.
        if (alpha < 1f) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        // Assigning the attributes back is what applies the new alpha to the window.
        window.attributes = params
    }

    class PopupWindowBuilder(context: Context) {
        private val mCustomPopWindow = CustomPopWindow(context)

        fun setView(contentView: View): PopupWindowBuilder {
            mCustomPopWindow.mContentView = contentView
            return this
        }

        /**
         * 弹出时背景是否变暗
         */
        fun enableBackgroundDark(isDark: Boolean): PopupWindowBuilder {
            mCustomPopWindow.mIsBackgroundDark = isDark
            return this
        }

        fun setOnDissmissListener(listener: PopupWindow.OnDismissListener?): PopupWindowBuilder {
            mCustomPopWindow.mOnDismissListener = listener
            return this
        }

        fun create(): CustomPopWindow = mCustomPopWindow.build()
    }

    companion object {
        /** 背景变暗时窗口的透明度 */
        private const val DARK_ALPHA = 0.7f
    }
}
