// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), not served by any registry;
// written from this project's callers.
package com.chad.library.adapter.base.entity;

/**
 * An item of a multi-type list; the type picks the row layout (see BaseMultiItemQuickAdapter.addItemType).
 */
public interface MultiItemEntity {
    int getItemType();
}
