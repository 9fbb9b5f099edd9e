package cc.vv.baselibrary.view;

import cc.vv.lkbasecomponent.base.ui.adapter.view.LKBaseLoadMoreView;

/**
 * 列表底部“加载中 / 加载失败，点击重试 / 没有更多了”，与组件库的默认底部相同
 */
public class BTLoadMoreView extends LKBaseLoadMoreView {
}
