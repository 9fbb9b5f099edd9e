/*
 * Drives the sign-in screen's widgets on behalf of its caller. Each method looks its widget up
 * again by id and sets text, visibility or color, and skips the work when the lookup yields null.
 * The getters at the end read back the text of the same TextViews the setters write, so they
 * return whatever was last set or the layout's own initial text. The list shows only after
 * setRecyclerViewAdapter has attached the adapter that setAdapterData later fills.
 */
package cc.vv.basketball.home.delegate

import android.annotation.SuppressLint
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cc.vv.baselibrary.util.ColorUtil
import cc.vv.baselibrary.view.BaseTopBarView
import cc.vv.baselibrary.view.LKCircleImageView
import cc.vv.basketball.home.R
import cc.vv.basketball.home.adapter.SignInAdapter
import cc.vv.basketball.home.module.bean.GetClassRecordObj
import cc.vv.lkimagecomponent2.LKImage
import cc.vv.lkimagecomponent2.lib.mode.ScaleMode
import cc.vv.mvp.delegate.BaseAppDelegate

/**
 * 签到界面view层
 */
@SuppressLint("SetTextI18n")
class SignInActivityDelegate : BaseAppDelegate() {


    /**
     * Nothing is cached here, so every setter and getter below looks its widget up by id on each
     * call.
     */
    override fun initWidget() {

    }

    /**
     * All ids used in this class are looked up inside this layout.
     */
    override fun initLayoutRes(): Int = R.layout.activity_sign_in

    //设置头部
    fun setTopBarTitle(topBarTitle: String) {
        (getView(R.id.btv_asi_topBar) as BaseTopBarView?)?.setTitle(topBarTitle)
    }

    /**
     * Hands the callback to the top bar; which events reach it is decided by BaseTopBarView.
     */
    fun setTitleBackBtnOnClick(event: BaseTopBarView.EventInterface) {
        (getView(R.id.btv_asi_topBar) as BaseTopBarView?)?.setEventInterface(event)
    }

    //注册下拉刷新监听
    fun bindRefreshListener(listener: SwipeRefreshLayout.OnRefreshListener) {
        (getView(R.id.srl_asi_swipeLayout) as SwipeRefreshLayout?)?.let {
            it.setOnRefreshListener(listener)
            // Tints the refresh spinner with the color resource resolved through
            // ColorUtil.setBCColor.
            it.setColorSchemeColors(ColorUtil.setBCColor(R.color.color_A051D8))
        }
    }

    //设置Adapter
    fun setRecyclerViewAdapter(mAdapter: SignInAdapter?) {
        // A null adapter leaves the RecyclerView as it is, with no layout manager set either.
        if (mAdapter != null) {
            (getView(R.id.rv_asi_listData) as RecyclerView?)?.apply {
                // A three-column grid built from the delegate's own context, so items fill rows of
                // three.
                layoutManager = GridLayoutManager(this@SignInActivityDelegate.context,3)  //设置布局类型
                adapter = mAdapter
            }
        }
    }

    //停止刷新
    fun stopRefresh() {
        (getView(R.id.srl_asi_swipeLayout) as SwipeRefreshLayout?)?.isRefreshing = false
    }

    //设置数据
    fun setAdapterData(mAdapter: SignInAdapter?, list: List<GetClassRecordObj>?) {
        // A null list shows the no-data view but leaves the adapter's old rows in place. An empty
        // list clears the rows and shows the view, while a list of 4 replaces the rows and hides
        // the view.
        if (list != null) {
            mAdapter?.setNewData(list)
            if (list.isEmpty()){
                showNoDataView(true)
            }else{
                showNoDataView(false)
            }
        }else{
            showNoDataView(true)
        }
    }

    //显示无数据文案
    private fun showNoDataView(isNoData: Boolean) {
        (getView(R.id.rl_asi_noData) as RelativeLayout?)?.let {
            // GONE rather than INVISIBLE, so the hidden view takes no space in the layout.
            if(isNoData)it.visibility = View.VISIBLE else it.visibility = View.GONE
        }
    }

    //设置用户名以及头像
    fun setUserHeadAndName(headUrl: String?,name: String?) {
        // The view may be null and is passed to into() as it is; placeholder and error share the
        // default head image, so a failed load looks the same as one still loading.
        val headView = getView(R.id.liv_asi_userHeadPic) as LKCircleImageView?
        LKImage.load()
                .scale(ScaleMode.CENTER_CROP)
                .placeHolder(R.mipmap.icon_default_head)
                .error(R.mipmap.icon_default_head)
                .load(headUrl)
                .into(headView)
        (getView(R.id.tv_asi_userName) as TextView?)?.text = name

    }

