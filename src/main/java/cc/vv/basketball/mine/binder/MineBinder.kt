/*
 * Binder typed to Any whose viewBindModel is empty, so binding data changes no views.
 */
package cc.vv.basketball.mine.binder

import cc.vv.basketball.mine.delegate.MineFragmentDelegate
import cc.vv.mvp.binder.BaseDataBinder

class MineBinder : BaseDataBinder<MineFragmentDelegate, Any> {
    override fun getDataClass(): Class<Any> {
        return Any::class.java
    }

    override fun viewBindModel(viewDelegate: MineFragmentDelegate?, data: Any?) {

    }
}
