/*
 * Runs the rating page, which has two rows of five star images: one row for the coach and one for
 * the assistant. Each star's selected flag holds the rating. The choose methods flip one star at a
 * time. The count and string getters read the flags back for sending. initWidget must run first,
 * because the arrays hold only nulls until then.
 */
package cc.vv.basketball.home.delegate

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cc.vv.baselibrary.view.BaseTopBarView
import cc.vv.baselibrary.view.ScrollEditText
import cc.vv.basketball.home.R
import cc.vv.mvp.delegate.BaseAppDelegate

/**
 * 评价教练页面
 */
@SuppressLint("SetTextI18n")
class EvaluateActivityDelegate : BaseAppDelegate() {

    /**
     * Each array starts with five nulls. The count and string getters use !! on every entry, so
     * they throw if called before initWidget.
     */
    private var coachStar: Array<ImageView?> = arrayOfNulls(5)
    private var zhuLiStar: Array<ImageView?> = arrayOfNulls(5)


    override fun initLayoutRes(): Int {
        return R.layout.activity_evaluate_pjl
    }

    override fun initWidget() {
        // Index 0 to 4 maps to starOne to starFive for the coach. The assistant row uses starSix
        // to starTen.
        coachStar = arrayOf<ImageView?>(
                getView(R.id.iv_lpo_starOne),
                getView(R.id.iv_lpo_starTwo),
                getView(R.id.iv_lpo_starThree),
                getView(R.id.iv_lpo_starFour),
                getView(R.id.iv_lpo_starFive))

        zhuLiStar = arrayOf<ImageView?>(
                getView(R.id.iv_lpo_starSix),
                getView(R.id.iv_lpo_starSeven),
                getView(R.id.iv_lpo_starEight),
                getView(R.id.iv_lpo_starNine),
                getView(R.id.iv_lpo_starTen))
    }

    /**
     * 设置标题栏标题
     */
    fun setTopBarTitle(topBarTitle: String) {
        val btvAepTopBar = getView<BaseTopBarView>(R.id.btv_aep_topBar)
        btvAepTopBar?.setTitle(topBarTitle)
    }

    /** 标题栏返回按钮  */
    fun setTitleBackBtnOnClick(event: BaseTopBarView.EventInterface) {
        val topBarView = getView<BaseTopBarView>(R.id.btv_aep_topBar)
        topBarView?.setEventInterface(event)
    }

    /**
     * 获取教练评议
     */
    fun getCoachSuggest(): String {
        // Returns the typed text as a plain String, which is empty if nothing was entered.
        return getView<ScrollEditText>(R.id.et_agvE_inputCoachSuggest).text.toString()
    }

    /**
     * 获取助理评议
     */
    fun getZhuLiSuggest(): String {
        return getView<ScrollEditText>(R.id.et_agvE_zhuLiSuggest).text.toString()
    }

    /**
     * Returns the starSix view, which is the first star of the assistant row.
     */
    fun getStarOneState(): ImageView {
        return getView<ImageView>(R.id.iv_lpo_starSix)
    }

    /**
     * 选择状态评星
     * @param pos 选择的星级
     */
    fun setCoachChooseStar(pos: Int) {
        // Only the star at pos is flipped, and the others stay as they are. For example, pos 2
        // turns the third star on or off. A pos outside 0 to 4 never matches, so nothing changes.
        val length = coachStar.size
        for (i in 0 until length) {
            if (i == pos) {
                coachStar[pos]?.isSelected = !coachStar[pos]?.isSelected!!
            }
        }
    }

    /**
     * 选择状态评星
     * @param pos 选择的星级
     */
    fun setZhuLiChooseStar(pos: Int) {
        val length = zhuLiStar.size
        for (i in 0 until length) {
            if (i == pos) {
                zhuLiStar[pos]?.isSelected = !zhuLiStar[pos]?.isSelected!!
            }
        }
    }

    /**
     * 获取教练评论的评星
     */
    fun getCoachStarNum(): Int {
        // Counts the selected stars wherever they sit. With stars 0 and 3 selected, the result is
        // 2.
        var num = 0
        val length = coachStar.size
        for (i in 0 until length) {
            if (coachStar[i]!!.isSelected) {
                num++
            }
        }
        return num
    }

    /**
     * 获取助理评论的评星
     */
    fun getZhuLiStarNum(): Int {
        var num = 0
        val length = coachStar.size
        for (i in 0 until length) {
            if (zhuLiStar[i]!!.isSelected) {
                num++
            }
        }
        return num
    }

    /**
     * 设置助理评论显示
     */
    fun setZhuLiShow(isShow: Boolean) {
        // True shows the assistant section and false removes it from the layout.
        val llAvpLZhuLiAll = getView<LinearLayout>(R.id.ll_avpL_ZhuLiAll)
        if (isShow) {
            llAvpLZhuLiAll?.visibility = View.VISIBLE
        } else {
            llAvpLZhuLiAll.visibility = View.GONE
        }
    }

    /**
     * 获取星星的点亮状态
     */
    fun  getCoachStarString(): String {
        // Writes "1|" or "0|" for each star in order, then substring drops the last separator. For
        // example, the first two stars selected gives "1|1|0|0|0".
        val buffer = StringBuffer()
        val length = coachStar.size
        for (i in 0 until length) {
            if (coachStar[i]!!.isSelected) {
                buffer.append("1|")
            } else {
                buffer.append("0|")
            }
        }
        return buffer.substring(0, buffer.length - 1)
    }

    /**
     * Builds the same five-flag, pipe-separated form for the assistant row.
     */
    fun getZhuLiStarString(): String {
        val buffer = StringBuffer()
        val length = zhuLiStar.size
        for (i in 0 until length) {
            if (zhuLiStar[i]!!.isSelected) {
                buffer.append("1|")
            } else {
                buffer.append("0|")
            }
        }
        return buffer.substring(0, buffer.length - 1)
    }

    /**
     * A null name clears the text.
     */
    fun setCoachName(name: String?) {
        val tvAvpLEvaluateCoachName = getView<TextView>(R.id.tv_avpL_evaluateCoachName)
        tvAvpLEvaluateCoachName?.text = name
    }

    fun setZhuLiCoachName(name: String?) {
        val tvAvpLZhuLiName = getView<TextView>(R.id.tv_avpL_zhuLiName)
        tvAvpLZhuLiName?.text = name
    }
}
