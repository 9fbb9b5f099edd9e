/*
 * RecyclerView adapter with several row kinds: getItemType supplies the view type, getDelegate
 * supplies a constructed delegate that initDelegate inflates, and each BaseViewHolder keeps its
 * delegate. Binding uses the same convert-then-bind check as the single-delegate adapter, after
 * which notifyView and bindEvenListener run for every position.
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

public abstract class BaseRecyclerViewLibMultipleViewAdapter<D> extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    private List<D> data;

    public BaseRecyclerViewLibMultipleViewAdapter(Context context, List<D> data) {
        this.context = context;
        if (data != null) {
            this.data = data;
        } else {
            this.data = new ArrayList<D>();
        }
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseAdapterDelegate delegate = null;
        // The viewType goes in the position parameter, so getDelegate receives view-type values
        // from getItemType here, not adapter positions. For example, an item type of 2 calls
        // getDelegate(2).
        delegate = initDelegate(context, viewType);
        View rootView = delegate.getRootView();
        BaseViewHolder holder = new BaseViewHolder(rootView);
        holder.setBaseAdapterDelegate(delegate);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        BaseAdapterDelegate baseAdapterDelegate;
        baseAdapterDelegate = holder.getBaseAdapterDelegate();
        try {
            if (getDataBinder(position) != null && getItemData(position) != null) {
                Object converted = null;
                try {
                    // A failed conversion leaves converted null and skips binding without aborting
                    // the rest of the bind.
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
        notifyView(baseAdapterDelegate, position);
        bindEvenListener(baseAdapterDelegate, position);
    }

    @Override
    public int getItemCount() {
        // Assumes data is non-null: the constructor ensures that, but setData does not.
        return data.size();
    }

    public List<D> getData() {
        return data;
    }

    public void setData(List<D> data) {
        this.data = data;
    }

    protected abstract void bindEvenListener(BaseAdapterDelegate delegate, int position);

    public abstract BaseDataBinder getDataBinder(int position);

    public abstract Object getItemData(int position);

    public abstract Integer getItemType(int position);

    protected abstract void notifyView(BaseAdapterDelegate delegate, int position);

    public abstract BaseAdapterDelegate getDelegate(int position);

    public Context getContext() {
        return context;
    }

    public BaseAdapterDelegate initDelegate(Context context, int position) {
        // Each call should yield a distinct delegate, since each holder keeps the one it is given
        // and create inflates that delegate's root.
        BaseAdapterDelegate delegate = getDelegate(position);
        if (context != null)
            delegate.create(LayoutInflater.from(context), null, null);
        return delegate;
    }

    @Override
    public int getItemViewType(int position) {
        // A null Integer from getItemType fails on unboxing.
        return getItemType(position);
    }
}
