/*
 * Builds a vertical list of rows, one per GetClassTwoObj, inside the container of an inflated
 * operation layout, and turns taps on a row's class labels into ChooseClassTableInterface
 * callbacks. The init block inflates that layout and keeps its ll_lov_showAll container in
 * llSelectedAll. addAllSelectedFileView then empties that container and refills it from the given
 * list, so each call replaces the rows from the previous call. Each row shows a position, a
 * weekday label, a time and up to four class names.
 */
package cc.vv.basketball.home.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cc.vv.basketball.home.R
import cc.vv.basketball.home.inter.ChooseClassTableInterface
import cc.vv.basketball.home.module.bean.GetClassTwoObj

class AddClassView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private var mContext: Context = context
    /**
     * Container that receives every row. If the inflated layout has no ll_lov_showAll, it stays
     * null and rows are built but never added.
     */
    private var llSelectedAll: LinearLayout? = null

    init {
        val operationView = View.inflate(context, R.layout.layout_operation_view, null)
        llSelectedAll = operationView.findViewById(R.id.ll_lov_showAll) as LinearLayout?
        addView(operationView)
    }

    /**
     * 加载数据到页面
     */
    @SuppressLint("SetTextI18n")
    fun addAllSelectedFileView(optionList: ArrayList<GetClassTwoObj>?,
                               chooseTable: ChooseClassTableInterface?) {
        // A null list returns before clearing, so rows from the previous call stay on screen. An
        // empty list clears them and adds nothing.
        if (optionList == null) return
        clearAllJobOptionView()
        // One LayoutParams instance is shared by every row. It is set explicitly because rows are
        // inflated with a null parent, which drops the root layout params of the item layout.
        val rowParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        for (index in optionList.indices) {
            val optionView = LayoutInflater.from(mContext).inflate(R.layout.item_choose_banci, null)
            optionView.layoutParams = rowParams
            val tvChooseName = optionView.findViewById<TextView>(R.id.tv_icb_chooseName)
            val tvChooseWeek = optionView.findViewById<TextView>(R.id.tv_icb_chooseWeek)
            val tvChooseTime = optionView.findViewById<TextView>(R.id.tv_icb_chooseTime)
            val tvChooseStatusOne = optionView.findViewById<TextView>(R.id.tv_icb_statusOne)
            val tvChooseStatusTwo = optionView.findViewById<TextView>(R.id.tv_icb_statusTwo)
            val tvChooseStatusThree = optionView.findViewById<TextView>(R.id.tv_icb_statusThree)
            val tvChooseStatusFour = optionView.findViewById<TextView>(R.id.tv_icb_statusFour)
            val getClassTwoObj = optionList[index]
            if (getClassTwoObj.isShowName) {
                tvChooseName?.visibility = View.VISIBLE
            } else {
                tvChooseName?.visibility = View.GONE
            }
            if (getClassTwoObj.isShowWeek) {
                tvChooseWeek?.visibility = View.VISIBLE
            } else {
                // INVISIBLE keeps the weekday's space in the row, while a hidden name uses GONE
                // and collapses.
                tvChooseWeek?.visibility = View.INVISIBLE
            }
            tvChooseName?.text = getClassTwoObj.position
            // Week codes "1" to "7" map to Monday through Sunday labels. Any other value,
            // including null, leaves the text from the item layout unchanged.
            when (getClassTwoObj.week) {
                "1" -> tvChooseWeek?.text = "周一"
                "2" -> tvChooseWeek?.text = "周二"
                "3" -> tvChooseWeek?.text = "周三"
                "4" -> tvChooseWeek?.text = "周四"
                "5" -> tvChooseWeek?.text = "周五"
                "6" -> tvChooseWeek?.text = "周六"
                "7" -> tvChooseWeek?.text = "周日"
            }

            tvChooseTime?.text = getClassTwoObj.time
            val classList = getClassTwoObj.classlist
            if (!classList.isNullOrEmpty() && classList.size > 0) {
                // Only the first four classes get labels. A list of 1 to 3 fills that many labels
                // and hides the rest, while 4 or more fills all four. For example, with 6 classes
                // the last two are not shown.
                when (classList.size) {
                    1 -> {
                        tvChooseStatusOne.text = classList[0].className
                        tvChooseStatusTwo?.visibility = View.INVISIBLE
                        tvChooseStatusThree?.visibility = View.INVISIBLE
                        tvChooseStatusFour?.visibility = View.INVISIBLE
                    }
                    2 -> {
                        tvChooseStatusOne.text = classList[0].className
                        tvChooseStatusTwo.text = classList[1].className
                        tvChooseStatusThree?.visibility = View.INVISIBLE
                        tvChooseStatusFour?.visibility = View.INVISIBLE
                    }
                    3 -> {
                        tvChooseStatusOne.text = classList[0].className
                        tvChooseStatusTwo.text = classList[1].className
                        tvChooseStatusThree.text = classList[2].className
                        tvChooseStatusFour?.visibility = View.INVISIBLE
                    }
                    else -> {
                        tvChooseStatusOne.text = classList[0].className
                        tvChooseStatusTwo.text = classList[1].className
                        tvChooseStatusThree.text = classList[2].className
                        tvChooseStatusFour.text = classList[3].className
                    }
                }

                // Each label reports the className and classId of its own list slot. If
                // chooseTable is null, taps do nothing.
                tvChooseStatusOne.setOnClickListener {
                    chooseTable?.chooseTable(classList[0].className, classList[0].classId)
                }
                tvChooseStatusTwo?.setOnClickListener {
                    chooseTable?.chooseTable(classList[1].className, classList[1].classId)
                }
                tvChooseStatusThree?.setOnClickListener {
                    chooseTable?.chooseTable(classList[2].className, classList[2].classId)
                }
                tvChooseStatusFour?.setOnClickListener {
                    chooseTable?.chooseTable(classList[3].className, classList[3].classId)
                }
            }
            // The row is added even when its class list is null or empty. In that case the four
            // labels keep their layout text and get no listeners.
            llSelectedAll?.addView(optionView)
        }
    }

    /**
     * Empties the container so that each load replaces the existing rows rather than appending to
     * them.
     */
    private fun clearAllJobOptionView() {
        llSelectedAll?.removeAllViews()
    }
}
