/*
 * Runs a coach's roll-call screen: it gets the server time, loads the logged-in coach's classes
 * for that weekday, and lists the students of the class picked in a drop-down popup. Control moves
 * through message codes: getServerTime stores a time and posts a code to handler, and onHandleMsg
 * then loads the classes (12), checks the sign-in window and signs a student in (16), or marks one
 * present (10). Replies reach getData, which refills the class list, the shown students and the
 * popup entries. A reply to a sign-in or mark-present request reloads the classes, and clickPos
 * keeps the same class selected.
 */
package cc.vv.basketball.home.activity

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.PopupWindow
import cc.vv.baselibrary.bean.base.BaseResponseObj
import cc.vv.baselibrary.global.UserInfoSharePreKey
import cc.vv.baselibrary.util.BaseTimeUtil
import cc.vv.baselibrary.util.LKPrefUtil
import cc.vv.baselibrary.util.LKTimeUtil
import cc.vv.baselibrary.util.LKToastUtil
import cc.vv.baselibrary.util.UserInfoManageUtil
import cc.vv.baselibrary.view.BaseTopBarView
import cc.vv.basketball.home.R
import cc.vv.basketball.home.adapter.DianMingChooseAdapter
import cc.vv.basketball.home.adapter.ThrRollCallAdapter
import cc.vv.basketball.home.binder.HomeBinder
import cc.vv.basketball.home.delegate.TheRollCallActivityDelegate
import cc.vv.basketball.home.inter.ServerTimeInterface
import cc.vv.basketball.home.module.bean.DianMingChooseObj
import cc.vv.basketball.home.module.bean.TheRollCallObj
import cc.vv.basketball.home.module.bean.TheStudentsObj
import cc.vv.basketball.home.module.res.DianMingCaoZuoResponseObj
import cc.vv.basketball.home.module.res.SignInResponseObj
import cc.vv.basketball.home.module.res.TheRollCallResponseObj
import cc.vv.basketball.home.server.ChooseOperationServer
import cc.vv.basketball.home.server.GetTimeUtil
import cc.vv.basketball.home.server.HomeHttpServer
import cc.vv.basketball.home.view.CustomPopWindow
import cc.vv.mvp.activity.BaseActivityMVP
import cc.vv.mvp.binder.BaseDataBinder
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Serves as both click listener types: the BaseQuickAdapter one for student rows and the
 * AdapterView one for the popup's class list.
 */
class TheRollCallActivity : BaseActivityMVP<TheRollCallActivityDelegate>(),BaseQuickAdapter.OnItemClickListener, AdapterView.OnItemClickListener {
    private var mAdapter: ThrRollCallAdapter? = null
    private var listAdapter: DianMingChooseAdapter? = null
    private var mCustomPopWindow: CustomPopWindow? = null
    private var filterDataList: ArrayList<DianMingChooseObj>? = null
    /**
     * Index of the class picked in the popup; getData reads it so a reload keeps showing that
     * class's students.
     */
    private var clickPos: Int = 0
    /**
     * mAllDataList holds every class returned; mDataList holds only the chosen class's students
     * and backs the visible list.
     */
    private var mAllDataList = ArrayList<TheRollCallObj>()
    private var mDataList = ArrayList<TheStudentsObj>()
    private var theStudentsObj: TheStudentsObj? = null
    private var coachId: String? = null
    private var currentTime: String? = null
    /**
     * Starts at the device clock and is overwritten in getServerTime before each coded message is
     * posted.
     */
    private var serverTime =System.currentTimeMillis()
    /**
     * Weekday number derived from serverTime in branch 12 and sent with every roll-call request;
     * it stays -1 until branch 12 has run.
     */
    private var todayWeek:Int? =-1


    override fun getDelegateClass(): Class<TheRollCallActivityDelegate> {
        return TheRollCallActivityDelegate::class.java
    }

    override fun getDataBinder(): BaseDataBinder<*, *> {
        return HomeBinder()
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        viewDelegate?.setTopBarTitle("点名")
        // Created before showPopTopWithDarkBg hands filterDataList to the popup adapter; later
        // code clears and refills this same list instead of replacing it.
        filterDataList = ArrayList<DianMingChooseObj>()
        mAllDataList = ArrayList<TheRollCallObj>()
        mDataList = ArrayList<TheStudentsObj>()
        //获取登录用户信息
        val userInfo = UserInfoManageUtil.getUserInfo()
        coachId = userInfo?.coachInfo?.id
        mAdapter = ThrRollCallAdapter(R.layout.item_the_roll_call)
        viewDelegate?.setRecyclerViewAdapter(mAdapter)
        viewDelegate?.setAdapterData(mAdapter, mDataList)
        // Code 12 makes the handler load the classes once the server time is known.
        getServerTime(12)
        //获取本地存储的用户头像
        val userHeadImg = LKPrefUtil.getString(UserInfoSharePreKey.USER_HEAD_IMG, "")
        viewDelegate?.setUserHeadAndName(userHeadImg)
        showPopTopWithDarkBg()
    }

