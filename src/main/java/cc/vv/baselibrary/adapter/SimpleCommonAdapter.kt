/*
 * Base list adapter that forwards BaseQuickAdapter's binding call to a subclass convert that also
 * receives a position.
 */
package cc.vv.baselibrary.adapter

import cc.vv.baselibrary.adapter.holder.ExtendViewHolder

import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 通用的adapter
 */
abstract class SimpleCommonAdapter<T> : BaseQuickAdapter<T, ExtendViewHolder> {
    constructor(layoutResId: Int, data: List<T>?) : super(layoutResId, data)
    constructor(layoutResId: Int) : super(layoutResId)
    constructor(data: List<T>?) : super(data)

    override fun convert(helper: ExtendViewHolder, item: T) {
        // adapterPosition is the holder's RecyclerView adapter position, not guaranteed to equal
        // the index in data, and is -1 while unknown.
        convert(helper, item, helper.adapterPosition)
    }

    abstract fun convert(helper: ExtendViewHolder, item: T, position: Int)

}
