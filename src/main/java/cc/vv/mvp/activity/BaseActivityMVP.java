/*
 * Base Activity for a view-delegate pattern, in which the delegate is created reflectively from
 * getDelegateClass and builds and owns the layout, while the Activity supplies data and listeners.
 * onCreate inflates the delegate, sets its root as content and fetches the binder, then runs
 * super.onCreate, initWidget, initData and bindEvenListener in that order. notifyModelChanged
 * pushes a model through the binder into the delegate.
 */
package cc.vv.mvp.activity;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import cc.vv.baselibrary.activity.UtimingBaseActivity;
import cc.vv.baselibrary.bean.base.BaseEntityObj;
import cc.vv.mvp.binder.BaseDataBinder;
import cc.vv.mvp.delegate.XDelegate;

public abstract class BaseActivityMVP<T extends XDelegate> extends UtimingBaseActivity {
    protected T viewDelegate;
    protected BaseDataBinder binder;

    public BaseActivityMVP() {
        try {
            // Runs during construction, before subclass field initializers, so getDelegateClass
            // must not depend on instance fields. The class needs an accessible no-argument
            // constructor, or the RuntimeException is thrown.
            viewDelegate = getDelegateClass().newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("create IDelegate error");
        } catch (IllegalAccessException e) {
            throw new RuntimeException("create IDelegate error");
        }
    }

    @CallSuper
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The delegate is inflated with a null parent and set as content before super.onCreate, so
        // its root view exists by the time initWidget, initData and bindEvenListener run.
        viewDelegate.create(getLayoutInflater(), null, savedInstanceState);
        setContentView(viewDelegate.getRootView());
        binder = getDataBinder();
        super.onCreate(savedInstanceState);
        viewDelegate.initWidget();
        initData();
        bindEvenListener();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        //防止控件大小不对应的问题
        if (viewDelegate != null && viewDelegate.getRootView() != null) {
            try {
                ViewGroup.LayoutParams layoutParams = viewDelegate.getRootView().getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                viewDelegate.getRootView().setLayoutParams(layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected abstract void initData();

    protected abstract void bindEvenListener();

    protected abstract Class<T> getDelegateClass();

    public abstract BaseDataBinder getDataBinder();

    public <D extends BaseEntityObj> void notifyModelChanged(D data) {
        // Does nothing when getDataBinder returned null.
        if (binder != null)
            binder.viewBindModel(viewDelegate, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewDelegate = null;
    }
}
