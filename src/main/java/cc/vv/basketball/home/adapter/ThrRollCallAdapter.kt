/*
 * Binds one student to a roll-call row: the name is always shown, and the state decides the rest.
 * State 1 shows the sign time and date in dark text. States 2 and 3 hide the time and show "已点名"
 * in grey. Any other state hides the time and shows "未签到" in the A051D8 colour.
 */
package cc.vv.basketball.home.adapter

import android.view.View
import android.widget.TextView

import cc.vv.baselibrary.adapter.SimpleCommonAdapter
import cc.vv.baselibrary.adapter.holder.ExtendViewHolder
import cc.vv.baselibrary.util.ColorUtil
import cc.vv.baselibrary.util.LKTimeUtil
import cc.vv.basketball.home.R
import cc.vv.basketball.home.module.bean.TheStudentsObj

/**
 * decs：点名的adapter
 */
class ThrRollCallAdapter(layoutResId: Int) : SimpleCommonAdapter<TheStudentsObj>(layoutResId) {

    override fun convert(helper: ExtendViewHolder, item: TheStudentsObj, position: Int) {
        val tvItrCSignTime = helper.getView(R.id.tv_itrC_signTime) as TextView?
        val tvItrCSignMuLu = helper.getView(R.id.tv_itrC_signMuLu) as TextView?
        val tvItrCSignData = helper.getView(R.id.tv_itrC_signData) as TextView?

        //学生的姓名显示
        tvItrCSignMuLu?.text = item.studentName

        //对签到状态进行判断,选择展示的布局
        if (item.state == 1) {
            // State 1 is the only case that makes the time view visible, so every other branch has
            // to hide it again for reused rows.
            tvItrCSignTime?.visibility = View.VISIBLE
            // Both texts are written only when signDate is present. With no date they keep
            // whatever they held before.
            if (item.signDate != null) {
                tvItrCSignTime?.text = LKTimeUtil.getInstance().formatTime("HH:mm", item.signDate!!)
                tvItrCSignData?.text = LKTimeUtil.getInstance().formatTime("yyyy年MM月dd日", item.signDate!!)
            }
            tvItrCSignMuLu?.setTextColor(ColorUtil.setBCColor(R.color.color_333333))
            tvItrCSignData?.setTextColor(ColorUtil.setBCColor(R.color.color_333333))

        } else if (item.state == 2) {
            // States 2 and 3 are handled the same way: time hidden, and both name and status text
            // in grey.
            tvItrCSignTime?.visibility = View.GONE
            tvItrCSignData?.text = "已点名"
            tvItrCSignData?.setTextColor(ColorUtil.setBCColor(R.color.color_999999))
            tvItrCSignMuLu?.setTextColor(ColorUtil.setBCColor(R.color.color_999999))

        } else if (item.state == 3) {
            tvItrCSignTime?.visibility = View.GONE
            tvItrCSignData?.text = "已点名"
            tvItrCSignData?.setTextColor(ColorUtil.setBCColor(R.color.color_999999))
            tvItrCSignMuLu?.setTextColor(ColorUtil.setBCColor(R.color.color_999999))

        } else {
            // The fallback covers state 0, negative numbers and any value above 3.
            tvItrCSignTime?.visibility = View.GONE
            tvItrCSignData?.text = "未签到"
            tvItrCSignMuLu?.setTextColor(ColorUtil.setBCColor(R.color.color_333333))
            tvItrCSignData?.setTextColor(ColorUtil.setBCColor(R.color.color_A051D8))
        }
    }
}
