/*
 * Multi-type list adapter that, during construction, registers item types through the addItemTypes
 * hook and installs the load-more view from getCustomLoadMoreView.
 */
package cc.vv.lkbasecomponent.base.ui.adapter;

import cc.vv.lkbasecomponent.base.ui.adapter.bean.LKBaseMultiItemEntity;
import cc.vv.lkbasecomponent.base.ui.adapter.view.LKBaseLoadMoreView;
import cc.vv.lkbasecomponent.base.ui.adapter.viewholder.LKBaseViewHolder;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.List;

public class LKBaseMultiAdapter<T extends LKBaseMultiItemEntity, V extends LKBaseViewHolder> extends BaseMultiItemQuickAdapter<T, V> {
    public LKBaseMultiAdapter(List<T> data) {
        super(data);
        // Called from the constructor after super, so an override runs before subclass fields are
        // assigned and cannot rely on them.
        addItemTypes();
        init();
    }
    private void init() {
        this.setLoadMoreView(getCustomLoadMoreView());
    }
    @Override
    protected void convert(V helper, T item) {

    }

    protected void addItemTypes() {

    }


    protected LoadMoreView getCustomLoadMoreView() {
        return new LKBaseLoadMoreView();
    }

}
