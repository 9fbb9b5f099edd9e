/*
 * Runs a screen where the user asks for a verification code for a phone number, then sends that
 * number, the code and a new password to LoginActivityServer, with the password MD5-hashed first.
 * initData reads a "type" extra that picks the title and mode and passes it to the delegate. Text
 * watchers on the three fields enable the complete button only when every field passes validation.
 * Server replies arrive in getData: a code reply locks the get-code button and starts a countdown
 * that unlocks it, and a password-change reply closes the screen.
 */
package cc.vv.basketball.activity

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import cc.vv.baselibrary.bean.base.BaseResponseObj
import cc.vv.baselibrary.util.BaseCountDownTimer
import cc.vv.baselibrary.util.LKCommonUtil
import cc.vv.baselibrary.util.LKToastUtil
import cc.vv.baselibrary.util.MD5
import cc.vv.baselibrary.util.UserInfoManageUtil
import cc.vv.baselibrary.view.BaseTopBarView
import cc.vv.basketball.R
import cc.vv.basketball.binder.AppMainTableHostDataBinder
import cc.vv.basketball.delegate.PhoneRegisterActivityDelegate
import cc.vv.basketball.module.resp.ChangePsdResponseObj
import cc.vv.basketball.module.resp.GetXiuGaiPsdCodeResponseObj
import cc.vv.basketball.server.LoginActivityServer
import cc.vv.lkbasecomponent.http.LKHttp
import cc.vv.lkbasecomponent.http.lib.wrap.InterceptorWrap
import cc.vv.lkbasecomponent.util.LKStringUtil
import cc.vv.lklibrary.log.LogOperate
import cc.vv.mvp.activity.BaseActivityMVP
import cc.vv.mvp.binder.BaseDataBinder
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * 手机号注册界面
 */
class PhoneRegisterActivity : BaseActivityMVP<PhoneRegisterActivityDelegate>() {
    /**
     * Holds the running get-code countdown so it can be cancelled before a new one starts and when
     * the activity is destroyed.
     */
    private var countDown: BaseCountDownTimer? = null
    /**
     * Stays -1 until initData runs; after that a missing "type" extra gives 0.
     */
    private var type = -1

    override fun getDelegateClass(): Class<PhoneRegisterActivityDelegate> = PhoneRegisterActivityDelegate::class.java

    override fun getDataBinder(): BaseDataBinder<*, *> {
        return AppMainTableHostDataBinder()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
    }

    override fun initData() {
        // A value of 1 sets the forgot-password title and 2 sets the change-password title and
        // fills in the phone from the "phone" extra; any other value keeps the delegate's default
        // title, but the delegate still receives the value.
        type = intent.getIntExtra("type", 0)
        if (type == 1) {
            viewDelegate?.setTopBarTitle("忘记密码")
        } else if (type == 2) {
            viewDelegate?.setTopBarTitle("修改密码")
            val phone = intent.getStringExtra("phone")
            viewDelegate?.setPhoneNum(phone)
        }
        viewDelegate.setChangePsd(type)
    }

