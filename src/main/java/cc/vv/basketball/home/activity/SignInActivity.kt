/*
 * Shows a student's class-hour records and a bottom sign-in panel whose look and click action
 * follow signState, which comes from the latest record's state or from the chosen shift checked
 * against the server time. initData asks for the records, and getData handles three kinds of
 * reply: the record list, the chosen shift, and a finished sign-in, which reloads the records.
 * Choosing a shift or finishing an evaluation returns through onActivityResult. That either
 * reloads the records, or fetches the server time first and then asks for the shift through
 * message 21. serverTime is shared by all of these paths, and message 10 advances it by one second
 * per tick on the handler. Each path that starts that clock first clears the handler, so only one
 * loop runs.
 */
package cc.vv.basketball.home.activity

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v4.widget.SwipeRefreshLayout
import android.text.TextUtils
import android.util.Log
import android.view.View

import cc.vv.baselibrary.bean.base.BaseResponseObj
import cc.vv.baselibrary.bean.info.UserAllObj
import cc.vv.baselibrary.global.BCIntentKey
import cc.vv.baselibrary.global.UserInfoSharePreKey
import cc.vv.baselibrary.util.BaseTimeUtil
import cc.vv.baselibrary.util.ColorUtil
import cc.vv.baselibrary.util.LKPrefUtil
import cc.vv.baselibrary.util.LKTimeUtil
import cc.vv.baselibrary.util.LKToastUtil
import cc.vv.baselibrary.util.UserInfoManageUtil
import cc.vv.baselibrary.util.router.RouterTransferCenterUtil
import cc.vv.baselibrary.view.BCSingleButtonDialog
import cc.vv.baselibrary.view.BaseTopBarView
import cc.vv.basketball.home.R
import cc.vv.basketball.home.adapter.SignInAdapter
import cc.vv.basketball.home.binder.HomeBinder
import cc.vv.basketball.home.delegate.SignInActivityDelegate
import cc.vv.basketball.home.globle.IntentHomeKey
import cc.vv.basketball.home.inter.ServerTimeInterface
import cc.vv.basketball.home.module.bean.GetClassRecordObj
import cc.vv.basketball.home.module.res.GetChooseBanCiResponseObj
import cc.vv.basketball.home.module.res.GetRecordResponseObj
import cc.vv.basketball.home.module.res.SignInResponseObj
import cc.vv.basketball.home.server.GetTimeUtil
import cc.vv.basketball.home.server.HomeHttpServer
import cc.vv.lklibrary.log.LogOperate
import cc.vv.mvp.activity.BaseActivityMVP
import cc.vv.mvp.binder.BaseDataBinder

import com.chad.library.adapter.base.BaseQuickAdapter

import java.util.ArrayList

