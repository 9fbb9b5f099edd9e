/*
 * Base for screen view delegates: a subclass gives a layout id, create() inflates it without
 * attaching it, and callers reach child views through a per-id cache. setRootView swaps in another
 * root and empties that cache. toast, getActivity and getContext all go through rootView's context
 * and do nothing or return null while no root exists. onDestroy and getOptionsMenuId provide no-op
 * defaults, and initWidget is left to subclasses.
 */
package cc.vv.mvp.delegate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * 主要是做视图的设置和加载
 */
public abstract class BaseAppDelegate implements XDelegate {

    /**
     * setRootView replaces this and empties mViews, so later lookups search the new root.
     */
    protected View rootView;
    //提高性能
    protected final SparseArray<View> mViews = new SparseArray();


    /**
     * 创建操作层
     */
    @Override
    public void create(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // attachToRoot is false, so viewGroup only supplies layout params and the caller must add
        // the returned view to a parent.
        rootView = inflater.inflate(initLayoutRes(), viewGroup, false);
        try {
            // Forces full width and content height whatever the layout's root declared; a failure
            // is only printed.
            rootView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化布局文件
     *
     * @return
     */
    protected abstract int initLayoutRes();

    /**
     * 获取根view
     *
     * @return
     */
    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * 设置根view
     * @param rootView
     */
    public void setRootView(View rootView) {
        this.rootView = rootView;
        // Cached views belong to the old root, so keeping them would return views from a layout
        // that is no longer shown.
        mViews.clear();
    }

    /**
     * 绑定id
     *
     * @param viewId
     * @param <T>
     * @return
     */
    private <T extends View> T bindView(int viewId) {
        if (mViews == null || rootView == null) {
            return null;
        }
        // A cache hit skips findViewById; for example, a second getView for the same id returns
        // the stored view.
        View view = mViews.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            // A null result is stored too, but the null check above treats it as a miss next time.
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 获取view
     *
     * @param viewId
     * @param <T>
     * @return
     */
    public <T extends View> T getView(@IdRes int viewId) {
        return bindView(viewId);
    }

    /**
     * 设置点击
     *
     * @param listener
     * @param ids
     */
    public void setOnClickListener(View.OnClickListener listener, @IdRes int... ids) {
        if (ids == null) {
            return;
        }
        for (int id : ids) {
            // Unknown ids are skipped silently rather than throwing.
            if (getView(id) != null) {
                getView(id).setOnClickListener(listener);
            }
        }
    }

    /**
     * 设置长按点击
     *
     * @param listener
     * @param ids
     */
    public void setOnLongClickListener(View.OnLongClickListener listener, @IdRes int... ids) {
        if (ids == null) {
            return;
        }
        for (int id : ids) {
            if (getView(id) != null) {
                getView(id).setOnLongClickListener(listener);
            }
        }
    }

    /**
     * toast
     *
     * @param message
     */
    public void toast(CharSequence message) {
        if (rootView == null) {
            return;
        }
        // Uses the root view's context, so toasts only appear after create() or setRootView has
        // supplied a root.
        Toast.makeText(rootView.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取当前activiiy
     *
     * @param <T>
     * @return
     */
    public <T extends Activity> T getActivity() {
        if (rootView == null) {
            return null;
        }
        // Unchecked cast of the root's context: if that context is not an Activity of type T, the
        // caller gets a ClassCastException.
        return (T) rootView.getContext();
    }

    /**
     * 获取上下文
     *
     * @return
     */
    public Context getContext() {
        if (rootView == null) {
            return null;
        }
        return rootView.getContext();
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
    }


    /**
     * Default of 0; subclasses that need another value override this.
     */
    @Override
    public int getOptionsMenuId() {
        return 0;
    }
}
