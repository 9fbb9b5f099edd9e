/*
 * Binds the phone registration screen's views to calls from its activity. Setters push state into
 * the views: the top bar, the clear and password-visibility icons, the get-code button, the
 * password labels and the complete button. Getters read the trimmed text of the phone, code and
 * password fields, or hand out those field views so the caller can attach its own listeners. The
 * delegate keeps no state of its own and looks each view up by id on every call.
 */
package cc.vv.basketball.delegate

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cc.vv.baselibrary.util.ColorUtil
import cc.vv.baselibrary.util.Editable
import cc.vv.baselibrary.view.BaseTopBarView
import cc.vv.basketball.R
import cc.vv.lkbasecomponent.util.LKStringUtil
import cc.vv.mvp.delegate.BaseAppDelegate

class PhoneRegisterActivityDelegate : BaseAppDelegate() {
    /**
     * Nothing is prepared up front, because every method finds its view again by id when it runs.
     */
    override fun initWidget() {
    }

    override fun initLayoutRes(): Int {
        return R.layout.activity_register_phone
    }

    /**
     * 设置topbar的文字
     */
    fun setTopBarTitle(topBarTitle: String?) {
        val title = getView<BaseTopBarView>(R.id.btv_arP_topBar)
        title?.title = topBarTitle
    }

    /**
     * 设置标题栏的点击事件
     */
    fun setTitleBackBtnOnClick(event: BaseTopBarView.EventInterface) {
        getView<BaseTopBarView>(R.id.btv_arP_topBar)?.setEventInterface(event)
    }

    /**
     * 设置复选框的监听器
     */
    fun setImageOnCheckListerner(listener: CompoundButton.OnCheckedChangeListener) {
        // This is the same checkbox that getCheckView returns and showPsdIcon hides or shows.
        getView<CheckBox>(R.id.iv_arP_psdLook)?.setOnCheckedChangeListener(listener)
    }

    /**
     * 显示或隐藏清除键
     */
    fun showClearnIcon(isShow:Boolean){
        val iv=getView<ImageView>(R.id.iv_arP_clean)
        if (isShow){
            iv?.visibility=View.VISIBLE
        }else {
            iv?.visibility=View.GONE
        }
    }

    /**
     * 显示或隐藏密码可见切换键
     */
    fun showPsdIcon(isShow:Boolean){
        val view=getView<CheckBox>(R.id.iv_arP_psdLook)
        if (isShow){
            view?.visibility=View.VISIBLE
        }else{
            view?.visibility=View.GONE
        }
    }


    /**
     * 获取手机号码
     */
    fun getPhoneNum(): String {
        return getView<TextView>(R.id.et_arP_phoneNum)?.text.toString().trim()
    }

    /**
     * 获取验证码
     */
    fun getCode(): String {
        return getView<TextView>(R.id.et_arP_code)?.text.toString().trim()
    }

    /**
     * 获取密码
     */
    fun getPassWord(): String {
        return getView<TextView>(R.id.et_arP_passWord)?.text.toString().trim()
    }

    /**
     * 校验手机号的合法性
     */
    fun checkLegalityAccountText(): Boolean {
        // Validity is decided entirely by LKStringUtil.isPhoneNumber on the trimmed text of
        // et_arP_phoneNum. True is returned only when that check accepts the text.
        if (!LKStringUtil.isPhoneNumber(getPhoneNum())) {
            return false
        }
        return true
    }

    /**
     * 设置获取验证码的状态
     */
    fun setObtainVerificationCodeCanClick(canClick: Boolean) {
        // When disabled, the button stops taking clicks, turns grey and reads "60s". When enabled,
        // it turns clickable, uses color_A447DB and reads "获取验证码" again.
        // setObtainVerificationCodeText changes only the label and leaves clickability and colour
        // as they are.
        val tv = getView<TextView>(R.id.tv_arP_getCode)
        if (canClick) {
            tv.isClickable = true
            tv.setTextColor(ColorUtil.setBCColor(R.color.color_A447DB))
            setObtainVerificationCodeText("获取验证码")
        } else {
            tv.isClickable = false
            tv.setTextColor(ColorUtil.setBCColor(R.color.color_999999))
            setObtainVerificationCodeText("60s")
        }
    }

    /**
     * 设置获取验证码的文字
     */
    fun setObtainVerificationCodeText(text: String) {
        getView<TextView>(R.id.tv_arP_getCode)?.text = text
    }

    /**
     * 获取电话输入框
     */
    fun getPhoneEdittext(): EditText {
        return getView(R.id.et_arP_phoneNum)
    }

    /**
     * 获取验证码输入框
     */
    fun getCodeEdittext(): EditText {
        return getView(R.id.et_arP_code)
    }

    /**
     * 获取密码输入框
     */
    fun getPsdEditText(): EditText {
        return getView(R.id.et_arP_passWord)
    }

    /**
     * 获取密码可见复选框
     */
    fun getCheckView(): CheckBox {
        return getView(R.id.iv_arP_psdLook)
    }

    /**
     * 设置电话
     */
    fun setPhoneNum(phone: String?) {
        // The editable field is hidden and the read-only label shows the number. The same number
        // is still written into the hidden EditText, so getPhoneNum keeps returning it.
        val editView = getView<EditText>(R.id.et_arP_phoneNum)
        val textView = getView<TextView>(R.id.tv_arP_phoneNum)

        editView?.visibility = View.GONE
        textView?.visibility = View.VISIBLE
        textView?.text = phone
        // A null phone clears the EditText instead of wrapping a string.
        editView?.setText(if (phone != null) phone.Editable() else null)
    }

    /**
     * 清除电话
     */
    fun cleanPhone(){
        // After this, getPhoneNum returns an empty string.
        getView<TextView>(R.id.et_arP_phoneNum)?.text = "".Editable()
    }


    /**
     * 设置修改密码
     */
    fun setChangePsd(type:Int){
        val psdView=getView<TextView>(R.id.tv_arP_psd)
        val psdView1=getView<TextView>(R.id.tv_arP_psd1)
        // For type 2 the label reads "新密码" and tv_arP_psd1 is GONE, so it takes no space. Any
        // other type reads "密码" and makes it INVISIBLE, so its space is kept.
        if (type==2){
            psdView.text="新密码"
            psdView1.visibility= View.GONE
        }else{
            psdView.text="密码"
            psdView1.visibility= View.INVISIBLE
        }
    }

    /**
     * 设置完成的背景
     */
    fun setCompleteBtnBg(isSelect:Boolean){
       // Only the selected flag changes here, and the layout's resources decide how that looks.
       getView<TextView>(R.id.tv_arP_complete)?.isSelected=isSelect
    }

}
