/*
 * Plain View subclass that adds no behavior: its three constructors pass straight to View's and
 * its override only calls super.
 */
package cc.vv.mvp.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class BaseRootView extends View {
    public BaseRootView(Context context) {
        super(context);
    }

    public BaseRootView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRootView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only calls the View implementation; a subclass can override this to add detach handling.
        super.onDetachedFromWindow();
    }
}
