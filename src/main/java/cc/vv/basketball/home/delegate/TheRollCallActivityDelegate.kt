/*
 * Binds the roll-call screen's views from activity_the_coach_roll: the top bar title and back
 * events, the user's head picture and name with an up/down arrow, the current date and weekday,
 * and a three-column student grid. The activity calls setRecyclerViewAdapter once to attach the
 * adapter, then setAdapterData with each loaded student list. setTopNameData and setDownOrUp
 * together drive the arrow's visibility and selected state. Views are looked up by id on every
 * call, and no view references are kept in fields.
 */
package cc.vv.basketball.home.delegate

import android.annotation.SuppressLint
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cc.vv.baselibrary.view.BaseTopBarView
import cc.vv.baselibrary.view.LKCircleImageView
import cc.vv.basketball.home.R
import cc.vv.basketball.home.adapter.ThrRollCallAdapter
import cc.vv.basketball.home.module.bean.TheStudentsObj
import cc.vv.lkimagecomponent2.LKImage
import cc.vv.lkimagecomponent2.lib.mode.ScaleMode
import cc.vv.mvp.delegate.BaseAppDelegate

/**
 * Desc:点名
 */
@SuppressLint("SetTextI18n")
class TheRollCallActivityDelegate :BaseAppDelegate() {

    override fun initWidget() {
    }

    override fun initLayoutRes(): Int = R.layout.activity_the_coach_roll

    fun setTopBarTitle(topBarTitle:String) {
        // Safe call: if the top bar is not found, the title is skipped without error.
        getView<BaseTopBarView>(R.id.btv_atcR_topBar)?.setTitle(topBarTitle)
    }

    //title点击事件.
    fun setTitleBackBtnOnClick(event: BaseTopBarView.EventInterface) {
        getView<BaseTopBarView>(R.id.btv_atcR_topBar)?.setEventInterface(event)
    }

    fun getUserNameView(): TextView = getView<TextView>(R.id.tv_atcR_userName)


    /**
     * A null adapter leaves the RecyclerView untouched; otherwise the grid layout is set before
     * the adapter is attached.
     */
    fun setRecyclerViewAdapter(mAdapter: ThrRollCallAdapter?) {
        mAdapter?.let {
            val recyclerView = getView<RecyclerView>(R.id.rv_atcR_listData)
            recyclerView?.let {
                it.layoutManager = GridLayoutManager(context,3)
            }
            // Here it is the adapter from the outer let, because the inner let that renamed it to
            // the RecyclerView has already closed.
            recyclerView?.adapter =it
        }


    }

    /**
     * A null list skips setNewData and calls showNoDataView(true); an empty list still goes to the
     * adapter and also calls it with true; any list with at least one student calls it with false.
     */
    fun setAdapterData(mAdapter: ThrRollCallAdapter?,list: MutableList<TheStudentsObj>?) {
        list?.let {
            mAdapter?.setNewData(it)
            if (list.isEmpty()) showNoDataView(true) else showNoDataView(false)
        } ?:apply { showNoDataView(true) }
    }

    fun setUserHeadAndName(headUrl:String?) {
        val view = getView<LKCircleImageView>(R.id.liv_atcR_userHeadPic)
        // Center-crops the picture and uses the default head icon both while loading and on error.
        LKImage.load().scale(ScaleMode.CENTER_CROP)
                .placeHolder(R.mipmap.icon_default_head)
                .error(R.mipmap.icon_default_head)
                .load(headUrl).into(view)
    }


    fun setTopNameData(str:String?) {
        getView<TextView>(R.id.tv_atcR_userName)?.text = str

        // TextUtils.isEmpty treats null and "" alike, so the arrow is hidden for either and shown
        // for any other name.
        getView<ImageView>(R.id.iv_atcR_upAndDown)?.let {
            if (TextUtils.isEmpty(str)) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
            }
        }
    }

    fun setCurrentData(date:String?,week:String?) {
        getView<TextView>(R.id.tv_atcR_currentTime)?.text = date
        getView<TextView>(R.id.tv_atcR_currentWeek)?.text = week
    }

    fun setDownOrUp(down:Boolean) {
        // The arrow's selected state carries the down flag; it only shows if setTopNameData made
        // the arrow visible.
        getView<ImageView>(R.id.iv_atcR_upAndDown)?.isSelected = down
    }

    private fun showNoDataView(isNoData: Boolean) {
    }

}