    //设置周几以及日期
    fun setCurrentData(date: String?,week: String?) {
        (getView(R.id.tv_asi_currentTime) as TextView?)?.text=date
        (getView(R.id.tv_asi_currentWeek) as TextView?)?.text=week
    }

    //设置班次状态
    fun setChooseBanCiStatus(str: String?,isShowPersonPic: Boolean,textColor: Int) {
        val personView = getView(R.id.iv_asi_signPerson) as ImageView?
        val stateView = getView(R.id.tv_asi_chooseState) as TextView?
        stateView?.text = str
        // Exactly one of the state text and the person image is shown. The text and color are
        // written before and after the branch either way, so getClassName still returns str while
        // the text is hidden.
        if(isShowPersonPic){
            stateView?.visibility = View.GONE
            personView?.visibility = View.VISIBLE
        }else{
            stateView?.visibility = View.VISIBLE
            personView?.visibility = View.GONE
        }
        stateView?.setTextColor(textColor)
    }

    //设置班次点击提示语语
    fun setChooseBanCiStr(str: String?,textColor: Int) {
        (getView(R.id.iv_asi_chooseBc) as TextView?)?.let {
            it.text = str
            it.setTextColor(textColor)
        }
    }

    //设置班次时间
    fun setChooseBanCiTime(timeStr: String?, textColor: Int, isShowTime: Boolean = false) {
        (getView(R.id.iv_asi_signWeek) as TextView?)?.let {
            // When hidden, the text and color are not updated, so getTime keeps returning the
            // previous time string.
            if(isShowTime){
                it.visibility = View.VISIBLE
                it.text = timeStr
                it.setTextColor(textColor)
            }else{
                it.visibility = View.GONE
            }
        }
    }

    //显示陪练地址及更换按钮
    fun setShowCoachAndAddress(isShow: Boolean, isGengHuan: Boolean) {
        (getView(R.id.ll_asi_coachAndAddress) as LinearLayout?)?.let {
            if(isShow){
                it.visibility = View.VISIBLE
            }else{
                it.visibility = View.GONE
            }
        }
        (getView(R.id.tv_asi_upDataSign) as TextView?)?.let {
           // This flag is independent of isShow, so the change button can be visible while the
           // coach/address block is hidden.
           if(isGengHuan){
               it.visibility = View.VISIBLE
           }else{
                it.visibility = View.GONE
           }

        }
    }

    //设置陪练
    fun setCoachName(name: String?) {
        (getView(R.id.tv_asi_coachName) as TextView?)?.text = name
    }

    //设置地址
    fun setCoachAddress(address: String?) {
        (getView(R.id.tv_asi_address) as TextView?)?.text = address
    }

    //显示是否有课
    fun showClassView(isClassHave: Boolean, str: String) {
        val showClassView = getView(R.id.tv_asi_showClass) as TextView?
        val signInView = getView(R.id.rl_asi_clickSign) as RelativeLayout?
        if (isClassHave){
            signInView?.visibility = View.VISIBLE
            showClassView?.visibility = View.GONE
        }else{
            signInView?.visibility = View.GONE
            showClassView?.visibility = View.VISIBLE
            showClassView?.text = str
        }
    }

    //获取陪练名称
    fun getCoachName():String{
        // If the view lookup yields null, `?.text` is null and Kotlin's null toString() returns
        // the string "null", not an empty string; the same holds for the getters below.
        return (getView(R.id.tv_asi_coachName) as TextView?)?.text.toString()
    }

    //获取地址
    fun getAddress():String{
        return (getView(R.id.tv_asi_address) as TextView?)?.text.toString()
    }

    //获取班次课程
    fun getClassName():String{
        // Reads the state text written by setChooseBanCiStatus, even when that text is currently
        // hidden.
        return (getView(R.id.tv_asi_chooseState) as TextView?)?.text.toString()
    }

    //获取班次提示
    fun getSkQdData():String{
        // Reads the hint text written by setChooseBanCiStr.
        return (getView(R.id.iv_asi_chooseBc) as TextView?)?.text.toString()
    }

    //获取时间
    fun getTime():String{
        return (getView(R.id.iv_asi_signWeek) as TextView?)?.text.toString()
    }
}
