/*
 * RecyclerView adapter in which every row uses one delegate class, given by getDelegateClass and
 * instantiated reflectively for each view holder. onCreateViewHolder builds and inflates the
 * delegate and stores it in a BaseViewHolder. onBindViewHolder binds the item through the
 * position's binder when its data converts to the binder's data class, then calls notifyView and
 * bindEvenListener.
 */
package cc.vv.mvp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.vv.baselibrary.util.BCObjectProcessingUtil;
import cc.vv.baselibrary.util.LKLogUtil;
import cc.vv.mvp.adapter.holder.BaseViewHolder;
import cc.vv.mvp.binder.BaseDataBinder;
import cc.vv.mvp.delegate.BaseAdapterDelegate;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewLibAdapter<T extends BaseAdapterDelegate, D> extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    private List<D> data;

    public BaseRecyclerViewLibAdapter(Context context, List<D> data) {
        this.context = context;
        if (data != null) {
            this.data = data;
        } else {
            this.data = new ArrayList<D>();
        }
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        T delegate = null;
        // viewType is ignored: all holders get the same delegate class, whatever getItemType
        // returns.
        delegate = initDelegate(context);
        View rootView = delegate.getRootView();
        BaseViewHolder holder = new BaseViewHolder(rootView);
        holder.setBaseAdapterDelegate(delegate);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        BaseAdapterDelegate baseAdapterDelegate = null;
        try {
            baseAdapterDelegate = holder.getBaseAdapterDelegate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (getDataBinder(position) != null && getItemData(position) != null) {
                Object converted = null;
                try {
                    // The conversion result serves only as a check: viewBindModel receives the
                    // original item data, and a failed conversion just skips binding.
                    converted = BCObjectProcessingUtil.objMandatoryConversionClass(getItemData(position), getDataBinder(position).getDataClass());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (converted != null) {
                    getDataBinder(position).viewBindModel(baseAdapterDelegate, getItemData(position));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LKLogUtil.e(e.toString(), e);
        }
        // The unchecked casts back to T hold because every holder's delegate came from
        // initDelegate.
        notifyView((T) baseAdapterDelegate, position);
        bindEvenListener((T) baseAdapterDelegate, position);
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so setData must be given a non-null list.
        return data.size();
    }

    public List<D> getData() {
        return data;
    }

    public void setData(List<D> data) {
        this.data = data;
    }

    protected abstract void bindEvenListener(T delegate, int position);

    public abstract BaseDataBinder getDataBinder(int position);

    public abstract Object getItemData(int position);

    public abstract Integer getItemType(int position);

    protected abstract void notifyView(T delegate, int position);

    public abstract Class<T> getDelegateClass();

    public Context getContext() {
        return context;
    }

    public T initDelegate(Context context) {
        T delegate = null;
        try {
            // Needs an accessible no-argument constructor, or the RuntimeException propagates out
            // of onCreateViewHolder. With a null context, create is skipped.
            delegate = getDelegateClass().newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("create IDelegate error");
        } catch (IllegalAccessException e) {
            throw new RuntimeException("create IDelegate error");
        }
        if (context != null)
            delegate.create(LayoutInflater.from(context), null, null);
        return delegate;
    }

    @Override
    public int getItemViewType(int position) {
        // getItemType returns an Integer that is unboxed here, so it must not be null.
        return getItemType(position);
    }
}
