/*
 * Drives the sign-in detail screen, setting text for times, class, address, coaches and
 * suggestions, and toggling the assistant section. Four groups of five star ImageViews are
 * gathered into arrays once in initWidget. The star setters then split a "|"-separated string and
 * mark each image selected or not by position. Those setters need initWidget to have filled the
 * arrays first, because they dereference entries with `!!`.
 */
package cc.vv.basketball.home.delegate

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cc.vv.baselibrary.view.BaseTopBarView
import cc.vv.basketball.home.R
import cc.vv.mvp.delegate.BaseAppDelegate

/**
 * 签到详情界面view层
 */
@SuppressLint("SetTextI18n")
class SignInDetailActivityDelegate : BaseAppDelegate() {

    /**
     * Starts as five nulls and is replaced in initWidget; index 0 to 4 is the first to fifth
     * image, and the three arrays below follow the same rule.
     */
    private var coachStar: Array<ImageView?> = arrayOfNulls(5)
    private var zhuLiStar: Array<ImageView?> = arrayOfNulls(5)
    private var coachPingFen: Array<ImageView?> = arrayOfNulls(5)
    private var zhuJIaoPingFen: Array<ImageView?> = arrayOfNulls(5)

    override fun initWidget() {
        // The order of ids here fixes which image each index of the star strings controls.
        coachStar =  arrayOf<ImageView?>(getView(R.id.iv_asiD_xinJiOne)as ImageView?,getView(R.id.iv_asiD_xinJiTwo)as ImageView?,getView(R.id.iv_asiD_xinJiThree)as ImageView?,getView(R.id.iv_asiD_xinJiFour)as ImageView?,getView(R.id.iv_asiD_xinJiFive)as ImageView?)
        zhuLiStar =  arrayOf<ImageView?>(getView(R.id.iv_asiD_xinJiSix)as ImageView?,getView(R.id.iv_asiD_xinJiSeven)as ImageView?,getView(R.id.iv_asiD_xinJiEight)as ImageView?,getView(R.id.iv_asiD_xinJiNine)as ImageView?,getView(R.id.iv_asiD_xinJiTen)as ImageView?)
        coachPingFen =  arrayOf<ImageView?>(getView(R.id.iv_asiD_starOne)as ImageView?,getView(R.id.iv_asiD_starTwo)as ImageView?,getView(R.id.iv_asiD_starThree)as ImageView?,getView(R.id.iv_asiD_starFour)as ImageView?,getView(R.id.iv_asiD_starFive)as ImageView?)
        zhuJIaoPingFen =  arrayOf<ImageView?>(getView(R.id.iv_asiD_starSix)as ImageView?,getView(R.id.iv_asiD_starSeven)as ImageView?,getView(R.id.iv_asiD_starEight)as ImageView?,getView(R.id.iv_asiD_starNine)as ImageView?,getView(R.id.iv_asiD_starTen)as ImageView?)
    }

    override fun initLayoutRes(): Int = R.layout.activity_sign_in_detail

    //设置头部
    fun setTopBarTitle(topBarTitle: String) {
        (getView(R.id.btv_asiD_topBar) as BaseTopBarView?)?.setTitle(topBarTitle)
    }

    fun setTitleBackBtnOnClick(event: BaseTopBarView.EventInterface) {
        (getView(R.id.btv_asiD_topBar) as BaseTopBarView?)?.setEventInterface(event)
    }

    //设置签到时间
    fun setSignTime(str: String?) {
        (getView(R.id.tv_asiD_signInTime) as TextView?)?.text = str
    }

    //设置点名时间
    fun setDianMingTime(str: String?) {
        (getView(R.id.tv_asiD_dianMingTime) as TextView?)?.text = str
    }

    //是否显示待签
    fun setShowDaiQian(isShow: Boolean) {
        (getView(R.id.tv_asiD_daiQd) as TextView?)?.let {
            // GONE, so the pending tag takes no layout space when hidden.
            if(isShow)it.visibility = View.VISIBLE else it.visibility = View.GONE
        }
    }
    //设置班次
    fun setClassName(str: String?) {
        (getView(R.id.tv_asiD_className) as TextView?)?.text = str
    }

