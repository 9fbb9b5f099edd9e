/*
 * Fragment base that pairs with an XDelegate chosen by the subclass: onCreate builds the delegate
 * by reflection, onCreateView has it inflate its root only once and returns that root, and
 * onActivityCreated runs setup in a fixed order. Because the delegate keeps its root across view
 * recreation, onCreateView first detaches the root from any earlier parent. A BaseDataBinder,
 * fetched during onActivityCreated, lets notifyModelChanged push data objects into the delegate.
 * onDestroy lets the delegate clean up and then drops it.
 */
package cc.vv.mvp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.vv.baselibrary.fragment.UtimingBaseFragment;
import cc.vv.mvp.binder.BaseDataBinder;
import cc.vv.mvp.delegate.XDelegate;

public abstract class BaseFragmentMVP<T extends XDelegate> extends UtimingBaseFragment {

    /**
     * Created in onCreate, or recreated in onViewStateRestored if missing, and set to null in
     * onDestroy.
     */
    protected T viewDelegate;
    /**
     * Stays null until onActivityCreated, so notifyModelChanged does nothing before then.
     */
    protected BaseDataBinder binder;


    /**
     * 初始化c操作层
     * @param savedInstanceState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // newInstance needs an accessible no-argument constructor; an abstract class or a
            // private constructor ends in the RuntimeException below.
            viewDelegate = getDelegateClass().newInstance();
        } catch (java.lang.InstantiationException e) {
            throw new RuntimeException("create IDelegate error");
        } catch (IllegalAccessException e) {
            throw new RuntimeException("create IDelegate error");
        }
    }


    /**
     * 相当于创建视图
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation runs only while the delegate has no root, so a fragment whose view is
        // recreated reuses the same root view.
        if (viewDelegate.getRootView() == null) {
            viewDelegate.create(inflater, container, savedInstanceState);
        }
        try {
            if(viewDelegate.getRootView() != null) {
                // A reused root may still be attached to the container from an earlier view, and
                // Android rejects adding a view that already has a parent.
                ViewGroup parent = (ViewGroup) viewDelegate.getRootView().getParent();
                if (parent != null) {
                    parent.removeView(viewDelegate.getRootView());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return viewDelegate.getRootView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Order matters: data is initialised before the binder is fetched, and initWidget and
        // bindEvenListener run after super.onActivityCreated, when the delegate's root already
        // exists.
        initData();
        binder=getDataBinder();
        super.onActivityCreated(savedInstanceState);
        viewDelegate.initWidget();
        bindEvenListener();
    }

    /**
     * 初始化控件布局
     * @param savedInstanceState 页面移除后的数据保存
     */
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Runs only after the delegate has a root; if that root has no layout params, the
        // resulting exception is caught and printed.
        if (viewDelegate != null && viewDelegate.getRootView() != null) {
            try {
                ViewGroup.LayoutParams layoutParams = viewDelegate.getRootView()
                        .getLayoutParams();
                // Both sizes become MATCH_PARENT, overriding the content height that the
                // delegate's create() set.
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                viewDelegate.getRootView().setLayoutParams(layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取操作层类型
     * @return
     */
    protected abstract Class<T> getDelegateClass();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    public abstract BaseDataBinder getDataBinder();
    public <D> void notifyModelChanged(D data){
        // Without a binder the data is ignored; with one, the binder receives the current delegate
        // and the object unchanged.
        if(binder!=null){
            binder.viewBindModel(viewDelegate, data);
        }
    }

    protected abstract void bindEvenListener();

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Rebuilds the delegate by reflection only when it is missing; an existing delegate and
        // its root are kept.
        if (viewDelegate == null) {
            try {
                viewDelegate = getDelegateClass().newInstance();
            } catch (java.lang.InstantiationException e) {
                throw new RuntimeException("create IDelegate error");
            } catch (IllegalAccessException e) {
                throw new RuntimeException("create IDelegate error");
            }
        }
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The delegate cleans up, then is dropped so its root view and view cache are not held.
        viewDelegate.onDestroy();
        viewDelegate = null;
    }
}
