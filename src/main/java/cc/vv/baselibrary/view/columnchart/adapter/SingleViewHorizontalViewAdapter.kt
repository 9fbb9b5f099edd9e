/*
 * Binds each ShowPopwinDataObj row into a list item by filling a date label, a GraphView from the
 * item's value and a divider line whose visibility follows isShowLine. Any exception during
 * binding is caught and logged, so a single bad item does not break the list.
 */
package cc.vv.baselibrary.view.columnchart.adapter

import android.view.View
import android.widget.TextView

import cc.vv.baselibrary.R
import cc.vv.baselibrary.util.BaseTimeUtil
import cc.vv.baselibrary.util.LKLogUtil
import cc.vv.baselibrary.view.columnchart.GraphView
import cc.vv.baselibrary.view.columnchart.bean.ShowPopwinDataObj
import cc.vv.lkbasecomponent.base.ui.adapter.LKBaseSingleAdapter
import cc.vv.lkbasecomponent.base.ui.adapter.viewholder.LKBaseViewHolder

class SingleViewHorizontalViewAdapter(layoutResId: Int, data: List<ShowPopwinDataObj>?) : LKBaseSingleAdapter<ShowPopwinDataObj,LKBaseViewHolder>(layoutResId, data) {

    override fun convert(helper: LKBaseViewHolder, item: ShowPopwinDataObj) {
        try {
            val graphView: GraphView? = helper.getView<GraphView>(R.id.gv_dgil_chart_view)
            val tvDgilDate: TextView? = helper.getView<TextView>(R.id.tv_dgil_date)
            val viewSocreLine: View? = helper.getView<View>(R.id.view_socre_line)

            // The raw time string is reformatted to month/day, so a row shows a label such as
            // "03/15".
            tvDgilDate?.text = BaseTimeUtil.getStrTime(item.getTimeStr(), "MM/dd")

            graphView?.setDate(item.getValueData().toFloat(), false, 100f)

            // GONE, unlike INVISIBLE, also frees the divider's layout space when isShowLine is
            // false.
            viewSocreLine?.visibility = if (!item.isShowLine) View.GONE else View.VISIBLE

        } catch (e: Exception) {
            LKLogUtil.e(e.toString())
        }
    }
}
