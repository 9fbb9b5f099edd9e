/*
 * Verification-code login screen. initData prefills the saved phone and shows the clear icon only
 * when one exists. bindEvenListener wires the buttons, and two text watchers enable submit only
 * when the phone passes LKStringUtil.isPhoneNumber and the code is exactly 6 characters. Sending a
 * code and logging in both go through LoginActivityServer, with replies arriving in getData or
 * getBadCode. A successful login saves the user, adds an accessToken header interceptor and opens
 * AppMainActivity. A successful send disables the get-code button and runs a countdown, which is
 * canceled on restart and in onDestroy.
 */
package cc.vv.basketball.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View

import cc.vv.baselibrary.bean.base.BaseResponseObj
import cc.vv.baselibrary.bean.response.SendCodeResponseObj
import cc.vv.baselibrary.global.UserInfoSharePreKey
import cc.vv.baselibrary.util.BaseCountDownTimer
import cc.vv.baselibrary.util.LKPrefUtil
import cc.vv.baselibrary.util.LKToastUtil
import cc.vv.baselibrary.util.UserInfoManageUtil
import cc.vv.baselibrary.view.BaseTopBarView
import cc.vv.basketball.R
import cc.vv.basketball.binder.AppMainTableHostDataBinder
import cc.vv.basketball.delegate.LoginActivityDelegate
import cc.vv.basketball.module.resp.LoginResponseObj
import cc.vv.basketball.server.LoginActivityServer
import cc.vv.lkbasecomponent.http.LKHttp
import cc.vv.lkbasecomponent.http.lib.wrap.InterceptorWrap
import cc.vv.lkbasecomponent.util.LKStringUtil
import cc.vv.lklibrary.log.LogOperate
import cc.vv.mvp.activity.BaseActivityMVP
import cc.vv.mvp.binder.BaseDataBinder

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class LoginActivity : BaseActivityMVP<LoginActivityDelegate>() {

    /**
     * Countdown for the get-code button. It is replaced each time a code is sent and canceled in
     * onDestroy.
     */
    private var countDown: BaseCountDownTimer? = null

    override fun initData() {

        // The clear icon is shown only when a stored phone exists, so an empty field never offers
        // a clear action.
        if (TextUtils.isEmpty(UserInfoManageUtil.getPhone())) {
            if (viewDelegate != null) {
                viewDelegate!!.showClearnIcon(false)
            }
        } else {
            if (viewDelegate != null) {
                viewDelegate!!.showClearnIcon(true)
            }
        }
        if (viewDelegate != null) {
            viewDelegate!!.setPhone(UserInfoManageUtil.getPhone())
        }
        // No code has been typed yet, so submit starts disabled even with a prefilled phone. This
        // call is posted 100 ms later instead of running inline.
        handler.postDelayed({
            if (viewDelegate != null) {
                viewDelegate!!.setSubmitTrue(false)
            }
        }, 100)

        if (viewDelegate != null) {
            viewDelegate!!.setTopBarTitle("验证码登录")
        }
    }

    override fun bindEvenListener() {

        if (viewDelegate != null) {
            // Only the left button acts; it closes the screen. The close and right callbacks do
            // nothing.
            viewDelegate!!.setTitleBackBtnOnClick(object : BaseTopBarView.EventInterface {
                override fun leftCloseClick() {
                }

                override fun leftOnClick() {
                    finish()
                }

                override fun rightOnClick() {

                }
            })
        }

        viewDelegate?.setOnClickListener(View.OnClickListener {
            //登录
            val phoneNum = viewDelegate!!.phoneNum
            val code = viewDelegate!!.code
            // The click re-checks both fields rather than relying on the watchers' enabled state.
            if (!LKStringUtil.isPhoneNumber(phoneNum)) {
                LKToastUtil.showToastShort("请输入正确的手机号码")
                return@OnClickListener
            }
            // Any code shorter than 6 characters is rejected. For example, "12345" shows the toast
            // and "123456" passes.
            if (TextUtils.isEmpty(code) || code!!.length < 6) {
                LKToastUtil.showToastShort("请输入6位验证码")
                return@OnClickListener
            }
            // The phone is stored before the request is sent, so it is kept even if login then
            // fails.
            LKPrefUtil.putString(UserInfoSharePreKey.USER_TEL_PHONE, phoneNum)

            // The login result arrives in getData on success or in getBadCode on failure.
            LoginActivityServer.loginCode(phoneNum, code, true)


        }, R.id.rl_loginCode_submit)

        viewDelegate?.setOnClickListener(View.OnClickListener {
            //获取验证码
            if (viewDelegate!!.checkLegalityAccountText()) {
                LoginActivityServer.sendCode(viewDelegate!!.phoneNum)
            } else {
                LKToastUtil.showToastShort("请填写正确手机号")
            }


        }, R.id.rl_loginCode_getCode)

        viewDelegate?.setOnClickListener(View.OnClickListener {
            //清楚手机号码
            if (viewDelegate != null) {
                viewDelegate!!.cleanPhone()
            }
        }, R.id.iv_loginCode_clean)

        val phoneEdittext = viewDelegate?.phoneEdittext
        phoneEdittext?.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // An empty phone hides the clear icon but leaves the submit and login-text state
                // as it was.
                if (TextUtils.isEmpty(s?.toString())) {
                    if (viewDelegate != null) {
                        viewDelegate!!.showClearnIcon(false)
                    }
                } else {
                    if (viewDelegate != null) {
                        viewDelegate!!.showClearnIcon(true)
                    }
                    val mCode = if (viewDelegate != null) viewDelegate!!.code else null
                    // Both states are set together. For example, a valid phone with code "123456"
                    // enables submit, while code "12345" disables it.
                    if (!TextUtils.isEmpty(mCode) && mCode!!.length == 6 && LKStringUtil.isPhoneNumber(s?.toString())) {
                        if (viewDelegate != null) {
                            viewDelegate!!.setLoginText(true)
                        }
                        if (viewDelegate != null) {
                            viewDelegate!!.setSubmitTrue(true)
                        }
                    } else {
                        if (viewDelegate != null) {
                            viewDelegate!!.setLoginText(false)
                        }
                        if (viewDelegate != null) {
                            viewDelegate!!.setSubmitTrue(false)
                        }
                    }
                }
            }
        })
        val codeEdittext = viewDelegate?.codeEdittext

        codeEdittext?.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // This mirrors the phone watcher using the current phone text. An empty code leaves
            // the submit state unchanged. The clear icon clears the phone, so it follows the phone.
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s?.toString())) {
                    if (viewDelegate != null) {
                        viewDelegate!!.showClearnIcon(!TextUtils.isEmpty(viewDelegate!!.phoneNum))
                    }
                } else {
                    if (viewDelegate != null) {
                        viewDelegate!!.showClearnIcon(!TextUtils.isEmpty(viewDelegate!!.phoneNum))
                    }
                    val mPhone = if (viewDelegate != null) viewDelegate!!.phoneNum else null
                    // This is the same rule with the roles swapped: the typed code must be 6
                    // characters and the current phone must be valid.
                    if (LKStringUtil.isPhoneNumber(mPhone) && s != null && s.length == 6) {
                        if (viewDelegate != null) {
                            viewDelegate!!.setLoginText(true)
                        }
                        if (viewDelegate != null) {
                            viewDelegate!!.setSubmitTrue(true)
                        }
                    } else {
                        if (viewDelegate != null) {
                            viewDelegate!!.setLoginText(false)
                        }
                        if (viewDelegate != null) {
                            viewDelegate!!.setSubmitTrue(false)
                        }
                    }
                }
            }
        })
    }

    override fun getDelegateClass(): Class<LoginActivityDelegate> {
        return LoginActivityDelegate::class.java
    }

    override fun getDataBinder(): BaseDataBinder<*, *> {
        return AppMainTableHostDataBinder()
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)

    }

    private fun intentAppMainActivity() {
        val homeEntranceIntent = Intent(this, AppMainActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP removes activities above an existing AppMainActivity and
        // reuses that instance instead of creating a new one. finish then removes this screen.
        homeEntranceIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        homeEntranceIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(homeEntranceIntent)
        finish()
    }

    override fun getData(responseObj: BaseResponseObj<*>?) {
        super.getData(responseObj)
        // Only two reply types are handled: a login result and a send-code result.
        if (responseObj is LoginResponseObj) {
            val userInfoObj = responseObj.data
            // When the login data is null, nothing is saved and the screen does not navigate.
            if (userInfoObj != null) {
                UserInfoManageUtil.saveLogin(true)
                UserInfoManageUtil.saveUserInfo(userInfoObj)

                val mvpToken = userInfoObj.mvpToken
                // The header interceptor is added only when the login returned a non-empty access
                // token.
                if (!TextUtils.isEmpty(mvpToken?.accesstoken)) {
                    setHttpHead()
                }
                intentAppMainActivity()
            }
        } else if (responseObj is SendCodeResponseObj) {
            // A successful send locks the get-code button. The countdown's onFinish unlocks it
            // again.
            viewDelegate!!.setObtainVerificationCodeCanClick(false)
            obtainVerificationCodeCountdown()
        }
    }


    override fun getBadCode(responseObj: BaseResponseObj<*>?) {
        super.getBadCode(responseObj)
        // A null response returns after super without showing a toast.
        if (responseObj == null) {
            return
        }
        // A failed send re-enables the button so the user can retry. Every failure type, not just
        // send-code, still shows the server message below.
        if (responseObj is SendCodeResponseObj) {
            Log.e("login_debug", "result==aaaa")
            viewDelegate!!.setObtainVerificationCodeCanClick(true)
        }
        LKToastUtil.showToastShort(responseObj.statusMessage)
    }

    private fun obtainVerificationCodeCountdown() {
        // The previous timer is canceled first so two timers never update the button text at once.
        countDownCancel()
        // onTick divides the remaining milliseconds by 1000. For example, 42000 ms left shows
        // "42s".
        countDown = BaseCountDownTimer(60, 1, object : BaseCountDownTimer.CountDownTimerInterface {
            override fun onFinish() {
                if (viewDelegate != null) {
                    viewDelegate!!.setObtainVerificationCodeCanClick(true)
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                if (viewDelegate != null) {
                    viewDelegate!!.setObtainVerificationCodeText("${millisUntilFinished / 1000}s")
                }
            }
        })
        if (countDown != null) {
            countDown!!.start()
        }
    }

    private fun countDownCancel() {
        if (countDown != null) {
            if (countDown != null) {
                countDown!!.cancel()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Canceling here keeps ticks from reaching the delegate after the screen is gone.
        countDownCancel()
    }

    private fun setHttpHead() {
        //设置请求头
        LKHttp.init().addIntercepter(object : InterceptorWrap() {
            @Throws(IOException::class)
            override fun interceptWrap(chain: Interceptor.Chain): Response {
                var request = chain.request()
                try {
                    request = request.newBuilder()
                            .addHeader("accessToken", UserInfoManageUtil.getToken())
                            .build()
                } catch (e: NullPointerException) {
                    LogOperate.e("请求拦截器空指针", e)
                }

                // Every request is passed on through the chain, with or without the header.
                return chain.proceed(request)
            }
        }, true)
    }
}
