/*
 * Lets a student rate the head coach and, when the lesson record names a second coach, the
 * assistant coach too, then submits the ratings. initView reads the lesson record from the
 * launching intent and decides whether the assistant section shows. bindEvenListener wires ten
 * star icons and the submit button to the view delegate. Submit validates star counts and
 * suggestion text, builds a SubmitSuggestRequestObj and sends it through HomeHttpServer; on a
 * SubmitSuggestResponseObj, getData sets result 102 and closes. zhuLiShow, set in initView,
 * governs both the validation and which request fields are filled.
 */
package cc.vv.basketball.home.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cc.vv.baselibrary.bean.base.BaseResponseObj
import cc.vv.baselibrary.util.LKToastUtil
import cc.vv.baselibrary.view.BaseTopBarView
import cc.vv.basketball.home.R
import cc.vv.basketball.home.binder.HomeBinder
import cc.vv.basketball.home.delegate.EvaluateActivityDelegate
import cc.vv.basketball.home.globle.IntentHomeKey
import cc.vv.basketball.home.module.bean.GetClassRecordObj
import cc.vv.basketball.home.module.req.SubmitSuggestRequestObj
import cc.vv.basketball.home.module.res.SubmitSuggestResponseObj
import cc.vv.basketball.home.server.HomeHttpServer
import cc.vv.mvp.activity.BaseActivityMVP
import cc.vv.mvp.binder.BaseDataBinder

/**
* 评价界面
* */
class EvaluateActivity : BaseActivityMVP<EvaluateActivityDelegate>() {

    /**
     * Lesson record passed in by the caller; when it is null every lesson field sent on submit is
     * null.
     */
    private var sKObj: GetClassRecordObj? = null

