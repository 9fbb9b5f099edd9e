/*
 * Drives the password login screen. It prefills the phone from stored user info and enables submit
 * only while the phone passes LKStringUtil.isPhoneNumber and the password has at least six
 * characters. On submit it validates again and passes the phone and the MD5 of the password to
 * LoginActivityServer.loginPsd. Results come back through getData and getBadCode. A
 * LoginResponseObj with data stores the user, adds a token header interceptor when an access token
 * exists, and opens the main screen.
 */
package cc.vv.basketball.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.CompoundButton
import cc.vv.baselibrary.bean.base.BaseResponseObj
import cc.vv.baselibrary.bean.response.SendCodeResponseObj
import cc.vv.baselibrary.global.UserInfoSharePreKey
import cc.vv.baselibrary.util.LKCommonUtil
import cc.vv.baselibrary.util.LKPrefUtil
import cc.vv.baselibrary.util.LKToastUtil
import cc.vv.baselibrary.util.MD5
import cc.vv.baselibrary.util.UserInfoManageUtil
import cc.vv.basketball.R
import cc.vv.basketball.api.LoginApi
import cc.vv.basketball.binder.AppMainTableHostDataBinder
import cc.vv.basketball.delegate.LoginPsdActivityDelegate
import cc.vv.basketball.find.activity.WebDetailActivity
import cc.vv.basketball.find.globle.IntentFindKey
import cc.vv.basketball.module.resp.LoginResponseObj
import cc.vv.basketball.server.LoginActivityServer
import cc.vv.lkbasecomponent.http.LKHttp
import cc.vv.lkbasecomponent.http.lib.wrap.InterceptorWrap
import cc.vv.lkbasecomponent.util.LKStringUtil
import cc.vv.lklibrary.log.LogOperate
import cc.vv.mvp.activity.BaseActivityMVP
import cc.vv.mvp.binder.BaseDataBinder
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 *  密码登陆
 */
class LoginPsdActivity : BaseActivityMVP<LoginPsdActivityDelegate>() {

    /**
     * The clear icon shows only when a stored phone exists. The submit disable is posted 100 ms
     * later, so it runs after the current setup work and the screen opens with submit disabled
     * even if something enabled it in the meantime.
     */
    override fun initData() {
        if(TextUtils.isEmpty(UserInfoManageUtil.getPhone())){
            viewDelegate?.showClearnIcon(false)
        }else{
            viewDelegate?.showClearnIcon(true)
        }

        viewDelegate?.setPhone(UserInfoManageUtil.getPhone())

        viewDelegate?.setLineBottom()

        handler.postDelayed({
            viewDelegate?.setSubmitTrue(false)
        },100)

    }

