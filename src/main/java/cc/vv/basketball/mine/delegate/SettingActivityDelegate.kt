/*
 * Owns the settings layout's views: the top bar gets its title and click callbacks, and the phone
 * text view gets the number the activity passes in.
 */
package cc.vv.basketball.mine.delegate

import android.widget.TextView
import cc.vv.baselibrary.view.BaseTopBarView
import cc.vv.basketball.mine.R
import cc.vv.mvp.delegate.BaseAppDelegate

class SettingActivityDelegate : BaseAppDelegate() {


    override fun initWidget() {

    }

    override fun initLayoutRes(): Int {
        return R.layout.activity_setting
    }

    fun setTopBarTitle(topBarTitle: String) {
        val btv = getView<BaseTopBarView>(R.id.btv_set_topBar)
        btv?.setTitle(topBarTitle)
    }

    fun setTitleBackBtnOnClick(event: BaseTopBarView.EventInterface) {
        val topBarView = getView<BaseTopBarView>(R.id.btv_set_topBar)
        topBarView?.setEventInterface(event)
    }

    fun setPhone(phone: String?) {
        val tvTel = getView<TextView>(R.id.tv_set_tel)
        // A null phone leaves the field showing no text.
        tvTel?.text = phone
    }

}
