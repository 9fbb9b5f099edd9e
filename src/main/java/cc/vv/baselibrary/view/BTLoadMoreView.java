package cc.vv.baselibrary.view;

import cc.vv.baselibrary.R;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

/**
 * 列表底部“加载中 / 加载失败，点击重试 / 没有更多了”
 */
public class BTLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_bt_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.ll_vblm_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.fl_vblm_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.fl_vblm_end;
    }
}
