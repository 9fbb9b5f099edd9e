/*
 * Binder for FindFragmentDelegate. It declares Any as its data class and binds nothing to the
 * view.
 */
package cc.vv.basketball.find.binder

import cc.vv.basketball.find.delegate.FindFragmentDelegate
import cc.vv.mvp.binder.BaseDataBinder

class FindBinder : BaseDataBinder<FindFragmentDelegate,Any> {

    override fun getDataClass(): Class<Any> {
        return Any::class.java
    }

    /**
     * Left empty, so data passed through this binder changes nothing on screen.
     */
    public override fun viewBindModel(viewDelegate: FindFragmentDelegate?, data: Any?) {

    }
}
