/*
 * Binder for the home fragment's delegate. It declares Any as its data class and leaves
 * viewBindModel empty, so binding data changes nothing on the view.
 */
package cc.vv.basketball.home.binder

import cc.vv.basketball.home.delegate.HomeFragmentDelegate
import cc.vv.mvp.binder.BaseDataBinder

class HomeBinder : BaseDataBinder<HomeFragmentDelegate, Any> {
    override fun getDataClass(): Class<Any> {
        return Any::class.java
    }

    override fun viewBindModel(viewDelegate: HomeFragmentDelegate?, data: Any?) {

    }
}
