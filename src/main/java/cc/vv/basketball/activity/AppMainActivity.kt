/*
 * Main tabbed screen. It first makes the layout draw behind a transparent status bar. initData
 * then pushes a fresh tab model through notifyModelChanged, requests permissions and posts a
 * version-check request. The server reply comes back through getData, which hands the download
 * info to ApkDownloadServer. The back key exits only when pressed twice within 2000 ms, tracked
 * through firstClickTime.
 */
package cc.vv.basketball.activity

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import cc.vv.baselibrary.bean.base.BaseResponseObj
import cc.vv.baselibrary.http.BaseHttpRequest
import cc.vv.baselibrary.util.LKLogUtil
import cc.vv.baselibrary.util.UserInfoManageUtil
import cc.vv.baselibrary.util.download.ApkDownloadInfoObj
import cc.vv.baselibrary.util.download.request.AppVersionCheckingRequestObj
import cc.vv.baselibrary.util.download.response.AppVersionCheckingResponseObj
import cc.vv.baselibrary.view.imgselector.utils.LKPermissionUtil
import cc.vv.baselibrary.util.toast
import cc.vv.basketball.api.LoginApi
import cc.vv.basketball.bean.AppMainTabHostDataObj
import cc.vv.basketball.binder.AppMainTableHostDataBinder
import cc.vv.basketball.delegate.BaseTableHostDelegate
import cc.vv.basketball.server.ApkDownloadServer
import cc.vv.mvp.activity.BaseActivityMVP
import cc.vv.mvp.binder.BaseDataBinder

class AppMainActivity : BaseActivityMVP<BaseTableHostDelegate>() {

    /**
     * Time in milliseconds of the back press that opened the current exit window.
     */
    private var firstClickTime: Long = 0

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // setStatusBarColor exists only from Lollipop on, so older devices keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            // Layout-stable plus layout-fullscreen lets content extend under the status bar, which
            // the transparent color then shows through.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.setStatusBarColor(Color.TRANSPARENT)
        }
    }

    /**
     * The order here is: publish the tab model, then request permissions, then start the version
     * check, all on each call.
     */
    override fun initData() {
        val tabHostData = AppMainTabHostDataObj()
        notifyModelChanged(tabHostData)

        //权限申请
        LKPermissionUtil.getInstance().requestAll(this)

        //升级
        checkingApkVersion()
    }


    override fun initData(t: Bundle?) {
        super.initData(t)


    }

    override fun getDelegateClass(): Class<BaseTableHostDelegate> {
        return BaseTableHostDelegate::class.java
    }

    override fun getDataBinder(): BaseDataBinder<*, *> ? {
        return AppMainTableHostDataBinder()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // firstClickTime starts at 0, so the first press always shows the toast. A second
            // press under 2000 ms later exits. For example, presses at 10000 and 11500 exit, while
            // 10000 and 12500 only restart the window.
            return if (System.currentTimeMillis() - firstClickTime >= 2000) {
                "再按一次退出程序".toast()
                // 保存第一次点击时间
                firstClickTime = System.currentTimeMillis()
                // Returning false without calling super skips the default back handling, so the
                // screen stays open while the toast is shown.
                false
            } else {
                exitApp()//核心方法，退出系统
                finish()
                // Returning true consumes the back event after exitApp and finish have run.
                true
            }
        }
        // Keys other than back fall through to the default handling.
        return super.onKeyDown(keyCode, event)
    }

    override fun bindEvenListener() {

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * 检测更新启动
     */
    private fun checkingApkVersion() {
        val requestObj = AppVersionCheckingRequestObj()
        // The installed version code is sent so the server can compare it.
        val versionCode = UserInfoManageUtil.getVersionCode(this)
        requestObj.code = versionCode
        // The reply comes back asynchronously through getData below.
        BaseHttpRequest.postRequest(LoginApi.checkVersion, requestObj, AppVersionCheckingResponseObj::class.java, false)
    }

    /**
     * getData receives responses from every request this screen makes. Only the version-check
     * reply is acted on here.
     */
    override fun getData(responseObj: BaseResponseObj<*>?) {
        super.getData(responseObj)

        if (responseObj is AppVersionCheckingResponseObj) {
            var apkDownloadInfo: ApkDownloadInfoObj? = null
            try {
                // If the cast fails, the error is logged and apkDownloadInfo stays null. That null
                // is still passed to versionHasBeenUpdated.
                apkDownloadInfo = responseObj.data as ApkDownloadInfoObj
            } catch (e: Exception) {
                LKLogUtil.e(e.message, e)
            }

            ApkDownloadServer.versionHasBeenUpdated(this, apkDownloadInfo)
        }
    }

}
