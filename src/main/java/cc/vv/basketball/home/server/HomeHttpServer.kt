/*
 * Builds request objects for the home screen's endpoints and passes each one to BaseHttpRequest,
 * together with a HomeApi URL and the response class that the reply is read as. getClass and
 * chooseBanCi use getRequest, and every other function uses postRequest with a raw JSON media type
 * setting. No function returns anything or checks its arguments, so null ids reach the request
 * objects as given. The boolean after the response class is always true, except in getAllRecords
 * and theRollCallHttp, which expose it as isShow.
 */
package cc.vv.basketball.home.server

import cc.vv.baselibrary.http.BaseHttpRequest
import cc.vv.basketball.home.api.HomeApi
import cc.vv.basketball.home.module.req.DianMingCaoZuoRequestObj
import cc.vv.basketball.home.module.req.GetChooseBanCiRequestObj
import cc.vv.basketball.home.module.req.GetClassRequestObj
import cc.vv.basketball.home.module.req.GetRecorcRequestObj
import cc.vv.basketball.home.module.req.SignInRequestObj
import cc.vv.basketball.home.module.req.SubmitSuggestRequestObj
import cc.vv.basketball.home.module.req.TheRollCallRequestObj
import cc.vv.basketball.home.module.res.DianMingCaoZuoResponseObj
import cc.vv.basketball.home.module.res.GetChooseBanCiResponseObj
import cc.vv.basketball.home.module.res.GetClassResponseObj
import cc.vv.basketball.home.module.res.GetRecordDetailResponseObj
import cc.vv.basketball.home.module.res.GetRecordResponseObj
import cc.vv.basketball.home.module.res.SignInResponseObj
import cc.vv.basketball.home.module.res.SubmitSuggestResponseObj
import cc.vv.basketball.home.module.res.TheRollCallResponseObj
import cc.vv.lkbasecomponent.http.lib.setting.Settings
import cc.vv.lklibrary.http.base.okhttpfactory.plugins.httpplugin.MediaTypeWrap

object HomeHttpServer {

    /**
     * 根据当前登陆人登陆信息
     */
    fun getClass() {
        // No fields are set, so the request goes out with only the object's default contents.
        val requestObj = GetClassRequestObj()
        BaseHttpRequest.getRequest(HomeApi.getClassTableUrl, requestObj, GetClassResponseObj::class.java, true)
    }

    /**
     * 选择班次获取详情
     */
    fun chooseBanCi(id: String?) {
        val requestObj = GetChooseBanCiRequestObj().apply {
            this.id = id
        }
        BaseHttpRequest.getRequest(HomeApi.getBanCiInfoUrl, requestObj, GetChooseBanCiResponseObj::class.java, true)
    }

    /**
     * 课程执行记录
     */
    fun getAllRecords(courseId: String?,studentId:String?,isShow:Boolean) {
        // section stays unset here, while getRecordDetail fills it and gets back a list of records
        // instead of one GetRecordObj.
        val requestObj = GetRecorcRequestObj().apply {
            this.courseId = courseId

            this.studentId = studentId
        }
        BaseHttpRequest.postRequest(HomeApi.getAllClassRecordsUrl, requestObj, GetRecordResponseObj::class.java, isShow, Settings(MediaTypeWrap.MEDIA_TYPE_RAW_JSON))
    }

    /**
     * 课程执行记录详情
     */
    fun getRecordDetail(courseId: String?, section: String?,studentId:String?) {
        val requestObj = GetRecorcRequestObj().apply {
            this.courseId = courseId
            this.section = section
            this.studentId = studentId
        }
        BaseHttpRequest.postRequest(HomeApi.getClassDetailUrl, requestObj, GetRecordDetailResponseObj::class.java, true, Settings(MediaTypeWrap.MEDIA_TYPE_RAW_JSON))
    }

    /**
     * Unlike the other posts, this one takes a request object that the caller has already built
     * and filled.
     */
    fun submitSuggestHttp(request: SubmitSuggestRequestObj) {
        BaseHttpRequest.postRequest(HomeApi.reteOtherUrl, request, SubmitSuggestResponseObj::class.java, true, Settings(MediaTypeWrap.MEDIA_TYPE_RAW_JSON))
    }

    /**
     * isShow defaults to false, so a call that leaves it out passes false where most other calls
     * pass true.
     */
    fun theRollCallHttp(coachId: String?, week: Int?, isShow: Boolean = false) {
        val requestObj = TheRollCallRequestObj().apply {
            this.coachId = coachId
            this.week = week
        }
        BaseHttpRequest.postRequest(HomeApi.getToadyClassList, requestObj, TheRollCallResponseObj::class.java, isShow, Settings(MediaTypeWrap.MEDIA_TYPE_RAW_JSON))
    }

    fun dianMingCaoZuoHttp(classId: String?, section: String?, studentId: String?) {
        // Uses the same classId, section and studentId fields as signInHttp, but sends them to
        // dianMingUrl without courseId or isotherSign.
        val requestObj = DianMingCaoZuoRequestObj().apply {
            this.classId = classId
            this.section = section
            this.studentId = studentId
        }
        BaseHttpRequest.postRequest(HomeApi.dianMingUrl, requestObj, DianMingCaoZuoResponseObj::class.java, true, Settings(MediaTypeWrap.MEDIA_TYPE_RAW_JSON))
    }

    fun signInHttp(classId: String?, section: String?, studentId: String?, isotherSign: Int?,courseId: String?) {
        val requestObj = SignInRequestObj().apply {
            this.classId = classId
            this.section = section
            this.studentId = studentId
            // isotherSign is a nullable Int passed on unchanged, and no range of values is
            // enforced here.
            this.isotherSign = isotherSign
            this.courseId = courseId
        }
        BaseHttpRequest.postRequest(HomeApi.signUrl, requestObj, SignInResponseObj::class.java, true, Settings(MediaTypeWrap.MEDIA_TYPE_RAW_JSON))
    }
}
