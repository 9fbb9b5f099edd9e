/*
 * Home tab that shows the server time and routes the sign-in or roll-call entry by the user's
 * role. initView pushes the starting time of 0 and picks the sign or roll-call mode. Each onResume
 * fetches the server time through GetTimeUtil; its callback stores the time and posts message 10,
 * and onHandleMsg then passes the stored value to the delegate. Clicking ll_fm_homeQd opens
 * SignInActivity for role 0 and TheRollCallActivity for role 1.
 */
package cc.vv.basketball.home.fragment

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.support.annotation.RequiresApi
import android.view.View
import cc.vv.baselibrary.util.UserInfoManageUtil
import cc.vv.basketball.home.R
import cc.vv.basketball.home.activity.SignInActivity
import cc.vv.basketball.home.activity.TheRollCallActivity
import cc.vv.basketball.home.binder.HomeBinder
import cc.vv.basketball.home.delegate.HomeFragmentDelegate
import cc.vv.basketball.home.inter.ServerTimeInterface
import cc.vv.basketball.home.server.GetTimeUtil
import cc.vv.mvp.binder.BaseDataBinder
import cc.vv.mvp.fragment.BaseFragmentMVP

/**
 * Desc:首页(签到,点名)
 */

class HomeFragment : BaseFragmentMVP<HomeFragmentDelegate>() {

    /**
     * Stays 0 until the first server callback; both initView and onHandleMsg read it.
     */
    private var serverTime: Long= 0

    override fun getDataBinder(): BaseDataBinder<*, *>? = HomeBinder()

    override fun getDelegateClass(): Class<HomeFragmentDelegate> =
            HomeFragmentDelegate::class.java

    override fun onHandleMsg(msg: Message?) {
        super.onHandleMsg(msg)
        val what = msg?.what
        // Only what 10, sent by the time callback in onResume, refreshes the view; other messages
        // go only to super.
        if (what != null && what == 10) {
            viewDelegate?.setData(serverTime)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun bindEvenListener() {
        viewDelegate?.setOnClickListener(View.OnClickListener {
            //总的判断在这.

            //进入移动端显示 签到.
            var userInfo = UserInfoManageUtil.getUserInfo()
            // The role is read at click time, so the current user counts; a null user or any other
            // role opens nothing.
            if (userInfo?.role == 0){
                var intent = Intent(activity, SignInActivity::class.java)
                this@HomeFragment.startActivity(intent)
            }else if(userInfo?.role == 1){
                var intent = Intent(activity, TheRollCallActivity::class.java)
                this@HomeFragment.startActivity(intent)
            }
        }, R.id.ll_fm_homeQd)

    }
    override fun onResume() {
        super.onResume()
        GetTimeUtil()
                .serverTime(object : ServerTimeInterface { //拿服务器的
                    override fun serverTime(time: Long) {
                        serverTime = time
                        // The value is stored before the message is sent, so onHandleMsg reads the
                        // new time.
                        handler.sendEmptyMessage(10)
                    }
                })
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        viewDelegate?.setData(serverTime)
        var userInfo = UserInfoManageUtil.getUserInfo()
        // Role 0 passes true and role 1 passes false; for a null user or any other role
        // setSignOrDm is not called.
        if (userInfo?.role == 0) viewDelegate.setSignOrDm(true) else if (userInfo?.role == 1) viewDelegate.setSignOrDm(false)
    }
}
