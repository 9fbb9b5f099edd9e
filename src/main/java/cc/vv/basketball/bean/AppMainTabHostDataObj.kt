/*
 * Holds three parallel arrays that describe the main screen's bottom tabs, all read by position.
 */
package cc.vv.basketball.bean

import cc.vv.baselibrary.bean.base.BaseEntityObj
import cc.vv.basketball.R
import cc.vv.basketball.find.fragment.FindFragment
import cc.vv.basketball.home.fragment.HomeFragment
import cc.vv.basketball.mine.fragment.MineFragment

class AppMainTabHostDataObj : BaseEntityObj() {

    /**
     * Index i here must match index i of the icon and label arrays, so HomeFragment pairs with the
     * home icon and the first label.
     */
    val fragmentArray: Array<Class<*>>? = arrayOf(HomeFragment::class.java, FindFragment::class.java, MineFragment::class.java)

    // Tab选项图片
    val mainTabIconArray: IntArray = intArrayOf(R.drawable.selector_tab_home_icon,
            R.drawable.selector_tab_data_icon, R.drawable.selector_tab_hospital_icon)

    // Tab选项内容
    val mainTabTextArray: Array<String> = arrayOf("应用","发现","我的")
}
