/*
 * Settings screen: initData reads the stored user to fill the phone field, wires the top bar's
 * left button to close the screen, opens the password screen with that phone, and opens an exit
 * dialog that is handed the activity's handler. When message 7 reaches onHandleMsg, the screen
 * calls exitApp, clears the stored user data, then routes to the login screen. The delegate owns
 * the views, and the activity only decides what goes into them.
 */
package cc.vv.basketball.mine.activity

import android.os.Bundle
import android.os.Message
import android.view.View
import cc.vv.baselibrary.global.UserInfoSharePreKey
import cc.vv.baselibrary.util.LKPrefUtil
import cc.vv.baselibrary.util.UserInfoManageUtil
import cc.vv.baselibrary.util.router.RouterIntentUtil
import cc.vv.baselibrary.view.BaseTopBarView
import cc.vv.basketball.mine.R
import cc.vv.basketball.mine.binder.MineBinder
import cc.vv.basketball.mine.delegate.SettingActivityDelegate
import cc.vv.basketball.mine.server.AvatarOperationServer
import cc.vv.mvp.activity.BaseActivityMVP
import cc.vv.mvp.binder.BaseDataBinder

class SettingActivity : BaseActivityMVP<SettingActivityDelegate>() {
    /**
     * Set only in initData and read later by the change-password click, so that click sends
     * whatever value initData found.
     */
    private var userPhone: String? = null

    override fun getDataBinder(): BaseDataBinder<*, *> {
        return MineBinder()
    }

    override fun getDelegateClass(): Class<SettingActivityDelegate> {
        return SettingActivityDelegate::class.java
    }


    override fun onHandleMsg(msg: Message?) {
        super.onHandleMsg(msg)
        //退出登录确认
        if (msg?.what == 7){
            exitApp()
            // Removes the stored user info, token and login info after exitApp and before the
            // login screen is opened.
            LKPrefUtil.clearSP(UserInfoSharePreKey.USERINFO_DATA, UserInfoSharePreKey.TOKEN, UserInfoSharePreKey.LOGIN_INFO)
            RouterIntentUtil.getInstance().intentLoginActivity(this)
        }

    }

    override fun initData() {
        viewDelegate?.setTopBarTitle("设置")
        //获取用户信息
        val userInfo = UserInfoManageUtil.getUserInfo()
        // Role 0 shows the parent's phone and role 1 the coach's phone. With no user or any other
        // role, userPhone stays null, and the password screen also receives null.
        if(userInfo != null && userInfo.role == 0){
            userPhone = userInfo.userInfo?.parentPhone
            viewDelegate?.setPhone(userPhone)
        }else if(userInfo != null && userInfo.role == 1){
            userPhone = userInfo.coachInfo?.phone
            viewDelegate?.setPhone(userPhone)

        }

        viewDelegate?.setTitleBackBtnOnClick(object :BaseTopBarView.EventInterface{
            override fun rightOnClick() {
            }

            override fun leftOnClick() {
                finish()
            }

            override fun leftCloseClick() {
            }

        })
        viewDelegate?.setOnClickListener(View.OnClickListener {
            RouterIntentUtil.getInstance().intentChangePsdActivity(this, userPhone)
        }, R.id.rl_set_changePsd)
        //退出事件
        viewDelegate?.setOnClickListener(View.OnClickListener {
            // This click only opens the dialog; the logout steps themselves run in onHandleMsg
            // when message 7 arrives.
            AvatarOperationServer.operationDialog(this, handler, "退出登录", "您确定要退出登录吗？")
        }, R.id.rl_set_exit)
    }

    override fun bindEvenListener() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
    }
}
