/*
 * Wraps the views of the password-login screen: the phone and password fields, the
 * iv_login_lookPsd checkbox, a clear icon, the tv_login_xy text and the submit container. Like the
 * code-login delegate, it finds each view by id on every call.
 */
package cc.vv.basketball.delegate

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cc.vv.baselibrary.util.Editable
import cc.vv.basketball.R
import cc.vv.lkbasecomponent.util.LKStringUtil
import cc.vv.mvp.delegate.BaseAppDelegate

class LoginPsdActivityDelegate : BaseAppDelegate() {
    override fun initLayoutRes(): Int {
        return R.layout.activity_login_psd
    }

    override fun initWidget() {

    }

    /**
     * Fills the phone field and, for non-empty input, puts the cursor after the last character.
     */
    fun setPhone(telPhone: String) {
        val mPhone = getView(R.id.et_login_phone) as TextView
        mPhone.text = telPhone
        if (!TextUtils.isEmpty(telPhone)) {
            (getView(R.id.et_login_phone) as EditText).setSelection(telPhone.length)
        }
    }

    val phoneNum: String
        get() {
            val mPhone = getView(R.id.et_login_phone) as TextView?
            return mPhone?.text.toString().trim()
        }

    /**
     * Returns the trimmed password, so spaces at either end are dropped.
     */
    val password: String
        get() {
            val mPSD = getView(R.id.et_login_psd) as TextView?
            return mPSD?.text.toString().trim()
        }

    fun checkLegalityAccountText(): Boolean {
        return LKStringUtil.isPhoneNumber(phoneNum)
    }

    fun cleanPhone() {
        val mPhone = getView(R.id.et_login_phone) as TextView?
        mPhone?.text = "".Editable()
    }

    val phoneEdittext: EditText
        get() = getView(R.id.et_login_phone) as EditText

    /**
     * codeEdittext and pseEditText both return the same password field. checkView is the same
     * checkbox that setImageOnCheckListerner and showPsdIcon act on.
     */
    val codeEdittext: EditText
        get() = getView(R.id.et_login_psd) as EditText

    /**
     * The listener fires on every check change of the iv_login_lookPsd box. Any effect on the
     * password field is left to the listener.
     */
    fun setImageOnCheckListerner(listener: CompoundButton.OnCheckedChangeListener) {
        val look = getView(R.id.iv_login_lookPsd) as CheckBox?
        look?.setOnCheckedChangeListener(listener)
    }

    val pseEditText: EditText
        get() = getView(R.id.et_login_psd) as EditText

    val checkView: CheckBox
        get() = getView(R.id.iv_login_lookPsd) as CheckBox

    fun showClearnIcon(isShow: Boolean) {
        val mClean = getView(R.id.iv_login_clean) as ImageView?
        if (isShow) {
            mClean?.visibility = View.VISIBLE
        } else {
            mClean?.visibility = View.GONE
        }
    }

    /**
     * Hides or shows the iv_login_lookPsd checkbox itself, not the password text.
     */
    fun showPsdIcon(isShow: Boolean) {
        val mPsdIcon = getView(R.id.iv_login_lookPsd) as CheckBox?
        if (isShow) {
            mPsdIcon?.visibility = View.VISIBLE
        } else {
            mPsdIcon?.visibility = View.GONE
        }
    }

    fun setLineBottom() {
        val xy = getView(R.id.tv_login_xy) as TextView
        // Adds underline to the paint's other flags (anti-aliasing among them).
        xy.paint.flags = xy.paint.flags or Paint.UNDERLINE_TEXT_FLAG
    }

    fun setLoginText(isSelect: Boolean) {
        val mLogin = getView(R.id.tv_login_btnLogin) as TextView?
        mLogin?.isSelected = isSelect
    }

    /**
     * Only clickability changes here. The selected look is set separately through setLoginText.
     */
    fun setSubmitTrue(isClick: Boolean) {
        val mSubmit = getView(R.id.rl_login_submit) as RelativeLayout?
        mSubmit?.isClickable = isClick
    }

}
