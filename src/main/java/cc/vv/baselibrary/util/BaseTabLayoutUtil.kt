package cc.vv.baselibrary.util

import android.content.res.Resources
import android.support.design.widget.TabLayout
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout

import java.lang.reflect.Field

object BaseTabLayoutUtil {
    /**
     * @param tabs     TabLayout
     * @param leftDip  左间距
     * @param rightDip 右间距
     */
    fun setIndicator(tabs: TabLayout, leftDip: Int, rightDip: Int) {
        val tabsClass = tabs.javaClass
        var tabStrip: Field? = null
        try {
            // Reaches the private slidingTabIndicator field of TabLayout (design 28.0.0). If the field is
            // absent, the stack trace is printed and the !! below throws.
            tabStrip = tabsClass.getDeclaredField("slidingTabIndicator")
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }
        tabStrip!!.isAccessible = true
        var ll_tab: LinearLayout? = null
        try {
            // If this read fails, ll_tab stays null and the !! below throws.
            ll_tab = tabStrip.get(tabs) as LinearLayout
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        // Dip values become whole pixels through the system display density: 10 dip at density 3.0
        // gives 30 px, and toInt truncates any fraction.
        val margin_left = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip.toFloat(), Resources.getSystem().displayMetrics).toInt()
        val margin_right = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip.toFloat(), Resources.getSystem().displayMetrics).toInt()
        val childCount = ll_tab!!.childCount
        for (i in 0 until childCount) {
            val tab = ll_tab.getChildAt(i)
            // Padding is zeroed so that only the margins add space around each tab.
            tab.setPadding(0, 0, 0, 0)
            // Width 0 with weight 1 splits the strip equally: with three tabs, each gets a third
            // of the width left after margins.
            val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1F)
            params.leftMargin = margin_left
            params.rightMargin = margin_right
            tab.layoutParams = params
            tab.invalidate()
        }
    }
}
