/*
 * Shows a pull-to-refresh list of classifications and opens ClassifyAssignActivity for a tapped
 * one. initView creates the list and adapter, hands both to the delegate, and makes the first
 * fetch with isShow true. A refresh fetches again with the default false. getData receives
 * responses, replaces the list contents and rebinds them. The error callbacks only stop the
 * refresh indicator, and a network failure also shows a toast.
 */
package cc.vv.basketball.find.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View

import cc.vv.baselibrary.bean.base.BaseResponseObj
import cc.vv.baselibrary.util.LKToastUtil
import cc.vv.basketball.find.R
import cc.vv.basketball.find.activity.ClassifyAssignActivity
import cc.vv.basketball.find.adapter.AllClassifyAdapter
import cc.vv.basketball.find.binder.FindBinder
import cc.vv.basketball.find.delegate.FindFragmentDelegate
import cc.vv.basketball.find.module.bean.AllClassifyObj
import cc.vv.basketball.find.module.res.AllClassifyResponseObj
import cc.vv.basketball.find.server.FindHttpServer
import cc.vv.mvp.binder.BaseDataBinder
import cc.vv.mvp.fragment.BaseFragmentMVP

import com.chad.library.adapter.base.BaseQuickAdapter

import java.util.ArrayList

class FindFragment : BaseFragmentMVP<FindFragmentDelegate>(), BaseQuickAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in initView, so the !! uses in getData and onItemClick need initView to have run
     * first.
     */
    private var mDataList: ArrayList<AllClassifyObj>? = null
    private var mAdapter: AllClassifyAdapter? = null
    override fun getDelegateClass(): Class<FindFragmentDelegate> {
        return FindFragmentDelegate::class.java
    }

    override fun getDataBinder(): BaseDataBinder<*, *>? {
        return FindBinder()
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        mDataList = ArrayList()
        mAdapter = AllClassifyAdapter(R.layout.item_all_classify)
        viewDelegate?.setRecyclerViewAdapter(mAdapter)
        viewDelegate?.setAdapterData(mAdapter, mDataList)
        FindHttpServer.getClassify(true)
    }

    override fun initData() {

    }


    override fun bindEvenListener() {
        viewDelegate?.bindRefreshListener(this)
        mAdapter?.onItemClickListener = this
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val intent = Intent()
        // The position indexes mDataList directly, so it must hold the same items, in the same
        // order, that getData last gave the adapter.
        intent.putExtra("searchId", mDataList?.get(position)?.id)
        intent.putExtra("title", mDataList?.get(position)?.type)
        intent.setClass(activity!!, ClassifyAssignActivity::class.java)
        startActivity(intent)
    }

    override fun onRefresh() {
        FindHttpServer.getClassify()
    }

    override fun getData(obj: BaseResponseObj<*>?) {
        super.getData(obj)
        // Other response types are ignored here, so the refresh indicator keeps running for them.
        if (obj is AllClassifyResponseObj) {
            viewDelegate?.stopRefresh()
            // Clearing first replaces the list rather than appending, e.g. 5 old items and null
            // data leave 0 items.
            mDataList!!.clear()
            obj.data?.let { mDataList!!.addAll(it) }
            viewDelegate?.setAdapterData(mAdapter, mDataList)
        }

    }

    override fun getBadCode(obj: BaseResponseObj<*>?) {
        super.getBadCode(obj)
        viewDelegate?.stopRefresh()
    }

    override fun onHttpFailure(url: String?, exceptionStr: String?) {
        super.onHttpFailure(url, exceptionStr)
        viewDelegate?.stopRefresh()
        LKToastUtil.showToastShort("请检查网络")
    }
}
