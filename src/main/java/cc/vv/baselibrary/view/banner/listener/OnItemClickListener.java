/*
 * Declares a callback that receives the position of a clicked item.
 */
package cc.vv.baselibrary.view.banner.listener;

/**
 * 条目点击listener
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
