/*
 * Contract for copying a data object of type D into a view delegate.
 */
package cc.vv.mvp.binder;

import cc.vv.mvp.delegate.XDelegate;

public interface BaseDataBinder<T extends XDelegate,D>{

    void viewBindModel(T viewDelegate,D d);

    Class<D> getDataClass();

}
