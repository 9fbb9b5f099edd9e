/*
 * Passes the tab description object to the tab-host delegate, which builds the tabs from its three
 * arrays.
 */
package cc.vv.basketball.binder

import cc.vv.basketball.bean.AppMainTabHostDataObj
import cc.vv.basketball.delegate.BaseTableHostDelegate
import cc.vv.mvp.binder.BaseDataBinder

class AppMainTableHostDataBinder : BaseDataBinder<BaseTableHostDelegate, AppMainTabHostDataObj> {
    override fun viewBindModel(viewDelegate: BaseTableHostDelegate?, data: AppMainTabHostDataObj?) {
        // Nothing is built when the data, its fragment array or the delegate is null.
        if (data?.mainTabIconArray != null && data.fragmentArray != null && data.mainTabTextArray != null) {
            if (viewDelegate != null) {
                viewDelegate.initTab(data.mainTabIconArray, data.fragmentArray, data.mainTabTextArray)
            }
        }
    }

    override fun getDataClass(): Class<AppMainTabHostDataObj> {
        return AppMainTabHostDataObj::class.java
    }

}
