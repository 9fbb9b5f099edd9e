/*
 * Holds one row view for a RecyclerView and carries a BaseAdapterDelegate that callers store and
 * fetch with the setter and getter.
 */
package cc.vv.mvp.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cc.vv.mvp.delegate.BaseAdapterDelegate;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Stays null until setBaseAdapterDelegate is called; the constructor does not set it.
     */
    private BaseAdapterDelegate baseAdapterDelegate;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseAdapterDelegate getBaseAdapterDelegate() {
        return baseAdapterDelegate;
    }

    public void setBaseAdapterDelegate(BaseAdapterDelegate baseAdapterDelegate) {
        this.baseAdapterDelegate = baseAdapterDelegate;
    }
}