    /**
     * Changing inputType can move the cursor, so each branch moves the selection back to the end
     * of the current text and swaps the eye icon to match.
     */
    private val psdLookListener = object : CompoundButton.OnCheckedChangeListener{
        override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
            if(isChecked){
                viewDelegate?.pseEditText?.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                viewDelegate?.pseEditText?.setSelection(viewDelegate?.pseEditText?.text.toString().length)
                viewDelegate?.checkView?.setBackgroundResource(R.mipmap.icon_pas_show)
            }else{
                // Hidden mode combines TYPE_CLASS_TEXT with the password variation, while the
                // visible branch sets its variation alone.
                viewDelegate?.pseEditText?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                viewDelegate?.pseEditText?.setSelection(viewDelegate?.pseEditText?.text.toString().length)
                viewDelegate?.checkView?.setBackgroundResource(R.mipmap.icon_pas_hide)
            }
        }
    }

    override fun bindEvenListener() {

        viewDelegate?.setImageOnCheckListerner(psdLookListener)

        //登陆按钮
        viewDelegate?.setOnClickListener(View.OnClickListener {
            // Checks run in order: phone format, then a length of at least six, then
            // LKCommonUtil.checkPassword1. The first failure shows its toast and stops. For
            // example, a valid phone with the 5-character password "abc12" stops at the length
            // message and is never sent.
            val phone =  viewDelegate!!.phoneNum
            val psd = viewDelegate!!.password

            if (!LKStringUtil.isPhoneNumber(phone)) {
                LKToastUtil.showToastShort("请输入正确的手机号码")
            } else {
                if (TextUtils.isEmpty(psd) || psd.length < 6 ) {
                    LKToastUtil.showToastShort("请输入6位以上密码")
                }else if(!LKCommonUtil.checkPassword1(psd)){
                    LKToastUtil.showToastShort("请输入6-16位数字字母组合密码")
                } else {
                    // The phone is saved to preferences before the request goes out, so it stays
                    // stored even if login later fails. Only the MD5 hash of the password leaves
                    // this screen.
                    LKPrefUtil.putString(UserInfoSharePreKey.USER_TEL_PHONE, phone)
                    LoginActivityServer.loginPsd(phone,MD5.md5(psd),true)
                }
            }
        }, R.id.rl_login_submit)

        viewDelegate?.setOnClickListener(View.OnClickListener {
            viewDelegate?.cleanPhone()
        }, R.id.iv_login_clean)

        //手机号输入框
        viewDelegate?.phoneEdittext?.addTextChangedListener(object: TextWatcher {
            // Submit is enabled only when this text is a valid phone and the password has six or
            // more characters. This is looser than the click handler, which also runs
            // checkPassword1. Emptying the field only hides the clear icon and leaves the submit
            // state as it was.
            override fun afterTextChanged(s: Editable?) {
                if(TextUtils.isEmpty(s?.toString())){
                    viewDelegate?.showClearnIcon(false)
                }else{
                    viewDelegate?.showClearnIcon(true)

                    val pwd = viewDelegate?.password
                    if(pwd!=null && pwd.length>=6 && LKStringUtil.isPhoneNumber(s?.toString())){
                        viewDelegate?.setLoginText(true)
                        viewDelegate?.setSubmitTrue(true)
                    }else{
                        viewDelegate?.setLoginText(false)
                        viewDelegate?.setSubmitTrue(false)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })


        //密码输入框
        viewDelegate?.codeEdittext?.addTextChangedListener(object: TextWatcher {
            // This mirrors the phone watcher, taking the password from the edited text and the
            // phone from the delegate. Emptying the password hides the eye icon and likewise
            // leaves submit unchanged.
            override fun afterTextChanged(s: Editable?) {
                if(TextUtils.isEmpty(s?.toString())){
                    viewDelegate?.showPsdIcon(false)
                }else{
                    viewDelegate?.showPsdIcon(true)

                    if(LKStringUtil.isPhoneNumber(viewDelegate?.phoneNum) && s!=null && s.length>=6){
                        viewDelegate?.setLoginText(true)
                        viewDelegate?.setSubmitTrue(true)
                    }else{
                        viewDelegate?.setLoginText(false)
                        viewDelegate?.setSubmitTrue(false)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })



        viewDelegate?.setOnClickListener(View.OnClickListener {
            val intent = Intent()
            intent.setClass(this, WebDetailActivity::class.java)
            // The page URL passed to WebDetailActivity is LoginApi.h5ServicesXY.
            intent.putExtra(IntentFindKey.INTENT_KEY_WEB_URL, LoginApi.h5ServicesXY)
            startActivity(intent)
        },R.id.tv_login_xy)


        viewDelegate?.setOnClickListener(View.OnClickListener {
            val intent = Intent()
            intent.setClass(this, PhoneRegisterActivity::class.java)
            // The forgotten-password link reuses PhoneRegisterActivity and passes it "type" = 1.
            intent.putExtra("type",1)
            startActivity(intent)
        },R.id.tv_login_forgetPsd)


        //切换到验证码登录
        viewDelegate?.setOnClickListener(View.OnClickListener {
            val intent = Intent()
            intent.setClass(this, LoginActivity::class.java)
            startActivity(intent)
        },R.id.tv_login_codeLogin)


    }


    override fun getDelegateClass(): Class<LoginPsdActivityDelegate> {
        return LoginPsdActivityDelegate::class.java
    }

    override fun getDataBinder(): BaseDataBinder<*, *> {
        return AppMainTableHostDataBinder()
    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
    }

    /**
     * 跳转到主页
     */
    private fun intentAppMainActivity(){
        // CLEAR_TOP with SINGLE_TOP reuses an existing AppMainActivity in the task instead of
        // stacking a new one, and removes activities above it. exit(2) and finish() then close
        // this screen.
        val intent = Intent(this, AppMainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
        exit(2)
        finish()
    }

    /**
     * SendCodeResponseObj is accepted but ignored. For LoginResponseObj, the login flag and user
     * are saved before the interceptor is added, because the interceptor reads the token from
     * UserInfoManageUtil on each request. A null data payload leaves the user on this screen with
     * no message.
     */
    override fun getData(obj: BaseResponseObj<*>?) {
        super.getData(obj)
        if (obj != null) {
            when(obj){
                is SendCodeResponseObj->{

                }
                is LoginResponseObj->{
                    val user = obj.data
                    if(user!=null){
                        UserInfoManageUtil.saveLogin(true)
                        UserInfoManageUtil.saveUserInfo(user!!)

                        val token = user!!.mvpToken
                        // The header interceptor is added only when the response has a non-empty
                        // access token. Navigation to the main screen happens either way.
                        if(!TextUtils.isEmpty(token?.accesstoken)){
                            setHttpHead()
                        }

                        intentAppMainActivity()
                    }
                }
            }
        }
    }



    /**
     * Any non-null failure response shows its statusMessage as a toast. A SendCodeResponseObj is
     * also logged first.
     */
    override fun getBadCode(obj: BaseResponseObj<*>?) {
        super.getBadCode(obj)
        if (obj != null) {
            when(obj){
                is SendCodeResponseObj->{
                    Log.e("lk_chen","result==aaaa")
                }
            }
            LKToastUtil.showToastShort(obj.statusMessage)
        }
    }

    /**
     * 配置请求头信息
     */
    private fun setHttpHead() {
        // The interceptor is registered on LKHttp and adds an accessToken header to each outgoing
        // request. The token is read per request rather than captured here, so a token saved later
        // is picked up. A NullPointerException while building the header is logged, and the
        // request continues without it.
        LKHttp.init().addIntercepter(object : InterceptorWrap() {
            @Throws(IOException::class)
            override fun interceptWrap(chain: Interceptor.Chain): Response {
                var original: Request = chain.request()
                try {
                    val token = UserInfoManageUtil.getToken()
                    //添加公共的token请求参数
                    original = original.newBuilder()
                            .addHeader("accessToken",token)
                            .build()
                } catch (e: NullPointerException) {
                    LogOperate.e("请求拦截器空指针", e)
                }

                // The request is always forwarded, with or without the header. IOExceptions from
                // proceed propagate as declared.
                return chain.proceed(original) //返回经过处理的原生请求
            }

        }, true)
    }

}
