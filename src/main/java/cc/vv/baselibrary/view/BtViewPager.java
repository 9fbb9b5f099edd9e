/*
 * ViewPager for image browsing that catches IllegalArgumentException from its touch handling; both
 * overrides wrap the superclass call the same way.
 */
package cc.vv.baselibrary.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片浏览用的 ViewPager：缩放图片时多指手势可能让 ViewPager 抛出 pointerIndex 异常，这里吞掉
 */
public class BtViewPager extends ViewPager {

    public BtViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The event is dropped as unhandled and not intercepted, so the child view keeps the
            // gesture.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
