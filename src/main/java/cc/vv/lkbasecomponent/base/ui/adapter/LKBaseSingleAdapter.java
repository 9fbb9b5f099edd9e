/*
 * Single-layout list adapter that inflates one layout for every item and installs the load-more
 * view from getCustomLoadMoreView when constructed.
 */
package cc.vv.lkbasecomponent.base.ui.adapter;

import android.support.annotation.Nullable;

import cc.vv.lkbasecomponent.base.ui.adapter.view.LKBaseLoadMoreView;
import cc.vv.lkbasecomponent.base.ui.adapter.viewholder.LKBaseViewHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.List;

public class LKBaseSingleAdapter<T, V extends LKBaseViewHolder> extends BaseQuickAdapter<T, V> {

	public LKBaseSingleAdapter(int layoutResId, @Nullable List<T> data) {
		super(layoutResId, data);
		init();
	}


	private void init() {
		setLoadMoreView(getCustomLoadMoreView());
	}
	@Override
	protected void convert(V helper, T item) {

	}

	/**
	 * Called from the constructor, before subclass fields are assigned, so an override cannot rely
	 * on them.
	 */
	protected LoadMoreView getCustomLoadMoreView() {

		return new LKBaseLoadMoreView();
	}
}