    /**
     * Set in initView from coachName2 and read by the submit handler for both validation and the
     * assistant request fields.
     */
    private var zhuLiShow: Boolean = true

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)

        viewDelegate?.setTopBarTitle("评价")

        // 获取课程信息
        sKObj = try {
            // A missing extra yields null, which the non-null cast then rejects by throwing, as
            // does an extra of another type; both end in the catch and leave sKObj null.
            intent.getSerializableExtra(IntentHomeKey.SUGGEST_OBJ_DATA) as GetClassRecordObj
        } catch (e: Exception) {
            null
        }

        // 是否显示助理
        if (!TextUtils.isEmpty(sKObj?.coachName2)) {
            zhuLiShow = true
            viewDelegate?.setZhuLiCoachName(sKObj?.coachName2)
        } else {
            zhuLiShow = false
        }
        viewDelegate?.setZhuLiShow(zhuLiShow)

        // 设置主教练名字
        viewDelegate?.setCoachName(sKObj?.coachName)
    }

    override fun bindEvenListener() {
        viewDelegate?.setTitleBackBtnOnClick(object : BaseTopBarView.EventInterface{
            override fun leftOnClick() {
                this@EvaluateActivity.finish()
            }

            override fun leftCloseClick() {
            }

            override fun rightOnClick() {
            }
        })

        // 主教练评价
        viewDelegate?.setOnClickListener(View.OnClickListener {
            viewDelegate?.setCoachChooseStar(0)
        }, R.id.iv_lpo_starOne)
        viewDelegate?.setOnClickListener(View.OnClickListener {
            viewDelegate?.setCoachChooseStar(1)
        }, R.id.iv_lpo_starTwo)
        viewDelegate?.setOnClickListener(View.OnClickListener {
            viewDelegate?.setCoachChooseStar(2)
        }, R.id.iv_lpo_starThree)
        viewDelegate?.setOnClickListener(View.OnClickListener {
            viewDelegate?.setCoachChooseStar(3)
        }, R.id.iv_lpo_starFour)
        viewDelegate?.setOnClickListener(View.OnClickListener {
            viewDelegate?.setCoachChooseStar(4)
        }, R.id.iv_lpo_starFive)

        // 助理教练评价
        viewDelegate?.setOnClickListener(View.OnClickListener {
            viewDelegate?.setZhuLiChooseStar(0)
        }, R.id.iv_lpo_starSix)
        viewDelegate?.setOnClickListener(View.OnClickListener {
            viewDelegate?.setZhuLiChooseStar(1)
        }, R.id.iv_lpo_starSeven)
        viewDelegate?.setOnClickListener(View.OnClickListener {
            viewDelegate?.setZhuLiChooseStar(2)
        }, R.id.iv_lpo_starEight)
        viewDelegate?.setOnClickListener(View.OnClickListener {
            viewDelegate?.setZhuLiChooseStar(3)
        }, R.id.iv_lpo_starNine)
        viewDelegate?.setOnClickListener(View.OnClickListener {
            viewDelegate?.setZhuLiChooseStar(4)
        }, R.id.iv_lpo_starTen)

        viewDelegate?.setOnClickListener(View.OnClickListener {
            // Checks run in order and stop at the first failure with a toast: head-coach stars,
            // head-coach text, then, only when zhuLiShow, the same two for the assistant.
            if (viewDelegate?.getCoachStarNum() == 0) {
                LKToastUtil.showToastShort("主教练星级评价至少要一个")
                return@OnClickListener
            }

            // Text is required only below five stars: four stars with an empty suggestion is
            // refused, while five stars with an empty suggestion passes.
            if (viewDelegate?.getCoachStarNum()!! < 5 && TextUtils.isEmpty(viewDelegate!!.getCoachSuggest())) {
                LKToastUtil.showToastShort("请输入对主教练或我们的建议")
                return@OnClickListener
            }

            if (zhuLiShow) {
                if (viewDelegate?.getZhuLiStarNum() == 0) {
                    LKToastUtil.showToastShort("助理教练星级评价至少要一个")
                    return@OnClickListener
                }

                if (viewDelegate?.getZhuLiStarNum()!! < 5 && TextUtils.isEmpty(viewDelegate!!.getZhuLiSuggest())) {
                    LKToastUtil.showToastShort("请输入对助理教练或我们的建议")
                    return@OnClickListener
                }
            }

            // Lesson identifiers come from sKObj and the ratings from the delegate's string form
            // of the chosen stars.
            val reqObj = SubmitSuggestRequestObj()
            reqObj.classId = sKObj?.classId
            reqObj.rateing = viewDelegate?.getCoachStarString()
            reqObj.section = sKObj?.section
            reqObj.studentId = sKObj?.studentId
            reqObj.suggest = viewDelegate?.getCoachSuggest()

            // With the assistant section hidden, rateing2 and suggest2 stay unset.
            if (zhuLiShow) {
                reqObj.rateing2 = viewDelegate!!.getZhuLiStarString()
                reqObj.suggest2 = viewDelegate?.getZhuLiSuggest()
            }

            // The reply arrives later through getData, getBadCode or onHttpFailure.
            HomeHttpServer.submitSuggestHttp(reqObj)
        }, R.id.tv_avpL_submit)
    }

    override fun initData() {
    }

    override fun getDelegateClass(): Class<EvaluateActivityDelegate> = EvaluateActivityDelegate::class.java

    override fun getDataBinder(): BaseDataBinder<*, *> = HomeBinder()

    override fun getData(obj: BaseResponseObj<out Any>?) {
        super.getData(obj)

        // Other response types are ignored; result code 102 reports a successful submission to the
        // caller before the screen closes.
        if (obj is SubmitSuggestResponseObj) {
            setResult(102)
            finish()
        }
    }

    override fun getBadCode(obj: BaseResponseObj<out Any>?) {
        super.getBadCode(obj)
        LKToastUtil.showToastShort(obj?.statusMessage)
    }

    override fun onHttpFailure(url: String?, exceptionStr: String?) {
        super.onHttpFailure(url, exceptionStr)
        LKToastUtil.showToastShort("请检查网络")
    }
}