    //设置上课地点
    fun setClassAddress(str: String?) {
        (getView(R.id.tv_asiD_attendClassAddress) as TextView?)?.text = str
    }

    //设置教练名字
    fun setCoachName(str: String?) {
        (getView(R.id.tv_asiD_coachName) as TextView?)?.text = str
    }

    //设置评价时间
    fun setSuggestTime(str: String?) {
        (getView(R.id.tv_asiD_evaluateTime) as TextView?)?.text = str
    }

    //星级个数
    fun setStarNum(star: String?) {
        // Null or empty input changes nothing. For "1|1|0", images 0 and 1 are selected, 2 is
        // cleared, and 3 and 4 keep their state. Entries past the fifth are ignored, and any value
        // other than "0" or "1" leaves that image untouched. A null array slot throws at `!!`.
        if(!TextUtils.isEmpty(star)){
            val starArr = star?.split("|")!!
            (0 until starArr.size).filter { it < 5 }.forEach {
                if(starArr[it] == "0")
                    coachStar[it]!!.isSelected = false
                else if(starArr[it] == "1")
                    coachStar[it]!!.isSelected = true
            }
        }
    }

    //教练评分
    fun setCoachPingFenStand(star: String?) {
        // Same parsing as setStarNum, applied to the coach score images instead of the coach star
        // images.
        if(!TextUtils.isEmpty(star)){
            val starArr = star?.split("|")!!
            (0 until starArr.size).filter { it < 5 }.forEach {
                if(starArr[it] == "0")
                    coachPingFen[it]!!.isSelected = false
                else if(starArr[it] == "1")
                    coachPingFen[it]!!.isSelected = true
            }
        }
    }

    //教练建议
    fun setSuggest(str: String?) {
        (getView(R.id.tv_asiD_suggest) as TextView?)?.text = str
    }

    //设置助理
    fun setCoachNameZhuLi(str: String?) {
        (getView(R.id.tv_asiD_coachName_zl) as TextView?)?.text = str
    }

    //设置助理评分时间
    fun setPingJiaTimeZhuLi(str: String?) {
        (getView(R.id.tv_asiD_evaluateTime_zl) as TextView?)?.text = str
    }

    //星级个数
    fun setStarNumZhuLi(star: String?) {
        // Same parsing as setStarNum, applied to the assistant's star images.
        if(!TextUtils.isEmpty(star)){
            val starArr = star?.split("|")!!
            (0 until starArr.size).filter { it < 5 }.forEach {
                if(starArr[it] == "0")
                    zhuLiStar[it]!!.isSelected = false
                else if(starArr[it] == "1")
                    zhuLiStar[it]!!.isSelected = true
            }
        }
    }

    //助教评分
    fun setCoachPingFenStandZhuLi(star: String?) {
        // Same parsing again, applied to the assistant score images.
        if(!TextUtils.isEmpty(star)){
            val starArr = star?.split("|")!!
            (0 until starArr.size).filter { it < 5 }.forEach {
                if(starArr[it] == "0")
                    zhuJIaoPingFen[it]!!.isSelected = false
                else if(starArr[it] == "1")
                    zhuJIaoPingFen[it]!!.isSelected = true
            }
        }
    }

    //助教建议
    fun setSuggestZhuLi(str: String?) {
        (getView(R.id.tv_asiD_suggest_zl) as TextView?)?.text = str
    }

    //显示助理
    fun setZhuLiLinearlayoutShow(isShow: Boolean) {
        (getView(R.id.vw_asiD_lienZl) as View?)?.let {
            // The divider line and the assistant block are toggled together so that no separator
            // is left without the section under it.
            if(isShow)it.visibility = View.VISIBLE else it.visibility = View.GONE
        }
        (getView(R.id.ll_asiD_zhuLiData) as LinearLayout?)?.let {
            if(isShow)it.visibility = View.VISIBLE else it.visibility = View.GONE
        }
    }
}
