/*
 * Fills each row of a list with an AllClassifyObj, putting its type in the title view and its
 * remark in the description view of the layout passed to the constructor.
 */
package cc.vv.basketball.find.adapter

import android.widget.TextView

import cc.vv.baselibrary.adapter.SimpleCommonAdapter
import cc.vv.baselibrary.adapter.holder.ExtendViewHolder
import cc.vv.basketball.find.R
import cc.vv.basketball.find.module.bean.AllClassifyObj

class AllClassifyAdapter(layoutResId:Int) : SimpleCommonAdapter<AllClassifyObj>(layoutResId) {

    override fun convert(helper: ExtendViewHolder, item: AllClassifyObj, position: Int) {
        var title = helper.getView<TextView>(R.id.tv_iac_title)
        var subtitle = helper.getView<TextView>(R.id.tv_iac_desc)
        // When getView finds no such view, ?. skips the assignment and the row keeps its old text.
        title?.text = item.type
        subtitle?.text = item.remark
    }
}