class SignInActivity : BaseActivityMVP<SignInActivityDelegate>(),
    BaseQuickAdapter.OnItemClickListener,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Rows for the adapter: the fetched records followed by one placeholder per remaining class
     * hour. It is created in initData before the first request, which the !! uses in getData rely
     * on.
     */
    private var mDataList: ArrayList<GetClassRecordObj>? = null
    private var mAdapter: SignInAdapter? = null
    private var userInfo: UserAllObj? = null
    private var dialog: BCSingleButtonDialog? = null
    /**
     * Latest record from the records reply; handed to EvaluateActivity when signState is 2.
     */
    private var sKObj: GetClassRecordObj? = null
    /**
     * Set by any successful reply and never reset; onHttpFailure resets the panel to the shift
     * prompt only while this is still false.
     */
    private var requestSuccess: Boolean = false

    /**
     * Starts as the device clock, is replaced in getServerTime, and grows by 1000 on each tick of
     * message 10. Every date, weekday and sign-in window on this screen is computed from it.
     */
    private var serverTime:Long = System.currentTimeMillis()
    /**
     * Current section from the records reply, sent with the sign-in request.
     */
    private var section_sigin:String? = null
    /**
     * Week number computed from serverTime in getServerTime; compared with the chosen shift's week
     * in getData.
     */
    private var todayWeek:Int? = -1//今天周几
    private var studentId:String? = null
    /**
     * Picks the action of rl_asi_clickSign: -1 idle, 0 sign in, 1 waiting toast, 2 evaluate, 3 and
     * 5 choose a shift, 4 too-early toast. It is set from the latest record's state, from the
     * sign-in window, or to 5 when there are no records.
     */
    private var signState:Int? = -1//签到状态
    /**
     * Shift id returned by SelectShiftActivity, held until message 21 sends it to chooseBanCi.
     */
    private var chooseBanCiId:String? = null//选中的班次id
    /**
     * Id of the shift confirmed by the server, sent with the sign-in request.
     */
    private var classId:String? = null
    private val colorMain =  ColorUtil.setBCColor(R.color.color_A051D8)
    private val colorGray = ColorUtil.setBCColor(R.color.color_999999)

    override fun getDelegateClass(): Class<SignInActivityDelegate> {
        return SignInActivityDelegate::class.java
    }

    override fun getDataBinder(): BaseDataBinder<*, *> {
        return HomeBinder()
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        viewDelegate?.setTopBarTitle("签到")
        // Message 20 has no branch in this class's onHandleMsg, so this call only loads serverTime
        // and todayWeek ahead of any shift choice.
        getServerTime(20)
    }

    override fun initData() {
        mAdapter = SignInAdapter(R.layout.item_class_hour)
        viewDelegate?.setRecyclerViewAdapter(mAdapter)
        viewDelegate?.setAdapterData(mAdapter, mDataList)
        mDataList = arrayListOf()
        userInfo = UserInfoManageUtil.getUserInfo()
        val courseId = userInfo?.userInfo?.courseId//课程id
        studentId = userInfo?.userInfo?.id

        // The reply is handled in getData as a GetRecordResponseObj, or in getBadCode or
        // onHttpFailure.
        HomeHttpServer.getAllRecords(courseId, studentId, true)//默认显示登录用户
    }

    override fun bindEvenListener() {
        mAdapter?.onItemClickListener = this
        viewDelegate?.bindRefreshListener(this)
        viewDelegate?.setTitleBackBtnOnClick(object : BaseTopBarView.EventInterface {
            override fun rightOnClick() {
            }

            override fun leftOnClick() {
                finish()
            }

            override fun leftCloseClick() {
            }

        })
        // The action depends on signState at click time; the field lists what each value means.
        viewDelegate?.setOnClickListener(View.OnClickListener {
            when(signState){
                -1->{//初始状态  无操作
                }
                0->{//可以签到
                    // The reply is a SignInResponseObj, which makes getData reload the records.
                    HomeHttpServer.signInHttp(classId, section_sigin, studentId, 0, userInfo?.userInfo?.courseId)
                }
                1->{// 等待教练点名后进行评价
                    LKToastUtil.showToastShort("等待教练点名后进行评价")
                }
                2->{//待评价
                    val intent = Intent()
                    intent.setClass(this@SignInActivity,EvaluateActivity::class.java)
                    intent.putExtra(IntentHomeKey.SUGGEST_OBJ_DATA,sKObj)
                    // Request 101 coming back with result 102 reloads the records in
                    // onActivityResult.
                    startActivityForResult(intent, 101)
                }
                3->{//评价完成,跳转至选班
                    val intent = Intent()
                    intent.setClass(this@SignInActivity,SelectShiftActivity::class.java)
                    // Request 100 returns to onActivityResult, which asks for the chosen shift
                    // once the server time is fetched.
                    startActivityForResult(intent, 100)
                }
                4->{//上课前半小时开始签到 无效按钮
                    LKToastUtil.showToastShort("上课前半小时开始签到")
                }
                5->{//跳转至选班课
                    val intent = Intent()
                    intent.setClass(this@SignInActivity,SelectShiftActivity::class.java)
                    startActivityForResult(intent, 100)
                }
                else ->{
                }
            }
        },R.id.rl_asi_clickSign)
        // This button opens shift selection whatever signState holds.
        viewDelegate?.setOnClickListener(View.OnClickListener {
            val intent = Intent()
            intent.setClass(this@SignInActivity,SelectShiftActivity::class.java)
            startActivityForResult(intent, 100)
        },R.id.tv_asi_upDataSign)
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Only rows with a non-empty id open the detail screen; the placeholder rows built in
        // getData set no id.
        val id = mDataList?.get(position)?.id
        if (!TextUtils.isEmpty(id)) {//打开签到详情
            val intent = Intent()
            val section = mDataList?.get(position)?.section
            intent.putExtra("section",section)
            intent.setClass(this, SignInDetailActivity::class.java)
            startActivity(intent)
        }
    }

    override fun onRefresh() {
        val courseId = userInfo?.userInfo?.courseId//课程id
        // Same request as initData except for the last flag; its reply also ends the spinner
        // through stopRefresh in getData or in the failure handlers.
        HomeHttpServer.getAllRecords(courseId, studentId, false)//默认显示登录用户
    }


    /**
     * 获取数据
     */
    override fun getData(obj: BaseResponseObj<*>?) {
        super.getData(obj)
        when (obj) {
            is GetChooseBanCiResponseObj -> {//如果选班成功，则再次获取服务器时间
                requestSuccess = true
                val ban = obj.data
                classId = ban?.id
                // Stops any running clock loop before getServerTime(10) starts a new one, so
                // serverTime is not advanced twice per second.
                handler.removeCallbacksAndMessages(null)
                // The shift only counts when its week equals the week of serverTime. Otherwise
                // signing is not possible (state 4), and the panel is grayed and shows today's
                // weekday.
                if(ban?.week == todayWeek){//周期相同
                    getServerTime(10)//获取服务器时间
                    viewDelegate?.setChooseBanCiStatus(ban?.className, false,colorMain)
                    viewDelegate?.setChooseBanCiStr("上课签到" ,colorMain)
                    //判断签到状态开始时间
                    val kstrTime = LKTimeUtil.getInstance().formatTime("yyyy-MM-dd",serverTime)
                    // Builds the class start from serverTime's date and the shift's HH:mm time; a
                    // time of 18:00 gives 18:00:00 on that date.
                    val sgTime = kstrTime + " " + ban?.time+":00"

                    val sgTimeLong = LKTimeUtil.getInstance().getLongTime(sgTime, "yyyy-MM-dd HH:mm:ss")
                    val halfHour = 60*60*1000/2
                    val windowStart = sgTimeLong - halfHour
                    val twoHours = 2*60*60*1000
                    val windowEnd = sgTimeLong + twoHours

                    // The window runs from half an hour before the start to two hours after, both
                    // ends included. With an 18:00 start it spans 17:30 to 20:00, so a serverTime
                    // of 17:45 gives 0 (can sign), while 17:20 or 20:01 gives 4.
                    signState = if(windowStart<=serverTime && serverTime<=windowEnd){
                        0
                    }else{
                        4
                    }
                }else{//不同
                    signState = 4
                    viewDelegate?.setChooseBanCiStatus(ban?.className, false,colorGray)
                    viewDelegate?.setChooseBanCiStr("上课签到" ,colorGray)
                    viewDelegate?.setChooseBanCiTime(BaseTimeUtil.getWeek(serverTime),colorGray,true)
                }
                viewDelegate?.setShowCoachAndAddress(true, true)
                //显示教练  地址信息
                var coachStr = ""
                var coachStr2 = ""
                if(!TextUtils.isEmpty(ban?.coachName)){
                    coachStr = ban?.coachName.toString()
                }
                if(!TextUtils.isEmpty(ban?.coachName2)){
                    coachStr2 = ban?.coachName2.toString()
                }
                if(!TextUtils.isEmpty(coachStr2)){
                    viewDelegate?.setCoachName(coachStr+"   "+coachStr2)
                }else{
                    viewDelegate?.setCoachName(coachStr)
                }
                viewDelegate?.setCoachAddress(ban?.position)
            }
            is GetRecordResponseObj -> {//获取上课记录成功
                requestSuccess = true
                //刷新当前时间
                viewDelegate?.setUserHeadAndName("", userInfo?.userInfo?.studentName)
                val timeStr = LKTimeUtil.getInstance().formatTime("yyyy-MM-dd", serverTime)
                viewDelegate?.setCurrentData(timeStr, BaseTimeUtil.getWeek(serverTime))
                // Stops the clock loop; it restarts only if setBottomData meets state 2.
                handler.removeCallbacksAndMessages(null)
                viewDelegate?.stopRefresh()
                mDataList!!.clear()
                val data = obj.data
                // Kept as a string for the sign-in request.
                section_sigin = data.currentSection.toString()
                val beans = data?.records
                if(beans != null){
                    mDataList!!.addAll(beans)
                }
                val totalNumber = data.totalNumber
                val spareTime = data.spareTime
                //补齐剩余课时
                for (i in totalNumber-spareTime until totalNumber){
                    val classObj = GetClassRecordObj()
                    classObj.section = (i + 1).toString()
                    classObj.isotherSign = 0
                    mDataList!!.add(classObj)
                }
                viewDelegate?.setAdapterData(mAdapter, mDataList)
                // Without a course the list stays, but the class panel is replaced by a notice.
                if (data?.hasCourse!!) {
                    if (beans != null && beans.size > 0) {
                        // The last record is taken as the current class, and its state drives the
                        // button.
                        val attendanceObj = beans[beans.size - 1]
                        sKObj = attendanceObj
                        signState = attendanceObj.state
                        // When all hours are used and the last one is evaluated, a finished
                        // message replaces the panel and setBottomData is skipped.
                        if(spareTime == 0 && signState == 3){//所有课程评价完成
                            viewDelegate.showClassView(false, "您当前所有课程均已上完，谢谢")
                            return
                        }
                        viewDelegate.showClassView(true, "")
                        setBottomData(attendanceObj)
                    } else {
                        viewDelegate.showClassView(true, "")
                        //初始状态  请选择班次显示
                        signState = 5
                        viewDelegate?.setShowCoachAndAddress(false, false)
                        viewDelegate?.setChooseBanCiStatus("", true,colorMain)
                        viewDelegate?.setChooseBanCiStr("请选择班次" ,colorMain)
                        viewDelegate?.setChooseBanCiTime(BaseTimeUtil.getWeek(serverTime),colorMain,true)
                    }
                } else {
                    viewDelegate.showClassView(false, "您当前没有课程，请联系课程老师")
                }
            }
            is SignInResponseObj -> {//签到成功

                requestSuccess = true
                //获取新的页面信息

                val courseId = userInfo?.userInfo?.courseId//课程id
                // Reloading makes the new record's state drive the panel.
                HomeHttpServer.getAllRecords(courseId, studentId, true)//默认显示登录用户
            }
        }
    }

    /**
     * 设置底部数据
     */
    private fun setBottomData(studentObj: GetClassRecordObj?) {
        // Only changes the panel; the caller has already set signState from the same state.
        when(studentObj?.state){
            // State 0 leaves the panel as it was.
            0->{//未签到
            }
            1->{//签到成功 等待教练点名
                viewDelegate?.setShowCoachAndAddress(true, false)
                if(!TextUtils.isEmpty(studentObj?.coachName2)){
                    viewDelegate?.setCoachName("${studentObj?.coachName}   ${studentObj?.coachName2}")
                }else{
                    viewDelegate?.setCoachName(studentObj?.coachName)
                }
                viewDelegate?.setCoachAddress(studentObj?.coursePos)
                viewDelegate?.setChooseBanCiStatus(studentObj?.className, false,colorMain)
                viewDelegate?.setChooseBanCiStr("签到成功" ,colorMain)
                // Clears the time line; the clock loop stopped in getData stays stopped in this
                // state.
                viewDelegate?.setChooseBanCiTime("",0,false)
            }
            2->{//教练已点名 待评价
                viewDelegate?.setShowCoachAndAddress(true, false)
                if(!TextUtils.isEmpty(studentObj?.coachName2)){
                    viewDelegate?.setCoachName("${studentObj?.coachName}   ${studentObj?.coachName2}")
                }else{
                    viewDelegate?.setCoachName(studentObj?.coachName)
                }
                viewDelegate?.setCoachAddress(studentObj?.coursePos)
                viewDelegate?.setChooseBanCiStatus(studentObj?.className, false,colorMain)
                viewDelegate?.setChooseBanCiStr("待评价" ,colorMain)
                // Clears the handler before restarting the ticking clock, so only one loop
                // advances serverTime.
                handler.removeCallbacksAndMessages(null)
                getServerTime(10)//获取服务器时间
            }
            3->{//评价完成
                viewDelegate?.setShowCoachAndAddress(false, false)
                viewDelegate?.setChooseBanCiStatus("", true,colorMain)
                viewDelegate?.setChooseBanCiStr("请选择班次" ,colorMain)
                viewDelegate?.setChooseBanCiTime(BaseTimeUtil.getWeek(serverTime),colorMain,true)
            }
            else->{//其他状态  请选择班次显示
                viewDelegate?.setShowCoachAndAddress(false, false)
                viewDelegate?.setChooseBanCiStatus("", true,colorMain)
                viewDelegate?.setChooseBanCiStr("请选择班次" ,colorMain)
                viewDelegate?.setChooseBanCiTime(BaseTimeUtil.getWeek(serverTime),colorMain,true)
            }

        }


    }


    private fun showTkDialog(message: String?) {
        // Built once and then reused; its title, content and button are set only at creation, and
        // a build failure is logged.
        if (null == dialog) {
            try {
                dialog = BCSingleButtonDialog(this)
                dialog?.setTitle("调课提示")
                dialog?.setContent(message)
                dialog?.setConfirmBtnText("重新登录")
                dialog?.setEventInterface(object : BCSingleButtonDialog.EventInterface {
                    // Confirm logs the user out. It clears the stored user info, token, login info
                    // and session id, then opens the login screen with CLEAR_TOP and SINGLE_TOP,
                    // marking the logout through OUT_LINE.
                    override fun confirmOnClick() {
                        exitApp()
                        dialog?.dismiss()
                        LKPrefUtil.clearSP(
                            UserInfoSharePreKey.USERINFO_DATA, UserInfoSharePreKey.TOKEN,
                            UserInfoSharePreKey.LOGIN_INFO, UserInfoSharePreKey.SESSIONID
                        )
                        // The login screen is reached by class name through the router rather than
                        // by a class reference.
                        val intent = RouterTransferCenterUtil.getInstance()
                            .getRouterIntent(mContext, "cc.vv.basketball.activity.LoginPsdActivity")
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        intent.putExtra(BCIntentKey.OUT_LINE, true)
                        startActivity(intent)
                    }
                })
            } catch (e: Exception) {
                LogOperate.e(e.message, e)
            }
        }
        if (dialog != null) {
            // Keeps the dialog from being shown again while it is already on screen.
            if (!dialog!!.isShowing) {
                if (null != dialog) {
                    dialog?.show()
                }
            }
        }
    }

    /**
     * 获取数据失败
     */
    override fun getBadCode(obj: BaseResponseObj<*>?) {
        super.getBadCode(obj)
        viewDelegate?.stopRefresh()
        // Status 10700 opens the re-login dialog with the server's message; any other status is
        // only shown as a toast.
        if (obj?.statusCode == 10700) {
            showTkDialog(obj.statusMessage)
        } else {
            LKToastUtil.showToastShort(obj?.statusMessage)
        }
        //刷新当前时间
        viewDelegate?.setUserHeadAndName("", userInfo?.userInfo?.studentName)
        // The header name and date are redrawn even on failure, from whatever serverTime holds.
        val timeStr = LKTimeUtil.getInstance().formatTime("yyyy-MM-dd", serverTime)
        viewDelegate?.setCurrentData(timeStr, BaseTimeUtil.getWeek(serverTime))
    }

    /**
     * 请求异常
     */
    override fun onHttpFailure(url: String?, exceptionStr: String?) {
        super.onHttpFailure(url, exceptionStr)
        viewDelegate?.stopRefresh()
        //刷新当前时间
        viewDelegate?.setUserHeadAndName("", userInfo?.userInfo?.studentName)
        val timeStr = LKTimeUtil.getInstance().formatTime("yyyy-MM-dd", serverTime)
        viewDelegate?.setCurrentData(timeStr, BaseTimeUtil.getWeek(serverTime))
        // The panel is reset to the shift prompt only before any reply has succeeded; after one,
        // the last shown state is kept.
        if(!requestSuccess){
            viewDelegate?.setShowCoachAndAddress(false, false)
            viewDelegate?.setChooseBanCiStatus("", true,colorMain)
            viewDelegate?.setChooseBanCiStr("请选择班次" ,colorMain)
            viewDelegate?.setChooseBanCiTime(BaseTimeUtil.getWeek(serverTime),colorMain,true)
        }
        LKToastUtil.showToastShort("请检查网络")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 100 returning result 100 means the shift screen closed with a choice step.
        if (requestCode == 100 && resultCode == 100){//选择班次成功回调
            if(data == null){
                // Without data only the server time is refreshed, since message 20 has no branch
                // in onHandleMsg.
                getServerTime(20)//获取服务器时间
                return
            }else{//选班成功 则 请求服务器选班接口
                // The class is asked for once the server time is in (message 21), so getData
                // judges it against that time and not the one from when the screen opened.
                chooseBanCiId = data.getStringExtra(IntentHomeKey.INTENT_KEY_CHOOSE_BANCI_ID)
                getServerTime(21)//获取服务器时间
            }
        }else if (requestCode == 101 && resultCode == 102){//评价成功回调
            val courseId = userInfo?.userInfo?.courseId//课程id
            HomeHttpServer.getAllRecords(courseId, studentId, true)//默认显示登录用户
        }

    }

    override fun onHandleMsg(msg: Message?) {
        super.onHandleMsg(msg)
        when(msg?.what){
            10 ->{//签到时间
                // Shows the time, then one second later adds 1000 to serverTime and sends 10
                // again. The display ticks locally without asking the server, until the handler is
                // cleared.
                viewDelegate?.setChooseBanCiTime(LKTimeUtil.getInstance().formatTime("HH:mm:ss", serverTime),colorMain,true)
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        serverTime += 1000
                        handler.sendEmptyMessage(10)
                    }
                }, 1000)
            }
            11 ->{//签到星期
                // Shows the weekday of serverTime.
                viewDelegate?.setChooseBanCiTime(BaseTimeUtil.getWeek(serverTime),colorMain)
            }
            12 ->{//签到时分秒
                // Same one-second loop as message 10, using the setChooseBanCiTime overload
                // without the last flag.
                viewDelegate?.setChooseBanCiTime(LKTimeUtil.getInstance().formatTime("HH:mm:ss", serverTime),colorMain)
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        serverTime += 1000
                        handler.sendEmptyMessage(12)
                    }
                }, 1000)
            }
            21 ->{//服务器时间已取到，请求选班接口
                // serverTime and todayWeek now hold the fresh server values that getData uses when
                // this reply arrives.
                HomeHttpServer.chooseBanCi(chooseBanCiId)
            }
            14 ->{//刷新当前年月日
                // Redraws the header date and weekday from serverTime.
                val timeStr = LKTimeUtil.getInstance().formatTime("yyyy-MM-dd", serverTime)
                viewDelegate?.setCurrentData(timeStr, BaseTimeUtil.getWeek(serverTime))
            }
        }
    }



    override fun onDestroy() {
        super.onDestroy()
        // Removes the tick loop's pending runnable and messages, so nothing keeps running for the
        // closed screen.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 获取服务器当前时间--判断签到状态用
     */
    private fun getServerTime(what:Int) {
        GetTimeUtil().serverTime(object : ServerTimeInterface {
            override fun serverTime(serverTimeL: Long) {
                // A returned 0 falls back to the device clock.
                if (serverTimeL == 0L) {
                    serverTime = System.currentTimeMillis()
                } else {
                    serverTime = serverTimeL
                }
                // Recomputed on every fetch, so the week check in getData uses the latest day.
                todayWeek = BaseTimeUtil.getWeekInt(serverTime)
                Log.e("signin_debug","result==当天 =="+todayWeek)
                // An answer arriving after onDestroy starts no clock loop on a new handler.
                if (!isDestroyed) handler.sendEmptyMessage(what)
            }
        })
    }}
