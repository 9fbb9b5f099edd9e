/*
 * Drives the views of the article list screen. A caller sets the top bar title and back event,
 * attaches pull-to-refresh and paged loading, installs the list adapter and then pushes each
 * result through setAdapterData. Every view is looked up by id on each call, and a missing view
 * makes that call do nothing. bindLoadMore needs the RecyclerView and the adapter that
 * setRecyclerViewAdapter installs. stopRefresh ends the spinner that a pull starts.
 */
package cc.vv.basketball.find.delegate

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import cc.vv.baselibrary.util.ColorUtil
import cc.vv.baselibrary.view.BaseTopBarView
import cc.vv.basketball.find.R
import cc.vv.basketball.find.adapter.ClassifyAssignAdapter
import cc.vv.basketball.find.module.bean.AllClassifyAssignObj
import cc.vv.mvp.delegate.BaseAppDelegate

import com.chad.library.adapter.base.BaseQuickAdapter

class ClassifyAssignDelegate : BaseAppDelegate (){

    override fun initWidget() {
    }

    override fun initLayoutRes(): Int {
        return R.layout.activity_classify_assign
    }

    // 设置界面title
    public fun setTopBarTitle(topBarTitle:String?) {
        var defaultBtv = getView<BaseTopBarView>(R.id.btv_aca_topBar)
        defaultBtv?.setTitle(topBarTitle)
    }

    // 点击事件的回调
    public fun setTitleBackBtnOnClick(event: BaseTopBarView.EventInterface) {
        var btv = getView<BaseTopBarView>(R.id.btv_aca_topBar)
        btv?.setEventInterface(event)
    }

    //  这是刷新事件的监听
    public fun bindRefreshListener(listener: SwipeRefreshLayout.OnRefreshListener) {
        var swipeLayout = getView<SwipeRefreshLayout>(R.id.srl_aca_swipeLayout)
        swipeLayout?.setOnRefreshListener(listener)
        // The spinner color is the color resource converted through ColorUtil.setBCColor, and it
        // is set again each time a listener is bound.
        swipeLayout?.setColorSchemeColors(ColorUtil.setBCColor(R.color.color_A051D8))
    }

    // 绑定加载更多的分页事件
    fun bindLoadMore(mAdapter: ClassifyAssignAdapter?, loadMoreListener: BaseQuickAdapter.RequestLoadMoreListener) {
        var recyclerView = getView<RecyclerView>(R.id.rv_aca_listData)
        // Load-more is attached only when both the list view and the adapter exist. Otherwise
        // paging is silently left unbound.
        if (recyclerView != null && mAdapter != null) {
            mAdapter.setOnLoadMoreListener(loadMoreListener, recyclerView)
        }
    }

    // 设置列表的布局和适配器
    fun setRecyclerViewAdapter(mAdapter: ClassifyAssignAdapter?) {
        if (mAdapter != null) {
            var recyclerView = getView<RecyclerView>(R.id.rv_aca_listData)
            // A new vertical LinearLayoutManager replaces any earlier one on each call, so calling
            // this twice resets the list layout.
            recyclerView?.layoutManager = LinearLayoutManager(context)
            recyclerView?.adapter = mAdapter
        }
    }

    fun stopRefresh() {
        var swipeLayout = getView<SwipeRefreshLayout>(R.id.srl_aca_swipeLayout)
        // Nothing else in this class clears the refresh spinner, so a pull stays visibly loading
        // until this runs.
        swipeLayout?.isRefreshing = false
    }

    /**
     * A null list leaves the adapter's old rows on screen, while an empty list clears them. Both
     * cases pass true to showNoDataView. A null adapter still gets the no-data flag from the list.
     */
    fun setAdapterData(mAdapter: ClassifyAssignAdapter?, list: List<AllClassifyAssignObj>?) {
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