    override fun bindEvenListener() {
        mAdapter?.onItemClickListener = this
        viewDelegate?.setTitleBackBtnOnClick(object : BaseTopBarView.EventInterface{
            override fun leftOnClick() {finish()}
            override fun leftCloseClick() {}
            override fun rightOnClick() {}
        })
        viewDelegate?.setOnClickListener(View.OnClickListener {
            viewDelegate?.setDownOrUp(true)
            // The arrow is flipped here, and the popup's dismiss listener flips it back.
            mCustomPopWindow?.showAsDropDown(viewDelegate?.getUserNameView()!!, 0, 10)
        },R.id.tv_atcR_userName)
    }

    /**
     * State 0 opens a proxy sign-in dialog with code 11, and state 1 opens a mark-present dialog
     * with code 10; other states do nothing. The tapped student is kept in theStudentsObj for the
     * later request.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        theStudentsObj = mDataList[position]
        when (theStudentsObj?.state) {
            0 -> {
                val message = "确定要帮" + theStudentsObj?.studentName + "代签到吗?"
                ChooseOperationServer.operationDialog(this, handler, 11, "代签到", message, "确定要帮", theStudentsObj?.studentName)
            }
            1 -> {
                val message = "确定" + theStudentsObj?.studentName + "在场吗?"
                ChooseOperationServer.operationDialog(this, handler, 10, "点名", message, "确定", theStudentsObj?.studentName)
            }

        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        getServerTime(15)
         clickPos = position
        // Only the tapped entry is flagged as chosen, and its title goes to the top bar.
        for (i in 0 until filterDataList!!.size){
            if (i==position){
                filterDataList!![i].isChoose = true
                viewDelegate?.setTopNameData(filterDataList!![i].title)
            }else{
                filterDataList!![i].isChoose = false
            }
        }
        // Start time of the chosen class, used by branch 16 to build the sign-in window.
        currentTime = filterDataList!![position].time
        listAdapter?.notifyDataSetChanged()
        mCustomPopWindow?.dissmiss()
        mDataList.clear()
        // Relies on the popup entries and mAllDataList sharing order, since getData builds both
        // from the same response.
        if (mAllDataList[position].students!=null) {
            mDataList.addAll(mAllDataList[position].students!!)
        }
        viewDelegate?.setAdapterData(mAdapter, mDataList)
    }

    override fun onHandleMsg(msg: Message?) {
        super.onHandleMsg(msg)
        when(msg?.what){
            10->{
                HomeHttpServer.dianMingCaoZuoHttp(theStudentsObj?.classId,theStudentsObj?.section,theStudentsObj?.studentId)
            }
            11->{//代签到前先获取服务器时间
                getServerTime(16)

            }
            12->{//服务器回调时间
                // todayWeek must be set before the request below, which sends it.
                todayWeek = BaseTimeUtil.getWeekInt(serverTime)
                val formatTime = LKTimeUtil.getInstance().formatTime("yyyy-MM-dd", serverTime)
                viewDelegate?.setCurrentData(formatTime,BaseTimeUtil.getWeek(serverTime))
                viewDelegate?.setCurrentData(formatTime,BaseTimeUtil.getWeek(serverTime))
                HomeHttpServer.theRollCallHttp(coachId,todayWeek,true)//获取所有学生
            }
            16->{
                    val format = LKTimeUtil.getInstance().formatTime("yyyy-MM-dd", serverTime)
                    // Joins the server date with the class start, e.g. date + " 14:00:00", so it
                    // can be parsed as a full timestamp.
                    val formatTimeClick =format+" "+currentTime+":00"
                    val longTimeClick = LKTimeUtil.getInstance().getLongTime(formatTimeClick, "yyyy-MM-dd HH:mm:ss")
                    // Sign-in is allowed from 30 minutes before the start (1,800,000 ms) until 2
                    // hours after it (7,200,000 ms). With a 14:00 start, 13:40 passes because
                    // 14:10 ≥ 14:00 and 13:40 ≤ 16:00, while 13:20 fails because 13:50 < 14:00 and
                    // shows the toast.
                    if (serverTime + 30*60*1000>= longTimeClick&& serverTime<= longTimeClick + 2 * 60 * 60 * 1000) {
                        HomeHttpServer.signInHttp(theStudentsObj?.classId,theStudentsObj?.section,theStudentsObj?.studentId,1,"")
                    }else{
                        LKToastUtil.showToastShort("上课前半小时开始签到哦")
                    }
            }
        }
    }


    /**
     * Branches on the response type: a roll-call list refreshes the screen, and a reply to
     * mark-present or sign-in triggers a reload.
     */
    override fun getData(obj: BaseResponseObj<*>?) {
        super.getData(obj)
        if (obj is TheRollCallResponseObj){
            mDataList.clear()
            mAllDataList.clear()
            val data= obj.data
            if (data != null&&data.size>0) {
                mAllDataList.addAll(data)
                // Takes the students of the class at clickPos, so a reload after an operation
                // stays on that class.
                val theStudentsObjes = data[clickPos].students
                if (theStudentsObjes != null) {
                    mDataList.addAll(theStudentsObjes)
                }
            }
            // The top title and popup entries are rebuilt only while the first class is selected,
            // as on the first load. When another class is chosen, its entries and selection are
            // left alone.
            if (clickPos==0 && data != null && data.size > 0){
                currentTime = data[clickPos].time
                viewDelegate?.setTopNameData(data[clickPos].courseName+"("+data[clickPos].time+")"+data[clickPos].className)
                filterDataList!!.clear()
                for (i in 0 until mAllDataList.size){
                    val title =data[i].courseName+" ("+data[i].time+")  "+data[i].className
                    val dianMingChooseObj = DianMingChooseObj()
                    dianMingChooseObj.title = title
                    dianMingChooseObj.time = data[i].time
                    if (i==0) {
                        dianMingChooseObj.isChoose = true
                    }else{
                        dianMingChooseObj.isChoose = false
                    }
                    filterDataList!!.add(dianMingChooseObj)
                }

            }
            listAdapter?.notifyDataSetChanged()
            viewDelegate?.setAdapterData(mAdapter, mDataList)
        }else if (obj is DianMingCaoZuoResponseObj){
            // Reloads so the changed student state shows in the list.
            HomeHttpServer.theRollCallHttp(coachId,todayWeek,true)//获取所有学生
        }else if (obj is SignInResponseObj){
            HomeHttpServer.theRollCallHttp(coachId,todayWeek,true)//获取所有学生
        }



    }

