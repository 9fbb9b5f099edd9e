/*
 * Horizontal list that sets up its own layout manager, so layouts need no extra code, and keeps
 * its scroll from being passed to nesting parents.
 */
package cc.vv.baselibrary.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 横向列表：自带横向 LinearLayoutManager，不参与外层的嵌套滚动
 */
public class BCNoScrollHorizontalRecyclerView extends RecyclerView {

    public BCNoScrollHorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BCNoScrollHorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // An enclosing nested-scrolling parent no longer receives this list's scroll, so it does
        // not move along with it.
        setNestedScrollingEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }
}
