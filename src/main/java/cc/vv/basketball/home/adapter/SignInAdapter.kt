/*
 * Binds one sign-in record to a list row: the time and date from signDate, the section label, and
 * a look chosen by whether the record has an id. Rows with an id get dark dividers and section
 * text, plus a status icon picked by className. Rows without one get grey and the "not signed"
 * icon. Both branches set the same colours, so a reused row never keeps the previous item's look.
 */
package cc.vv.basketball.home.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cc.vv.baselibrary.adapter.SimpleCommonAdapter
import cc.vv.baselibrary.adapter.holder.ExtendViewHolder
import cc.vv.baselibrary.util.ColorUtil
import cc.vv.baselibrary.util.LKTimeUtil
import cc.vv.basketball.home.R
import cc.vv.basketball.home.module.bean.GetClassRecordObj

/**
 * desc 签到页面，签到列表的adapter
 */

class SignInAdapter(layoutResId: Int) : SimpleCommonAdapter<GetClassRecordObj>(layoutResId) {

    override fun convert(helper: ExtendViewHolder, item: GetClassRecordObj, position: Int) {

        // The three texts and the status icon are read as nullable views and written through safe
        // calls. The four divider views below are used directly.
        val tvIchSignTime = helper.getView(R.id.tv_ich_signTime) as TextView?
        val tvIchSignMuLu = helper.getView(R.id.tv_ich_signMuLu) as TextView?
        val tvIchSignData = helper.getView(R.id.tv_ich_signData) as TextView?

        val ivIchStatue = helper.getView(R.id.iv_ich_status) as ImageView?

        val vwIchOne = helper.getView<View>(R.id.vw_ich_one)
        val vwIchTwo = helper.getView<View>(R.id.vw_ich_two)
        val vwIchThree = helper.getView<View>(R.id.vw_ich_three)
        val vwIchFour = helper.getView<View>(R.id.vw_ich_four)

        //签到时间
        if (item.signDate != null) {
            // Both texts come from the same signDate, as a time of day and as a Chinese-style
            // date. Both are cleared when signDate is null, as the row may be a recycled one.
            tvIchSignTime?.text = LKTimeUtil.getInstance().formatTime("HH:mm", item.signDate!!)
            tvIchSignData?.text = LKTimeUtil.getInstance().formatTime("yyyy年MM月dd日", item.signDate!!)
        } else {
            tvIchSignTime?.text = ""
            tvIchSignData?.text = ""
        }

        //签到的目录
        tvIchSignMuLu?.text = "第" + item.section + "节"

        //判断是否签到
        if (!TextUtils.isEmpty(item.id)) {
            vwIchOne.setBackgroundColor(ColorUtil.setBCColor(R.color.color_333333))
            vwIchTwo.setBackgroundColor(ColorUtil.setBCColor(R.color.color_333333))
            vwIchThree.setBackgroundColor(ColorUtil.setBCColor(R.color.color_333333))
            vwIchFour.setBackgroundColor(ColorUtil.setBCColor(R.color.color_333333))

            tvIchSignMuLu?.setTextColor(ColorUtil.setBCColor(R.color.color_333333))

            // The string literal is on the left, so a null className is just a failed match. A
            // className other than A, B or C leaves the icon as it was.
            if ("A" == item.className) {
                ivIchStatue?.setImageResource(R.mipmap.icon_sign_state_a)
            } else if ("B" == item.className) {
                ivIchStatue?.setImageResource(R.mipmap.icon_sign_state_b)
            } else if ("C" == item.className) {
                ivIchStatue?.setImageResource(R.mipmap.icon_sign_state_c)
            }
        } else {//未签到
            // Unsigned rows use the grey colour for all four dividers and the section text, and
            // the icon is always replaced.
            vwIchOne.setBackgroundColor(ColorUtil.setBCColor(R.color.color_999999))
            vwIchTwo.setBackgroundColor(ColorUtil.setBCColor(R.color.color_999999))
            vwIchThree.setBackgroundColor(ColorUtil.setBCColor(R.color.color_999999))
            vwIchFour.setBackgroundColor(ColorUtil.setBCColor(R.color.color_999999))

            tvIchSignMuLu?.setTextColor(ColorUtil.setBCColor(R.color.color_999999))

            ivIchStatue?.setImageResource(R.mipmap.icon_sign_person_no)
        }
    }
}
