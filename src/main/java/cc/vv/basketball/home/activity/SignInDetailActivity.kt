/*
 * Shows the details of one sign-in record for a course section. initView reads the "section"
 * extra, puts it in the top bar title, and requests the record using the course id and user id
 * taken from the stored user info. When a GetRecordDetailResponseObj arrives in getData, the first
 * element of its list fills the delegate's views. Times are formatted only when above 1, and a
 * fixed placeholder is shown otherwise. Error responses toast their status message, and network
 * failures toast a fixed message.
 */
package cc.vv.basketball.home.activity

import android.os.Bundle
import android.text.TextUtils

import cc.vv.baselibrary.bean.base.BaseResponseObj
import cc.vv.baselibrary.util.LKTimeUtil
import cc.vv.baselibrary.util.LKToastUtil
import cc.vv.baselibrary.util.UserInfoManageUtil
import cc.vv.baselibrary.view.BaseTopBarView
import cc.vv.basketball.home.binder.HomeBinder
import cc.vv.basketball.home.delegate.SignInDetailActivityDelegate
import cc.vv.basketball.home.module.res.GetRecordDetailResponseObj
import cc.vv.basketball.home.server.HomeHttpServer
import cc.vv.mvp.activity.BaseActivityMVP
import cc.vv.mvp.binder.BaseDataBinder

class SignInDetailActivity : BaseActivityMVP<SignInDetailActivityDelegate>() {

    /**
     * Holds the "section" extra from initView onward; if the extra is missing it stays null, and
     * the title then reads with "null" in it.
     */
    private var section: String? = null

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        section = intent.getStringExtra("section")


        viewDelegate?.setTopBarTitle("第" + section + "节")

        val userInfo = UserInfoManageUtil.getUserInfo()
        val courseId = userInfo?.getUserInfo()?.getCourseId()
        val id = userInfo?.getUserInfo()?.getId()
        // Nothing is returned here; the response handling below fills the screen.
        HomeHttpServer.getRecordDetail(courseId, section, id)
    }

    override fun initData() {

    }

    override fun bindEvenListener() {
        // Only the left button does anything, and it closes this screen.
        viewDelegate?.setTitleBackBtnOnClick(object : BaseTopBarView.EventInterface {
            override fun leftOnClick() {
                finish()
            }

            override fun rightOnClick() {

            }

            override fun leftCloseClick() {

            }
        })
    }


    override fun getDelegateClass(): Class<SignInDetailActivityDelegate> {
        return SignInDetailActivityDelegate::class.java
    }

    override fun getDataBinder(): BaseDataBinder<*, *> {
        return HomeBinder()
    }

    override fun getData(obj: BaseResponseObj<*>?) {
        super.getData(obj)

        // Other response types are ignored. A null or empty list leaves the views unchanged, and
        // only the element at index 0 is ever shown.
        if (obj is GetRecordDetailResponseObj) {
            obj.data?.let {
                if (it.isNotEmpty()) {
                    val detailObj = it[0]

                    val viewDelegate = viewDelegate

                    //签到
                    val signDate = detailObj.signDate
                    // A null date, or a value of 0 or 1, counts as "no time", so a signDate of 0
                    // shows the placeholder instead of a formatted date.
                    if (signDate != null && signDate > 1) {
                        viewDelegate?.setSignTime(LKTimeUtil.getInstance().formatTime("yyyy年MM月dd日 HH:mm:ss", detailObj.signDate!!))
                    } else {
                        viewDelegate?.setSignTime("无")
                    }

                    val namingDate = detailObj.namingDate
                    if (namingDate != null && namingDate > 1) {
                        viewDelegate?.setDianMingTime(LKTimeUtil.getInstance().formatTime("yyyy年MM月dd日 HH:mm:ss", detailObj.namingDate!!))
                    } else {
                        viewDelegate?.setDianMingTime("无")
                    }

                    viewDelegate?.setClassName(detailObj.courseName)
                    viewDelegate?.setClassAddress(detailObj.coursePos)
                    viewDelegate?.setCoachName(detailObj.coachName)

                    val rateDate = detailObj.rateDate
                    if (rateDate != null && rateDate > 1) {
                        viewDelegate?.setSuggestTime(LKTimeUtil.getInstance().formatTime("yyyy年MM月dd日 HH:mm:ss", detailObj.rateDate!!))
                    } else {
                        viewDelegate?.setSuggestTime("无")
                    }
                    // The one rateing value drives both the star count and the score view of the
                    // first coach.
                    viewDelegate?.setStarNum(detailObj.rateing)
                    viewDelegate?.setCoachPingFenStand(detailObj.rateing)
                    viewDelegate?.setSuggest(detailObj.suggest)

                    val isotherSign = detailObj.isotherSign
                    // The DaiQian view is shown only when isotherSign is exactly 1; null, 0 or any
                    // other value hides it.
                    if (isotherSign == 1) {
                        viewDelegate?.setShowDaiQian(true)
                    } else {
                        viewDelegate?.setShowDaiQian(false)
                    }

                    // A null or empty coachName2 hides the whole ZhuLi section. Otherwise that
                    // section is filled from coachName2, rateing2 and suggest2.
                    if (TextUtils.isEmpty(detailObj.coachName2)) {
                        viewDelegate?.setZhuLiLinearlayoutShow(false)
                    } else {
                        viewDelegate?.setCoachNameZhuLi(detailObj.coachName2)

                        // The ZhuLi time is taken from the same rateDate as the first coach's
                        // time, with the same rule of values of 1 or below showing the
                        // placeholder.
                        val rateDate = detailObj.rateDate
                        if (rateDate != null && rateDate > 1) {
                            viewDelegate?.setPingJiaTimeZhuLi(LKTimeUtil.getInstance().formatTime("yyyy年MM月dd日 HH:mm:ss", detailObj.rateDate!!))
                        } else {
                            viewDelegate?.setPingJiaTimeZhuLi("无")
                        }
                        viewDelegate?.setStarNumZhuLi(detailObj.rateing2)
                        viewDelegate?.setCoachPingFenStandZhuLi(detailObj.rateing2)
                        viewDelegate?.setSuggestZhuLi(detailObj.suggest2)
                    }
                }
            }

        }
    }

    override fun getBadCode(obj: BaseResponseObj<*>?) {
        super.getBadCode(obj)
        // When obj is null, a null message is passed to the toast.
        LKToastUtil.showToastShort(obj?.statusMessage)
    }

    override fun onHttpFailure(url: String?, exceptionStr: String?) {
        super.onHttpFailure(url, exceptionStr)
        LKToastUtil.showToastShort("请检查网络")
    }

}
