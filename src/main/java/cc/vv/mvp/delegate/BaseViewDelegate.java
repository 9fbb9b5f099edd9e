/*
 * Base view delegate that inflates a subclass-chosen layout and hands out child views through an
 * id cache. Unlike the other delegates, rootView is private, so subclasses reach it only through
 * getRootView and setRootView. create() guards inflation and the layout-param change separately,
 * so a failed inflate is printed instead of thrown and leaves rootView as it was. getActivity and
 * getContext read rootView's context and return null while no root exists.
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

public abstract class BaseViewDelegate implements XDelegate {

    private View rootView;
    /**
     * Filled lazily by bindView and emptied by setRootView.
     */
    protected final SparseArray<View> mViews = new SparseArray();//提高性能

    /**
     * 创建操作层
     */
    @Override
    public void create(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The layout id is read once from the subclass before inflating.
        int layoutId = initLayoutRes();
        try {
            // viewGroup only supplies layout params; the caller attaches the returned view.
            rootView = inflater.inflate(layoutId, viewGroup, false);
        } catch (Exception e) {
            // After a failed inflate rootView keeps its earlier value, which is null on a first
            // create().
            e.printStackTrace();
        }
        // If rootView is still null, the resulting NullPointerException is caught and printed
        // here.
        try {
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
     * @return
     */
    protected abstract int initLayoutRes();

    /**
     * 获取根view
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
        // Drops views cached from the previous root so lookups search the new one.
        mViews.clear();
    }

    /**
     * 绑定id
     * @param viewId
     * @param <T>
     * @return
     */
    private <T extends View> T bindView(int viewId) {
        // Returns null until a root exists.
        if (mViews == null||rootView==null) {
            return null;
        }
        View view = mViews.get(viewId);
        if (view == null) {
            // When the id is absent, null is cached and the search repeats on the next call.
            view = rootView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 获取view
     * @param viewId
     * @param <T>
     * @return
     */
    public <T extends View> T getView(@IdRes int viewId) {
        return bindView(viewId);
    }

    /**
     *  设置点击
     * @param listener
     * @param ids
     */
    public void setOnClickListener(View.OnClickListener listener, @IdRes int... ids) {
        if (ids == null) {
            return;
        }
        // Each id that resolves to a view gets the same listener; the cached lookup makes the
        // repeated getView call cheap.
        for (int id : ids) {
            if (getView(id) != null) {
                getView(id).setOnClickListener(listener);
            }
        }
    }

    /**
     * 设置长按点击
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
     * 获取当前activiiy
     * @param <T>
     * @return
     */
    public <T extends Activity> T getActivity() {
        if (rootView == null) {
            return null;
        }
        // The cast is unchecked, so a non-Activity context fails with ClassCastException at the
        // caller.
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
     * Default of 0 for subclasses that do not override it.
     */
    @Override
    public int getOptionsMenuId() {
        return 0;
    }
}
