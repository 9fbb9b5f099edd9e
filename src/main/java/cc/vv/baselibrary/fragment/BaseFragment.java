/*
 * Abstract fragment base that inflates a subclass-chosen layout once and reuses it. On first
 * visibility it binds a subclass-supplied view holder to that layout and routes the holder's
 * clicks to baseOnClick. Subclasses supply initLayoutRes, initViewHolderObject and baseOnClick.
 * Overrides of onFirstVisible and initView must keep their super calls.
 */
package cc.vv.baselibrary.fragment;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.vv.baselibrary.bean.PublicViewHolder;
import cc.vv.baselibrary.util.BaseResourceUtil;

/**
 * Description: 基类Fragment
 */
public abstract class BaseFragment extends UtimingBaseFragment {
    /**
     * Inflated once per fragment instance and kept, so later onCreateView calls return the same
     * View object.
     */
    private View view = null;

    /**
     * 初始化时使用的控件持有对象
     */
    protected abstract PublicViewHolder initViewHolderObject();

    /**
     * 初始化布局文件
     */
    protected abstract int initLayoutRes();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(initLayoutRes(), container, false);
        }
        try {
            // A cached view may still sit in the container it was first added to. Android allows
            // only one parent per view, so it is detached before being handed back.
            if (view != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
            }
            return view;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Binds the holder before super.onFirstVisible runs, so the parent's first-visibility work
     * sees the holder already bound.
     */
    @CallSuper
    @Override
    protected void onFirstVisible() {
        //初始化界面考虑
        initViewHolder(initViewHolderObject());
        super.onFirstVisible();
    }


    // ---------------------------------初始化界面完成-----------------------------------------------------------

    private void initViewHolder(PublicViewHolder holder) {

        // Skipped while onCreateView has not produced a view. Clicks on the bound views arrive in
        // baseOnClick as their view ids.
        if (view != null) {
            BaseResourceUtil.getInstance().initViewHolderResource(getActivity(), view, holder, new BaseResourceUtil.ViewEventInterface() {
                @Override
                public void viewOnClick(int viewId) {
                    baseOnClick(viewId);
                }
            });
        }
    }

    @CallSuper
    @Override
    protected void initView(Bundle saveInstanceState) {

    }


    protected abstract void baseOnClick(int viewId);
}
