/*
 * Opens a date picker preset to today and reports the chosen date to the caller's listener, with
 * the month shifted to start at 1. The object keeps only the latest listener and dialog, so each
 * call replaces those from the previous call.
 */
package cc.vv.baselibrary.util

import android.app.DatePickerDialog
import android.content.Context

import java.util.Calendar

object DatePickerUtils {

    interface DateChooserListener {
        fun onDatePicker(year: Int, month: Int, dayOfMonth: Int)
    }

    private var datePicker: DatePickerDialog? = null

    private var chooserListener: DateChooserListener? = null

    /**
     * DatePickerDialog months run 0 to 11, so picking March arrives as 2 and is passed on as 3.
     */
    private val datePickerListener: DatePickerDialog.OnDateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
        chooserListener!!.onDatePicker(year, month + 1, dayOfMonth)
    }

    /**
     * 显示日期选择框，选中的月份从1开始
     */
    fun showDatePickerDialog(context: Context, chooserListener: DateChooserListener) {
        this.chooserListener = chooserListener
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is also 0-based, matching what the dialog expects, so no shift is applied
        // here.
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        datePicker = DatePickerDialog(context, datePickerListener, year, month, day)
        if (datePicker?.isShowing == false) {
            datePicker?.show() // 显示日期选择框
        } else {
            datePicker?.hide() // 隐藏日期选择框
        }
    }
}
