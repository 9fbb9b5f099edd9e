/*
 * Presenter base that holds its view only through a weak reference, so the view can be collected
 * while the presenter lives. attach stores the model and view, and detach drops the reference.
 * getView returns null before attach, after detach, or once the view has been collected.
 */
package cc.vv.baselibrary.util

import android.content.Context

import java.lang.ref.WeakReference

/**
 * 内部持有View的弱引用
 */
abstract class BasePresenter<M, V> {
    var mModel: M? = null
    var mView: V? = null

    var mViewRef: WeakReference<V>? = null

    var mContext: Context? = null

    //将model与view绑定 //关联view model
    fun attach(model: M, v: V) {
        mViewRef = WeakReference(v)
        mModel = model
    }

    //销毁view与Presenter的关联
    fun detach() {
        if (mViewRef != null) {
            mViewRef?.clear()
            mViewRef = null
        }
    }

    fun setContext(context: Context) {
        this.mContext = context
    }

    //获取View
    fun getView(): V? {
        return if (isAttach()) {
            mViewRef?.get()
        } else {
            null
        }
    }

    //P层与V层是否在逻辑上关联了
    private fun isAttach(): Boolean {
        return mViewRef?.get() != null
    }

}
