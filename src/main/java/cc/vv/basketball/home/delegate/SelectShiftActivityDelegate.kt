/*
 * Delegate for the shift selection screen. It only supplies the layout, and initWidget does
 * nothing. setView passes the list of shifts and the optional selection callback to AddClassView,
 * which builds the entries.
 */
package cc.vv.basketball.home.delegate

import android.annotation.SuppressLint

import cc.vv.basketball.home.R
import cc.vv.basketball.home.inter.ChooseClassTableInterface
import cc.vv.basketball.home.module.bean.GetClassTwoObj
import cc.vv.basketball.home.view.AddClassView
import cc.vv.mvp.delegate.BaseAppDelegate

import java.util.ArrayList

/**
 * desc:选择班次页面
 */
@SuppressLint("SetTextI18n")
class SelectShiftActivityDelegate : BaseAppDelegate() {

    override fun initWidget() {
    }

    override fun initLayoutRes(): Int {
        return R.layout.activity_select_shift
    }

    /**
     * 设置班次的布局
     */
    fun setView(array: ArrayList<GetClassTwoObj>, chooseInterface: ChooseClassTableInterface?) {
        // If the AddClassView is not found, the safe call skips it and no shifts are shown.
        val llAssTopAll = getView<AddClassView>(R.id.ll_ass_topAll)
        llAssTopAll?.addAllSelectedFileView(array,chooseInterface)
    }
}
