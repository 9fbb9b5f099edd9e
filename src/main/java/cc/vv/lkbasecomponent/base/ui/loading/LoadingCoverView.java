/*
 * Transparent full-window layer that swallows touches while shown. Touches that start inside a
 * recorded pierce area still pass, and all touches pass when piercing is switched on. Pierce areas
 * are rectangles captured from views by addCanPierceViews, and dispatchTouchEvent checks a
 * gesture's down position against them; isDownInPierce carries that decision through the rest of
 * the gesture.
 */
package cc.vv.lkbasecomponent.base.ui.loading;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class LoadingCoverView extends RelativeLayout {


    /**
     * Rectangles accumulate across calls and are not updated if a view later moves; only
     * clearAllPierceViews empties them.
     */
    private ArrayList<Rect> mPierceLocations = new ArrayList<>();
    private boolean mCanPierce = false;

    private boolean isDownInPierce = false;

    public LoadingCoverView(Context context) {
        super(context);
        init();
    }

    public LoadingCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(null);
        } else {
            setBackgroundDrawable(null);
        }
    }

    public void setCanPierce(boolean canPierce) {
        mCanPierce = canPierce;
    }

    public void clearAllPierceViews() {
        mPierceLocations.clear();
    }


    /*
     * 添加可穿透的view
     * @param views
     */
    public void addCanPierceViews(final View[] views) {

        if (views == null)
            return;

        // The 200 ms delay lets pending layout finish before positions are read. Views that are
        // hidden, detached or off screen at that moment are skipped and never retried.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                for (View v : views) {
                    final Rect rect = getViewLocation(v);
                    if (rect != null) {

                        mPierceLocations.add(rect);
                    }
                }
            }

        }, 200L);

    }


    @SuppressLint("NewApi")
    private Rect getViewLocation(View view) {
        if (view == null)
            return null;
        if (view.getVisibility() != View.VISIBLE)
            return null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !view.isAttachedToWindow()) {
            return null;
        }
        Rect rectLocation = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is visible, so such a view
        // yields no area.
        boolean isVisibleInScreen = view.getGlobalVisibleRect(rectLocation);
        if (isVisibleInScreen) {
            return rectLocation;
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mCanPierce)
            return super.dispatchTouchEvent(ev);
        // A down outside every area is consumed here, so views beneath never see the gesture
        // start. Inside one, the cover dispatches to its children, and if they do not handle it,
        // the parent can offer it to the views below.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isInPierceLocation(ev.getRawX(), ev.getRawY())) {
                this.isDownInPierce = true;
                return super.dispatchTouchEvent(ev);
            }
            return true;
        }
        // Later events of a pierced gesture pass through until UP or CANCEL ends it; events of a
        // blocked gesture are consumed.
        if (isDownInPierce) {
            if (ev.getAction() == MotionEvent.ACTION_UP
                    || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                this.isDownInPierce = false;
            }
            return super.dispatchTouchEvent(ev);
        }
        return true;
    }

    private boolean isInPierceLocation(float x, float y) {

        for (final Rect rectLocation : mPierceLocations) {
            if (rectLocation == null)
                return false;
            // Edges are inclusive: with an area from (0,100) to (200,300), a touch at (200,300)
            // counts as inside.
            if (x >= rectLocation.left && x <= rectLocation.right && y >= rectLocation.top
                    && y <= rectLocation.bottom) {
                return true;
            }
        }
        return false;

    }



}
