/*
 * Shows a splash image loaded from the app's assets. After one second it sends the user to
 * AppMainActivity if UserInfoManageUtil reports a login, and to the password login screen if not.
 * Both routes start the target with clear-top and single-top flags, then finish the splash so it
 * does not stay in the back stack.
 */
package cc.vv.basketball.activity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.ImageView
import cc.vv.baselibrary.activity.BaseActivity
import cc.vv.baselibrary.bean.PublicViewHolder
import cc.vv.baselibrary.bean.base.BaseResponseObj
import cc.vv.baselibrary.util.UserInfoManageUtil
import cc.vv.basketball.R
import cc.vv.lkimagecomponent2.LKImage
import cc.vv.lkimagecomponent2.lib.mode.ScaleMode

class WelcomeActivity : BaseActivity() {

    override fun getData(obj: BaseResponseObj<*>?) {
        super.getData(obj)
    }

    /**
     * On Lollipop and later, every handled message lays the content out behind the status bar and
     * makes that bar transparent. Earlier versions keep the default bar.
     */
    override fun onHandleMsg(msg: Message?) {
        super.onHandleMsg(msg)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        LKImage.load().scale(ScaleMode.CENTER_CROP).loadAsserts("icon_welcome.png")
                .into(findViewById<ImageView>(R.id.iv_wa_picWelcome))

        // The activity's handler, which onDestroy clears; routing runs one second after the splash
        // image is requested.
        handler.postDelayed({ this.intentActivity() }, 1000)
    }

    /**
     * The login check runs when the delayed post fires, not when the view is built, so it sees the
     * state one second after initView.
     */
    private fun intentActivity() {
        if (UserInfoManageUtil.isLogin()) {
            intentAppMainActivity()
        } else {
            intentLoginActivity()
        }
    }

    private fun intentLoginActivity() {
        // With clear-top and single-top, an existing LoginPsdActivity in the task is brought
        // forward and everything above it is removed. That instance receives the intent instead of
        // being recreated.
        val intent = Intent(this, LoginPsdActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
        this@WelcomeActivity.finish()
    }

    private fun intentAppMainActivity() {
        val intent = Intent(this, AppMainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
        this@WelcomeActivity.finish()
    }



    override fun baseOnClick(viewId: Int) {

    }

    override fun initLayoutRes(): Int {
        return R.layout.activity_welcome
    }

    override fun initViewHolderObject(): PublicViewHolder? {
        return null
    }



}
