/*
 * Base for adapter row delegates: a subclass names a layout resource, create() inflates it into
 * rootView, and getView finds child views by id. Found views are cached in mViews, so repeated
 * lookups by the click helpers and by subclasses cost one findViewById per id. Every lookup
 * returns null until create() has run with a non-null inflater.
 */
package cc.vv.mvp.delegate;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseAdapterDelegate implements XDelegate {
    protected View rootView;
    /**
     * Maps a view id to the view found under rootView, so each id is searched for once.
     */
    protected final SparseArray<View> mViews = new SparseArray();//提高性能

    /**
     * 创建操作层
     */
    @Override
    public void create(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // A null inflater leaves rootView null, so later getView and getContext calls return null.
        if (inflater == null) return;
        // With a non-null viewGroup, the two-argument inflate also attaches the layout to that
        // parent.
        rootView = inflater.inflate(initLayoutRes(), viewGroup);
        try {
            // Replaces any inflated params with full width and content height; a failure here is
            // only printed and create() still returns normally.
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
     * 设置点击
     *
     * @param listener
     * @param ids
     */
    public void setOnClickListener(View.OnClickListener listener, @IdRes int... ids) {
        if (ids == null) {
            return;
        }
        // Ids with no matching view are skipped without error; the second getView call is served
        // from the cache.
        for (int id : ids) {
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
        // A cached null counts as a miss, so an id that is not in the layout is searched again on
        // every call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong view type throws ClassCastException in the
        // caller, not here.
        return (T) view;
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
     * 获取view
     *
     * @param viewId
     * @param <T>
     * @return
     */
    public <T extends View> T getView(@IdRes int viewId) {
        return bindView(viewId);
    }

}
