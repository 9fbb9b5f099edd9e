/*
 * Builds request objects for the login screen and passes them to BaseHttpRequest, along with the
 * response class each call expects; nothing is returned to the caller. The code fetches go out as
 * GET requests, while code login, password login and password reset are POSTed as raw JSON.
 * Callers learn the outcome only through whatever BaseHttpRequest does with the response.
 */
package cc.vv.basketball.server

import cc.vv.baselibrary.bean.request.SendCodeRequestObj
import cc.vv.baselibrary.bean.response.SendCodeResponseObj
import cc.vv.baselibrary.http.BaseHttpRequest
import cc.vv.basketball.api.LoginApi
import cc.vv.basketball.module.req.GetXiuGaiPsdCodeRequestObj
import cc.vv.basketball.module.req.LoginRequestObj
import cc.vv.basketball.module.req.UserChangePsdRequestObj
import cc.vv.basketball.module.resp.ChangePsdResponseObj
import cc.vv.basketball.module.resp.GetXiuGaiPsdCodeResponseObj
import cc.vv.basketball.module.resp.LoginResponseObj
import cc.vv.lkbasecomponent.http.lib.setting.Settings
import cc.vv.lklibrary.http.base.okhttpfactory.plugins.httpplugin.MediaTypeWrap

object LoginActivityServer {

    /**
     * 获取验证码
     */
    fun sendCode(mobile: String) {
        // An empty mobile sends nothing, and the caller gets no feedback.
        if (mobile.isNotEmpty()) {
            val obj = SendCodeRequestObj()
            obj.account = (mobile)
            BaseHttpRequest.getRequest(LoginApi.getCode, obj, SendCodeResponseObj::class.java, false)
        }
    }

    /**
     * 登录
     */
    fun loginCode(mobile: String, code: String = "-1", isShowLoading: Boolean = false) {
        // The default code "-1" passes this check, so a call without a code still POSTs "-1"; only
        // an empty mobile or an explicitly empty code skips the request.
        if (mobile.isNotEmpty() && code.isNotEmpty()) {
            val obj = LoginRequestObj()
            obj.account =  (mobile)
            obj.code = (code)

            BaseHttpRequest.postRequest(LoginApi.codeLogin, obj, LoginResponseObj::class.java, isShowLoading,
                    Settings(MediaTypeWrap.MEDIA_TYPE_RAW_JSON))
        }
    }

    /**
     * 登录密码
     */
    fun loginPsd(mobile: String, psd: String, isShowLoading: Boolean = false) {
        // Unlike loginCode, there is no emptiness check here, so an empty mobile or password is
        // still sent.
        val obj = LoginRequestObj()
        obj.account = (mobile)
        obj.password = (psd)
        BaseHttpRequest.postRequest(LoginApi.psdLogin, obj, LoginResponseObj::class.java, isShowLoading,
                Settings(MediaTypeWrap.MEDIA_TYPE_RAW_JSON))
    }

    fun getRegisterCode(account: String) {
        // There is no emptiness check here, unlike sendCode; the code is requested from the
        // getForgetPsdCode endpoint.
        val obj = GetXiuGaiPsdCodeRequestObj()
        obj.account = (account)
        BaseHttpRequest.getRequest(LoginApi.getForgetPsdCode, obj, GetXiuGaiPsdCodeResponseObj::class.java, true)
    }

    /**
     * 忘记密码
     */
    fun userChangePsd(account: String?, code: String?, psd: String?) {
        // Null arguments are assigned as they are; the reset request is POSTed as raw JSON with
        // loading shown.
        val obj = UserChangePsdRequestObj()
        obj.account = account
        obj.code = code
        obj.newPassword = psd

        BaseHttpRequest.postRequest(LoginApi.changePsdUrl,
                obj, ChangePsdResponseObj::class.java, true,
                Settings(MediaTypeWrap.MEDIA_TYPE_RAW_JSON))
    }
}
