/*
 * Mine screen: initView fills the name, the student row and the head image from stored user data,
 * and registers a receiver for the head-upload broadcast. Tapping the head opens the picker, and
 * onActivityResult hands successful results to ChooserHeadImg, then starts cropping the first path
 * of a gallery pick. When the broadcast arrives, the receiver posts message 10, onHandleMsg
 * uploads the cached head file, and getData stores the returned value and calls uploadHead with
 * the user's phone. The receiver is registered on the host activity in initView and unregistered
 * in onDestroy.
 */
package cc.vv.basketball.mine.fragment

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.View
import cc.vv.baselibrary.bean.base.BaseResponseObj
import cc.vv.baselibrary.global.BCBroadCastKey
import cc.vv.baselibrary.global.BCFileBasePath
import cc.vv.baselibrary.global.UserInfoSharePreKey
import cc.vv.baselibrary.http.BaseHttpRequest
import cc.vv.baselibrary.util.ChooserHeadImg
import cc.vv.baselibrary.util.LKPrefUtil
import cc.vv.baselibrary.util.ParseFilePath
import cc.vv.baselibrary.util.UserInfoManageUtil
import cc.vv.baselibrary.view.imgselector.ImageSelector
import cc.vv.basketball.mine.R
import cc.vv.basketball.mine.activity.SettingActivity
import cc.vv.basketball.mine.api.MineApi
import cc.vv.basketball.mine.binder.MineBinder
import cc.vv.basketball.mine.delegate.MineFragmentDelegate
import cc.vv.basketball.mine.module.req.FileUpRequestObj
import cc.vv.basketball.mine.module.res.FileUpResponseObj
import cc.vv.basketball.mine.server.AvatarOperationServer
import cc.vv.basketball.mine.server.MineHttpServer
import cc.vv.mvp.binder.BaseDataBinder
import cc.vv.mvp.fragment.BaseFragmentMVP
import java.io.File

/**
 * @Description:     "我的"界面
 */

class MineFragment : BaseFragmentMVP<MineFragmentDelegate>() {

    //用户手机号
    private var userPhone: String? = null

    //个人头像
    private var chooserHeadImg: ChooserHeadImg? = null

    //广播相关
    private var myReceiver: MyBroadCast? = null

    /**
     * Inner so it can reach the fragment's handler; it only turns the broadcast into message 10,
     * so the upload runs in onHandleMsg.
     */
    inner class MyBroadCast : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null) {
                if (intent.action == BCBroadCastKey.BROADCAST_IMGHEAD_UPSUCCESS) {
                    //发送更换头像事件
                    handler.sendEmptyMessage(10)
                }
            }
        }
    }

    override fun onHandleMsg(msg: Message?) {
        super.onHandleMsg(msg)
        if (msg?.what == 10) {

            // The path is fixed, so this uploads whatever file sits at that cache location when
            // the message arrives.
            val path = BCFileBasePath.PATH_CACHE_IMG + "/yunjing/" + BCFileBasePath.PATH_HEADIMG
            val req = FileUpRequestObj()
            req.file = File(path)
            // getData below handles responses of the FileUpResponseObj class passed here.
            BaseHttpRequest.postFileRequest(MineApi.fileUpload, req, FileUpResponseObj::class.java, true)
        }
    }

    override fun getData(responseObj: BaseResponseObj<*>?) {
        super.getData(responseObj)
        if (responseObj is FileUpResponseObj){
            val data = responseObj.data
            // Saved under the head-image key before the server call; initView reads this key the
            // next time it runs.
            LKPrefUtil.putString(UserInfoSharePreKey.USER_HEAD_IMG,data)//保存到本地
            MineHttpServer.uploadHead(userPhone, data)//上传到服务器中
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Guards the case where initView never ran and so no receiver was registered.
        if (myReceiver != null) {
            activity?.unregisterReceiver(myReceiver)
        }
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        //家长名称，上传头像我们只根据电话号码来绑定
        //根据保存到本地的信息显示
        val userInfo = UserInfoManageUtil.getUserInfo()

        if (userInfo != null && userInfo.role == 0) {
            userPhone = userInfo.userInfo?.parentPhone
            viewDelegate?.setParentName(userInfo.userInfo?.parentName)
            viewDelegate?.setStudentName(userInfo.userInfo?.studentName)
            viewDelegate?.setShowStudent(true)
        } else if (userInfo != null && userInfo.role == 1) {
            userPhone = userInfo.coachInfo?.phone
            viewDelegate?.setParentName(userInfo.coachInfo?.name)
            viewDelegate?.setShowStudent(false)
        }

        // Reads the value that getData saves, then appends a fixed query suffix before handing the
        // string to setHead.
        val userHeadImg = LKPrefUtil.getString(UserInfoSharePreKey.USER_HEAD_IMG, "")+"?imageView2/1/w/300/h/300"
        viewDelegate?.setHead(userHeadImg)

        chooserHeadImg = ChooserHeadImg(activity)

        myReceiver = MyBroadCast()
        val intentFilter = IntentFilter()
        intentFilter.addAction(BCBroadCastKey.BROADCAST_IMGHEAD_UPSUCCESS)
        // The receiver is registered on the activity, so the unregister in onDestroy must go
        // through the same activity.
        activity!!.registerReceiver(myReceiver, intentFilter)
    }


    override fun bindEvenListener() {
        viewDelegate?.setOnClickListener(View.OnClickListener {
            //设置界面
            var intent = Intent()
            intent.setClass(activity!!, SettingActivity::class.java)
            startActivity(intent)
        }, R.id.rl_fm_setting)

        //头像上传事件
        viewDelegate?.setOnClickListener(View.OnClickListener {
            // The host activity and this fragment are both passed; picked results are handled in
            // onActivityResult below.
            AvatarOperationServer.openPic(activity!!, this@MineFragment)
        }, R.id.liv_fm_headImg)
    }

    override fun getDataBinder(): BaseDataBinder<*, *>? {
        return MineBinder()
    }

    override fun getDelegateClass(): Class<MineFragmentDelegate> {
        return MineFragmentDelegate::class.java
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Every successful result that carries data goes to ChooserHeadImg first, whatever
                // the request code.
                viewDelegate?.setImage(chooserHeadImg, requestCode, resultCode, data)
            }
            //选择相册图片成功
            if (ImageSelector.REQUEST_CODE == requestCode && resultCode == Activity.RESULT_OK) {
                val paths: ArrayList<String>? = data?.getStringArrayListExtra(ImageSelector.SELECTED_RESULT)
                val count: Int = paths?.size!!
                if (count > 0) {
                    // Only the first selected path is used: with three picks, paths[0] is cropped
                    // and the other two are ignored.
                    val uri = Uri.fromFile(File(paths?.get(0)))
                    val fileUri = ParseFilePath.getUri(activity, uri)
                    //剪裁头像
                    chooserHeadImg?.startPhotoZoomFragment(fileUri, 110, this@MineFragment)
                }
            }
        }
    }

}
