/*
 * Drives the views of the find screen's category list. A caller attaches pull-to-refresh, installs
 * the AllClassifyAdapter, passes loaded lists to setAdapterData and calls stopRefresh when a load
 * ends. Each method looks up its view by id on every call and does nothing if the view is missing.
 */
package cc.vv.basketball.find.delegate

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import cc.vv.baselibrary.util.ColorUtil
import cc.vv.basketball.find.R
import cc.vv.basketball.find.adapter.AllClassifyAdapter
import cc.vv.basketball.find.module.bean.AllClassifyObj
import cc.vv.mvp.delegate.BaseAppDelegate

class FindFragmentDelegate : BaseAppDelegate (){

    override fun initWidget() {
    }

    override fun initLayoutRes(): Int {
        return R.layout.fragment_find
    }

    //  这是刷新事件的监听
    public fun bindRefreshListener(listener: SwipeRefreshLayout.OnRefreshListener) {
        var swipeLayout = getView<SwipeRefreshLayout>(R.id.srl_ffm_swipeLayout)
        swipeLayout?.setOnRefreshListener(listener)
        // Tints the spinner with the converted color resource, the same color the article list
        // screen uses.
        swipeLayout?.setColorSchemeColors(ColorUtil.setBCColor(R.color.color_A051D8))
    }

    // 设置列表的布局和适配器
    fun setRecyclerViewAdapter(mAdapter: AllClassifyAdapter?) {
        if (mAdapter != null) {
            var recyclerView = getView<RecyclerView>(R.id.rv_ffm_listData)
            // Each call installs a fresh vertical layout manager along with the adapter.
            recyclerView?.layoutManager = LinearLayoutManager(context)
            recyclerView?.adapter = mAdapter
        }
    }

    fun stopRefresh() {
        var swipeLayout = getView<SwipeRefreshLayout>(R.id.srl_ffm_swipeLayout)
        swipeLayout?.isRefreshing = false
    }

    /**
     * For example, an empty list replaces the rows with none and flags no data, while null keeps
     * the previous rows and still flags no data.
     */
    fun setAdapterData(mAdapter: AllClassifyAdapter?, list: List<AllClassifyObj>?) {
        if (list != null) {
            if (mAdapter != null) {
                mAdapter.setNewData(list);
            }
            if (list.isEmpty()) {
                showNoDataView(true);
            } else {
                showNoDataView(false);
            }
        } else {
            showNoDataView(true);
        }
    }

    // 展示没有数据的页面
    private fun showNoDataView(isNoData:Boolean) {
    }
}
