/*
 * Shows a paged list of items for the category given by the "searchId" intent extra, and opens an
 * item's web page in WebDetailActivity when the item is tapped. initData builds the adapter and
 * requests page 1. Pull-to-refresh resets to page 1, and load-more requests the next page. Each
 * response comes back through getData, getBadCode or onHttpFailure. pageNo is the state these
 * paths share: it is set before each request and rolled back when a request fails. mDataList is
 * the backing list handed to the adapter, so adapter positions index into it.
 */
package cc.vv.basketball.find.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import cc.vv.baselibrary.bean.base.BaseResponseObj
import cc.vv.baselibrary.util.LKToastUtil
import cc.vv.baselibrary.view.BTLoadMoreView
import cc.vv.baselibrary.view.BaseTopBarView
import cc.vv.basketball.find.R
import cc.vv.basketball.find.adapter.ClassifyAssignAdapter
import cc.vv.basketball.find.binder.FindBinder
import cc.vv.basketball.find.delegate.ClassifyAssignDelegate
import cc.vv.basketball.find.globle.IntentFindKey
import cc.vv.basketball.find.module.bean.AllClassifyAssignObj
import cc.vv.basketball.find.module.res.ClassifyAssignResponseObj
import cc.vv.basketball.find.server.FindHttpServer
import cc.vv.mvp.activity.BaseActivityMVP
import cc.vv.mvp.binder.BaseDataBinder
import com.chad.library.adapter.base.BaseQuickAdapter

class ClassifyAssignActivity : BaseActivityMVP<ClassifyAssignDelegate>(),
        BaseQuickAdapter.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private var title: String? = null
    private var searchId: String? = null

    private var mDataList: ArrayList<AllClassifyAssignObj>? = null
    private var mAdapter: ClassifyAssignAdapter? = null
    /**
     * The page most recently requested, starting at 1.
     */
    private var pageNo: Int = 1
    /**
     * This is the number of items asked for per request, and also the threshold used in
     * onLoadMoreRequested.
     */
    private val pageSize: Int = 10

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        // If an extra is missing, its value is null, and a null searchId is sent with every
        // request.
        title = intent.getStringExtra("title")
        searchId = intent.getStringExtra("searchId")
        viewDelegate?.setTopBarTitle(title)
    }

    override fun initData() {
        // The list and adapter must exist before the first request so that getData has something
        // to fill.
        mDataList = ArrayList()
        mAdapter = ClassifyAssignAdapter(R.layout.item_classify_type)
        viewDelegate?.setRecyclerViewAdapter(mAdapter)
        mAdapter?.setLoadMoreView(BTLoadMoreView())
        viewDelegate?.setAdapterData(mAdapter, mDataList)

        // The first load passes true, while refresh and load-more pass false.
        FindHttpServer.getAssignActivity(pageNo, pageSize, searchId, true)
    }

    override fun bindEvenListener() {
        // mAdapter is set only in initData, so these bindings reach the adapter only if initData
        // has already run.
        mAdapter?.onItemClickListener = this
        viewDelegate?.bindRefreshListener(this)
        viewDelegate?.bindLoadMore(mAdapter, this)
        viewDelegate?.setTitleBackBtnOnClick(object : BaseTopBarView.EventInterface {
            override fun leftOnClick() {
                this@ClassifyAssignActivity.finish()
            }

            override fun leftCloseClick() {

            }

            override fun rightOnClick() {

            }
        })
    }

    override fun getDelegateClass(): Class<ClassifyAssignDelegate> {
        return ClassifyAssignDelegate::class.java
    }

    override fun getDataBinder(): BaseDataBinder<*, *> {
        return FindBinder()
    }

    /*
    分页列表数据返回
     */
    override fun getData(obj: BaseResponseObj<*>?) {
        super.getData(obj)
        // Only ClassifyAssignResponseObj is handled here. A response with null data stops the
        // refresh and leaves the list and load-more state untouched.
        if (obj is ClassifyAssignResponseObj) {
            viewDelegate?.stopRefresh()
            if (obj.data == null) {
                return
            }
            // Page 1, whether from the first load or a refresh, replaces the whole list.
            if (1 == pageNo) {
                mDataList?.clear()
                obj.data!!.records?.let { mDataList!!.addAll(it) }
                viewDelegate?.setAdapterData(mAdapter, mDataList)
            } else {
                // The count is taken before this page is appended. For example, with total 20,
                // page 2 arrives while 10 items are shown; since 10 < 20, its records are
                // appended. Page 3 then arrives with 20 shown, and since 20 >= 20 load-more ends
                // and that page's records are not added.
                val shownCount = mAdapter?.data?.size!!
                if (shownCount >= obj.data!!.total) {
                    //数据全部加载完毕
                    mAdapter?.loadMoreEnd(true)
                    mAdapter?.loadMoreEnd()
                } else {
                    //成功获取更多数据
                    obj.data!!.records?.let { mDataList!!.addAll(it) }
                    // disableLoadMoreIfNotFullPage turns load-more off when the list does not fill
                    // the screen, and loadMoreComplete then ends the loading footer.
                    mAdapter?.setNewData(mDataList)
                    mAdapter?.disableLoadMoreIfNotFullPage()
                    mAdapter?.loadMoreComplete()
                }
            }
        }
    }

    override fun getBadCode(obj: BaseResponseObj<*>?) {
        super.getBadCode(obj)
        // An error response stops refreshing and marks load more as failed, which lets the adapter
        // offer a retry of the same page.
        viewDelegate?.stopRefresh()
        // Stepping back one page makes a retry request the same page again, while page 1 stays at
        // 1.
        if (pageNo > 1) pageNo--
        mAdapter?.loadMoreComplete()
        mAdapter?.loadMoreFail()
    }

    override fun onHttpFailure(url: String?, exceptionStr: String?) {
        super.onHttpFailure(url, exceptionStr)

        viewDelegate?.stopRefresh()
        // The rollback works as in getBadCode, and here a toast also tells the user to check the
        // network.
        if (pageNo > 1) pageNo--
        mAdapter?.loadMoreFail()

        LKToastUtil.showToastShort("请检查网络")
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val intent = Intent()
        intent.setClass(this, WebDetailActivity::class.java)
        // position indexes mDataList, which is the list the adapter was given. The URL is the
        // item's hurl followed by "?id=" and the item's id.
        val url = mDataList?.get(position)?.hurl + "?id=" + mDataList?.get(position)?.id
        intent.putExtra(IntentFindKey.INTENT_KEY_WEB_URL, url)
        val title = mDataList?.get(position)?.articletitle
        intent.putExtra(IntentFindKey.INTENT_KEY_WEB_TITLE, title)
        val img = mDataList?.get(position)?.articleimage
        intent.putExtra(IntentFindKey.INTENT_KEY_WEB_IMAGE_URL, img)
        startActivity(intent)
    }

    override fun onRefresh() {
        // Load-more is switched off so it cannot run during the refresh. Resetting pageNo to 1
        // makes getData replace the list.
        mAdapter?.setEnableLoadMore(false)
        pageNo = 1
        FindHttpServer.getAssignActivity(pageNo, pageSize, searchId, false)
    }

    override fun onLoadMoreRequested() {
        // Fewer than pageSize items loaded means the first page was short, so no further page is
        // requested. With 7 items load-more simply ends, and with 10 items page 2 is requested.
        if (mDataList!!.size < pageSize) {
            mAdapter?.loadMoreComplete()
            mAdapter?.loadMoreEnd(true)
            return
        }
        pageNo++
        FindHttpServer.getAssignActivity(pageNo, pageSize, searchId, false)
    }
}
