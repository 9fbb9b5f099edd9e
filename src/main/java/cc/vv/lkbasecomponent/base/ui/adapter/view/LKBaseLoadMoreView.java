/*
 * Supplies the adapter library's LoadMoreView with a layout and the ids of its three state views;
 * the library shows the one that matches the load state.
 */
package cc.vv.lkbasecomponent.base.ui.adapter.view;

import cc.vv.lkbasecomponent.R;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

/**
 * Default footer of LKBaseSingleAdapter / LKBaseMultiAdapter: loading, failed (tap to retry), no more.
 */
public class LKBaseLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_lk_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.ll_vllm_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.fl_vllm_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.fl_vllm_end;
    }
}