    /**
     * Builds the popup once. Its list shows filterDataList through listAdapter, and taps go to the
     * AdapterView onItemClick.
     */
    private fun showPopTopWithDarkBg() {
        //R.layout.pop_menu是在layout文件下得一个xml文件
         val popContentView =LayoutInflater.from(this).inflate(R.layout.pop_menu, null)
        val listView = popContentView.findViewById(R.id.ll_pm_chooseShow) as ListView
        listAdapter = DianMingChooseAdapter(filterDataList,this)
        listView.adapter = listAdapter
        listView.setOnItemClickListener(this)

        mCustomPopWindow = CustomPopWindow.PopupWindowBuilder(this)
                .setView(popContentView)
                .enableBackgroundDark(false) //弹出popWindow时，背景是否变暗
                .setOnDissmissListener(PopupWindow.OnDismissListener {
                    // Restores the arrow that the user-name click set to the down state.
                    viewDelegate?.setDownOrUp(false)
                })
                .create()

    }

    override fun getBadCode(data: BaseResponseObj<*>?) {
        super.getBadCode(data)
        // The server's own status message is shown as the error text.
        LKToastUtil.showToastShort(data?.statusMessage)
    }

    override fun onHttpFailure(url: String?, error: String?) {
        super.onHttpFailure(url, error)
        LKToastUtil.showToastShort("请检查网络")
    }

    /**
     * Asks GetTimeUtil for the server time and falls back to the device clock when it returns 0.
     * It then posts what to handler, so the matching branch of onHandleMsg sees the new
     * serverTime.
     */
    private  fun getServerTime(what:Int){
        GetTimeUtil().serverTime(object : ServerTimeInterface{
            override fun serverTime(serverTime: Long) {
                this@TheRollCallActivity.serverTime = if (serverTime==0L)System.currentTimeMillis() else serverTime
                handler.sendEmptyMessage(what)
            }
        })
    }
}
