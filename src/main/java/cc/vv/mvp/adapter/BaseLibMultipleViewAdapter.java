/*
 * ListView adapter whose rows are view delegates that getDelegate chooses per position, with
 * optional data binding. getView inflates a delegate or reuses the one stored in the row's tag,
 * binds the item through the position's binder when its data converts to the binder's data class,
 * then calls notifyView and bindEvenListener for every row.
 */
package cc.vv.mvp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cc.vv.baselibrary.util.BCObjectProcessingUtil;
import cc.vv.mvp.binder.BaseDataBinder;
import cc.vv.mvp.delegate.BaseAdapterDelegate;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLibMultipleViewAdapter<D> extends BaseAdapter {
    private Context context;
    private List<D> data;


    public BaseLibMultipleViewAdapter(Context context, List<D> data) {
        this.context = context;
        // A null list is replaced by an empty one, so getCount starts at 0.
        if (data != null) {
            this.data = data;
        } else {
            this.data = new ArrayList<D>();
        }
    }


    @Override
    public int getCount() {
        // data can become null again through setData, so null counts as empty.
        if (data == null)
            return 0;
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        if (data == null)
            return null;
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an item's id changes when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseAdapterDelegate delegate;
        View rootView = convertView;
        if (convertView == null) {
            delegate = initDelegate(context, position);
            if (delegate != null) {
                // The delegate is kept in the tag so that a recycled row can recover it.
                rootView = delegate.getRootView();
                rootView.setTag(delegate);
            }

        } else {
            delegate = (BaseAdapterDelegate) rootView.getTag();
            // A recycled row may come from a different row kind, so a fresh delegate is built only
            // to compare classes. If the classes differ, say the row held a header delegate but
            // this position wants an item delegate, a second delegate is built and its new root
            // replaces the recycled view. When the classes match, the comparison delegate is
            // discarded.
            if (delegate.getClass() != initDelegate(context, position).getClass()) {
                delegate = initDelegate(context, position);
                if (delegate != null) {
                    rootView = delegate.getRootView();
                    rootView.setTag(delegate);
                }
            }
        }

        try {
            // Binds only when the item converts to the binder's data class. If conversion fails,
            // converted stays null and binding is skipped, but notifyView and bindEvenListener still
            // run.
            if (getDataBinder(position) != null && getItemData(position) != null) {
                Object converted = null;
                try {
                    converted = BCObjectProcessingUtil.objMandatoryConversionClass(getItemData(position), getDataBinder(position).getDataClass());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (converted != null) {
                    getDataBinder(position).viewBindModel(delegate, getItemData(position));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even when binding was skipped, so implementations see delegates that may be
        // unbound.
        notifyView(delegate, position);
        bindEvenListener(delegate, position);
        return rootView;
    }

    public List<D> getData() {
        return data;
    }

    public void setData(List<D> data) {
        // Swaps the list reference without notifying the view, so callers trigger
        // notifyDataSetChanged themselves.
        this.data = data;
    }

    protected abstract void bindEvenListener(BaseAdapterDelegate delegate, int position);

    public abstract BaseDataBinder getDataBinder(int position);

    public abstract Object getItemData(int position);

    protected abstract void notifyView(BaseAdapterDelegate delegate, int position);

    public abstract BaseAdapterDelegate getDelegate(int position);

    public Context getContext() {
        return context;
    }

    public BaseAdapterDelegate initDelegate(Context context, int position) {
        BaseAdapterDelegate delegate = getDelegate(position);
        if (context != null)
            delegate.create(LayoutInflater.from(context), null, null);
        return delegate;
    }
}