    override fun bindEvenListener() {
        viewDelegate?.setImageOnCheckListerner(psdLookListener)
        viewDelegate?.setTitleBackBtnOnClick(object : BaseTopBarView.EventInterface {
            override fun leftOnClick() {
                finish()
            }

            override fun rightOnClick() {
            }

            override fun leftCloseClick() {
            }
        })
        viewDelegate?.setOnClickListener(View.OnClickListener {
            // A request goes out only when the delegate's account check passes; the reply is
            // handled later in getData or getBadCode.
            if (viewDelegate.checkLegalityAccountText()) {
                LoginActivityServer.getRegisterCode(viewDelegate.getPhoneNum())
            } else {
                LKToastUtil.showToastShort("请填写正确手机号")
            }
        }, R.id.tv_arP_getCode)
        viewDelegate?.setOnClickListener(View.OnClickListener {
            // The submit handler checks the fields again and returns silently on any failure. Here
            // the code only needs at least six characters, while the watchers enable the button
            // only at exactly six.
            val phoneNum = viewDelegate.getPhoneNum()
            val code = viewDelegate.getCode()
            val passWord = viewDelegate.getPassWord()
            if (!LKStringUtil.isPhoneNumber(phoneNum)) {
                return@OnClickListener
            }
            if (TextUtils.isEmpty(code) || code.length < 6) {
                return@OnClickListener
            }
            if (TextUtils.isEmpty(passWord) || passWord.length < 6) {
                return@OnClickListener
            }
            if (!LKCommonUtil.checkPassword1(passWord)) {
                return@OnClickListener
            }
            //检验完毕， 去修改密码，
            LoginActivityServer.userChangePsd(phoneNum, code, MD5.md5(passWord))

        }, R.id.tv_arP_complete)
        viewDelegate?.setOnClickListener(View.OnClickListener {
            // Clears only the phone field; the code and password fields keep their text.
            viewDelegate?.cleanPhone()
        }, R.id.iv_arP_clean)

        // Each of the three watchers checks all three fields, because the button state depends on
        // the whole set. For example, with a valid phone and a good password, typing the sixth
        // digit of the code fires the code watcher, which then enables the button.
        viewDelegate?.getPhoneEdittext()?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s?.toString())) {
                    viewDelegate?.setCompleteBtnBg(false)
                    viewDelegate?.showClearnIcon(false)

                } else {
                    viewDelegate?.showClearnIcon(true)
                    val code = viewDelegate?.getCode()
                    val passWord = viewDelegate?.getPassWord()
                    // The phone-side rule rejects a password that fails checkPassword1 or has five
                    // or fewer characters, a code whose length is not exactly 6, or a phone string
                    // that isPhoneNumber rejects.
                    if (!LKCommonUtil.checkPassword1(passWord) || TextUtils.isEmpty(passWord) || passWord!!.length <= 5 || TextUtils.isEmpty(code) || code!!.length != 6 || !LKStringUtil.isPhoneNumber(s?.toString())) {
                        viewDelegate?.setCompleteBtnBg(false)
                        return
                    }
                    viewDelegate?.setCompleteBtnBg(true)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        viewDelegate?.getCodeEdittext()?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s?.toString())) {

                    viewDelegate?.setCompleteBtnBg(false)

                } else {
                    val phoneNum = viewDelegate?.getPhoneNum()
                    val passWord = viewDelegate?.getPassWord()
                    // The code-side rule is the same, with the current code text taking the place
                    // of getCode().
                    if (!LKCommonUtil.checkPassword1(passWord) || TextUtils.isEmpty(phoneNum) || s!!.length != 6 || TextUtils.isEmpty(passWord) || passWord!!.length <= 5 || !LKStringUtil.isPhoneNumber(phoneNum)) {
                        viewDelegate?.setCompleteBtnBg(false)
                        return
                    }
                    viewDelegate?.setCompleteBtnBg(true)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        viewDelegate?.getPsdEditText()?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s?.toString())) {
                    viewDelegate?.setCompleteBtnBg(false)
                    viewDelegate?.showPsdIcon(false)
                } else {
                    viewDelegate?.showPsdIcon(true)
                    val phonenum = viewDelegate?.getPhoneNum()
                    val code = viewDelegate?.getCode()
                    // The password-side rule is the same, and this watcher also shows or hides the
                    // password icon depending on whether the field is empty.
                    if (!LKCommonUtil.checkPassword1(s?.toString()) || TextUtils.isEmpty(phonenum) || s!!.length <= 5 || TextUtils.isEmpty(code) || code!!.length != 6 || !LKStringUtil.isPhoneNumber(phonenum)) {
                        viewDelegate?.setCompleteBtnBg(false)
                        return
                    }
                    viewDelegate?.setCompleteBtnBg(true)

                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }


    /**
     * 切换密码明文/密文显示
     */
    private val psdLookListener = object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            if (isChecked) {
                // The visible mode uses the visible-password variation alone, while the hidden
                // mode combines the text class with the password variation. In both modes the
                // cursor is then set after the last character of the current text.
                viewDelegate?.getPsdEditText()?.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                viewDelegate?.getPsdEditText()?.setSelection("${viewDelegate?.getPsdEditText()?.text}".length)
                viewDelegate?.getCheckView()?.setBackgroundResource(R.mipmap.icon_pas_show)
            } else {
                viewDelegate?.getPsdEditText()?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                viewDelegate?.getPsdEditText()?.setSelection("${viewDelegate?.getPsdEditText()?.text}".length)
                viewDelegate?.getCheckView()?.setBackgroundResource(R.mipmap.icon_pas_hide)
            }
        }
    }

    override fun getData(resultObj: BaseResponseObj<*>?) {
        super.getData(resultObj)
        // A code reply disables the get-code button before the countdown starts, which stops
        // repeat requests while it runs. A password-change reply ends the screen.
        if (resultObj is GetXiuGaiPsdCodeResponseObj) {
            viewDelegate.setObtainVerificationCodeCanClick(false)
            obtainVerificationCodeCountdown()
        } else if (resultObj is ChangePsdResponseObj) {
            finish()
        }

    }

    /**
     * Adds an LKHttp interceptor that puts an "accessToken" header from UserInfoManageUtil on each
     * outgoing request. If building the header throws a NullPointerException, it is logged and the
     * request goes ahead unchanged without the header.
     */
    private fun setHttpHead() {
        LKHttp.init().addIntercepter(object : InterceptorWrap() {
            @Throws(IOException::class)
            override fun interceptWrap(chain: Interceptor.Chain): Response {
                var request = chain.request()
                try {
                    val token = UserInfoManageUtil.getToken()
                    request = request.newBuilder()
                            .addHeader("accessToken", token)
                            .build()
                } catch (e: NullPointerException) {
                    LogOperate.e("请求拦截器空指针", e)
                }

                return chain.proceed(request)
            }
        }, true)
    }


    override fun getBadCode(resultObj: BaseResponseObj<*>?) {
        super.getBadCode(resultObj)
        // A null failure reply shows nothing; otherwise the server's statusMessage is shown as a
        // short toast.
        if (resultObj == null) return
        LKToastUtil.showToastShort(resultObj.statusMessage)
    }

    /**
     * 获取验证码倒计时
     */
    private fun obtainVerificationCodeCountdown() {
        // Cancelling the old timer first stops two timers from writing to the button text at the
        // same time.
        countDownCancel()
        countDown = BaseCountDownTimer(60, 1, object : BaseCountDownTimer.CountDownTimerInterface {
            override fun onTick(millisUntilFinished: Long) {
                // The remaining time is shown in whole seconds with integer division, so 59999 ms
                // or 59000 ms both display "59s".
                viewDelegate?.setObtainVerificationCodeText("${millisUntilFinished / 1000}s")
            }

            override fun onFinish() {
                // Only clickability is restored here; the label keeps whatever text the last tick
                // set unless the delegate changes it.
                viewDelegate?.setObtainVerificationCodeCanClick(true)
            }
        })
        countDown?.start()
    }


    private fun countDownCancel() {
        if (countDown != null) {
            countDown?.cancel()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so its callbacks do not reach the delegate of a destroyed activity.
        countDownCancel()
    }
}
