/*
 * Shows a horizontal list of ShowPopwinDataObj items through SingleViewHorizontalViewAdapter,
 * drawing each row with day_graph_item_layout. Every constructor inflates the layout first and
 * then builds the adapter over an empty list, so the adapter exists before any other method runs.
 * setViewData swaps in real data and jumps to the last item, refrushLine flips one item's line
 * flag, and the click listener and the window y position go through the same adapter and recycler.
 */
package cc.vv.baselibrary.view.columnchart

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import cc.vv.baselibrary.R
import cc.vv.baselibrary.view.BCNoScrollHorizontalRecyclerView
import cc.vv.baselibrary.view.columnchart.adapter.SingleViewHorizontalViewAdapter
import cc.vv.baselibrary.view.columnchart.bean.ShowPopwinDataObj
import com.chad.library.adapter.base.BaseQuickAdapter

class SingleViewHorizontal : LinearLayout {


    var mContext: Context? = null
    var rv_svhv_recycler_view: BCNoScrollHorizontalRecyclerView? = null
    var view_svh_line: View? = null

    var mAdapter: SingleViewHorizontalViewAdapter? = null

    constructor(context: Context) : super(context) {
        mContext = context
        // initView must run before initViewEvent, because the adapter is attached to the recycler
        // found there; with a null recycler the safe call would leave it unattached without error.
        initView()
        initViewEvent()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mContext = context
        initView()
        initViewEvent()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        initView()
        initViewEvent()
    }

    fun initView() {

        if (mContext == null) {
            return
        }
        // Inflated with no parent and then added as a child of this layout.
        var inflate = LayoutInflater.from(mContext!!).inflate(R.layout.view_single_view_horizontal, null)
        rv_svhv_recycler_view = inflate.findViewById(R.id.rv_svhv_recycler_view);
        view_svh_line = inflate.findViewById(R.id.view_svh_line);
        addView(inflate)
    }

    fun initViewEvent() {
        var lisData: ArrayList<ShowPopwinDataObj> = ArrayList<ShowPopwinDataObj>();

        mAdapter = SingleViewHorizontalViewAdapter(R.layout.day_graph_item_layout, lisData);
        rv_svhv_recycler_view?.adapter = mAdapter
        rv_svhv_recycler_view?.post(Runnable {
            rv_svhv_recycler_view?.scrollToPosition(lisData.size - 1)
        })


    }


    fun setViewData(lisdata: ArrayList<ShowPopwinDataObj>?) {
        if (lisdata == null) {
            return
        }
        mAdapter!!.setNewData(lisdata);
        // The scroll posted in initViewEvent saw only the empty initial list.
        rv_svhv_recycler_view?.scrollToPosition(lisdata.size - 1)
    }

    /**
     * 切换指定位置的line显示状态
     */
    fun refrushLine(position: Int?) {

        var lisData = mAdapter!!.data;
        // position must be non-null and within the adapter's data; calling twice for the same
        // position restores the original flag.
        var beforShowLine = lisData.get(position!!).isShowLine
        mAdapter!!.data.get(position).isShowLine = !beforShowLine
        mAdapter!!.notifyItemChanged(position)

    }

    /**
     * 获取顶部line的y位置
     */
    fun getTopLineYPosition(): Int? {
        var location = IntArray(2)
        rv_svhv_recycler_view!!.getLocationInWindow(location)
        // Index 1 is the y coordinate of the recycler's top edge in window pixels.
        return location[1];
    }

    fun setOnItemlickListener(onItemClickListener: BaseQuickAdapter.OnItemClickListener?) {
        mAdapter!!.setOnItemClickListener(onItemClickListener);
    }

}
