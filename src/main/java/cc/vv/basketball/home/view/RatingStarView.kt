/*
 * Draws a row of fixed-size star icons into a container from an inflated layout, lit up to a given
 * count and gray after it. setTotalStarts sets how many stars the row holds, and only later
 * initData calls use it. Each initData call rebuilds the row from scratch.
 */
package cc.vv.basketball.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import cc.vv.basketball.home.R
import cc.vv.lkbasecomponent.util.LKScreenUtil

/**
 * 星级评定控件
 */
class RatingStarView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private var llStar: LinearLayout? = null
    /**
     * Row length, which stays 5 unless setTotalStarts changes it.
     */
    private var maxStart = 5

    init {
        val view = View.inflate(context, R.layout.layout_rating_star, null)
        llStar = view.findViewById(R.id.ll_ratingStar_top) as LinearLayout?
        addView(view)
    }

    fun setTotalStarts(maxStart: Int) {
        this.maxStart = maxStart
    }

    fun initData(showStart: Int) {
        llStar?.removeAllViews()
        // Each star is a 14dp square with no padding.
        val w = LKScreenUtil.dp2px(14f)
        val h = LKScreenUtil.dp2px(14f)
        for (i in 0 until maxStart) {
            // If showStart is above maxStart, nothing is drawn and the row stays empty. With
            // maxStart 5 and showStart 3, indices 0 to 2 are lit and 3 to 4 are gray. A zero or
            // negative count gives all gray stars.
            if (showStart <= maxStart) {
                val iv = ImageView(context)
                iv.layoutParams = LinearLayout.LayoutParams(w, h)
                iv.setPadding(0, 0, 0, 0)
                if (i < showStart) {
                    iv.setImageResource(R.mipmap.icon_homepage_star_zc)
                } else {
                    iv.setImageResource(R.mipmap.icon_homepage_star_gray)
                }
                llStar?.addView(iv)
            }
        }
    }
}
