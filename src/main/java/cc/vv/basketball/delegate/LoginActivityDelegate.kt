/*
 * Wraps the views of the code-login screen. It reads and fills the phone and code fields, checks
 * the phone format, and toggles the get-code button, the clear icon and the submit button. Views
 * are looked up by id on every call rather than cached, so each method works on whatever the
 * inflated layout currently holds.
 */
package cc.vv.basketball.delegate

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cc.vv.baselibrary.util.Editable
import cc.vv.baselibrary.util.ColorUtil
import cc.vv.baselibrary.view.BaseTopBarView
import cc.vv.basketball.R
import cc.vv.lkbasecomponent.util.LKStringUtil
import cc.vv.mvp.delegate.BaseAppDelegate

class LoginActivityDelegate : BaseAppDelegate() {
    override fun initLayoutRes(): Int {
        return R.layout.activity_login
    }

    override fun initWidget() {

    }

    fun setTopBarTitle(topBarTitle: String?) {
        val view = getView(R.id.btv_loginCode_topBar) as BaseTopBarView?
        view?.setTitle(topBarTitle)
    }

    fun setTitleBackBtnOnClick(event: BaseTopBarView.EventInterface) {
        val view = getView(R.id.btv_loginCode_topBar) as BaseTopBarView?
        view?.setEventInterface(event)
    }

    /**
     * After filling the field, the cursor goes to the end of the text, for example position 11 for
     * an 11-character value. An empty value leaves the selection as it was.
     */
    fun setPhone(telPhone: String) {
        val mPhone = getView(R.id.et_loginCode_phone) as TextView
        mPhone.text = telPhone
        if (!TextUtils.isEmpty(telPhone)) {
            (getView(R.id.et_loginCode_phone) as EditText).setSelection(telPhone.length)
        }
    }

    /**
     * Spaces at both ends are trimmed, so a field holding only spaces reads as empty.
     */
    val phoneNum: String
        get() {
            val mPhone = getView(R.id.et_loginCode_phone) as TextView?
            return mPhone?.text.toString().trim()
        }

    val code: String
        get() {
            val mCode = getView(R.id.et_loginCode_code) as TextView?
            return mCode?.text.toString().trim()
        }

    /**
     * Validates the trimmed phone text against LKStringUtil's phone-number rule.
     */
    fun checkLegalityAccountText(): Boolean {
        return LKStringUtil.isPhoneNumber(phoneNum)
    }

    /**
     * Clickability is toggled on the surrounding layout, not on the text view, which only changes
     * its colour and label. Disabling sets the label to 60s, and later label changes go through
     * setObtainVerificationCodeText.
     */
    fun setObtainVerificationCodeCanClick(canClick: Boolean) {
        val mCodeButton = getView(R.id.tv_loginCode_code) as TextView
        val mLayout = getView(R.id.rl_loginCode_getCode) as RelativeLayout
        if (canClick) {
            mLayout.isClickable = true
            mCodeButton.setTextColor(ColorUtil.setBCColor(R.color.color_A447DB))
            setObtainVerificationCodeText("获取验证码")
        } else {
            mLayout.isClickable = false
            mCodeButton.setTextColor(ColorUtil.setBCColor(R.color.color_999999))
            setObtainVerificationCodeText("60s")
        }
    }

    fun setObtainVerificationCodeText(text: String) {
        val mCodeButton = getView(R.id.tv_loginCode_code) as TextView?
        mCodeButton?.text = text
    }

    fun cleanPhone() {
        val mPhone = getView(R.id.et_loginCode_phone) as TextView?
        mPhone?.text = "".Editable()
    }

    /**
     * Unlike the getters above, these casts are not null-checked, so the layout must contain both
     * fields.
     */
    val phoneEdittext: EditText
        get() = getView(R.id.et_loginCode_phone) as EditText

    val codeEdittext: EditText
        get() = getView(R.id.et_loginCode_code) as EditText

    fun showClearnIcon(isShow: Boolean) {
        val mClean = getView(R.id.iv_loginCode_clean) as ImageView?
        if (isShow) {
            mClean?.visibility = View.VISIBLE
        } else {
            mClean?.visibility = View.GONE
        }
    }

    /**
     * Sets the selected state, which a state-based drawable or colour can react to. It does not
     * change clickability; setSubmitTrue does that.
     */
    fun setLoginText(isSelect: Boolean) {
        val mLogin = getView(R.id.tv_loginCode_btnloginCode) as TextView?
        mLogin?.isSelected = isSelect
    }

    fun setSubmitTrue(isClick: Boolean) {
        val mSubmit = getView(R.id.rl_loginCode_submit) as RelativeLayout?
        mSubmit?.isClickable = isClick
    }

}
