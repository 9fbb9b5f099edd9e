/*
 * Abstract activity template. onCreate sets the subclass's layout and binds its PublicViewHolder
 * through BaseResourceUtil before calling the superclass onCreate. Each bound view's click is
 * routed to baseOnClick by view id. Subclasses supply the layout resource, the holder and the
 * click handler. A touch that lands outside the focused EditText also closes the soft keyboard.
 */
package cc.vv.baselibrary.activity;

import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cc.vv.baselibrary.bean.PublicViewHolder;
import cc.vv.baselibrary.util.BaseResourceUtil;

public abstract class BaseActivity extends UtimingBaseActivity {
    @Override
    @CallSuper
    protected void onCreate(Bundle savedInstanceState) {
        // Content and holder are set before super.onCreate, so the views already exist when the
        // superclass's onCreate runs.
        setContentView(initLayoutRes());
        initViewHolder(initViewHolderObject());
        super.onCreate(savedInstanceState);
    }

    /**
     * call initView in super.
     */
    @Override
   @CallSuper
    protected void initView(@Nullable Bundle savedInstanceState){
        super.initView(savedInstanceState);
    }

    /**
     *
     * @return R.layout.x
     */
    protected abstract int initLayoutRes();

    /**
     * bind view holder resources and route their clicks to baseOnClick
     */
    private void initViewHolder(PublicViewHolder mViews){
        // The listener passes only the view id, so subclasses tell clicks apart in baseOnClick by
        // resource id.
        BaseResourceUtil.getInstance().initViewHolderResource(this, mViews, new BaseResourceUtil.ViewEventInterface() {
            @Override
            public void viewOnClick(int viewId) {
                baseOnClick(viewId);
            }
        });
    }

    protected abstract PublicViewHolder initViewHolderObject();

    protected abstract void baseOnClick(int resourceId);

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     *   when Touch other place , hide soft Keyboard.
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The check runs only when a touch starts; every event is still passed on to the normal
        // dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                HideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * whether the touch falls outside the focused EditText
     *
     * @param v
     * @param ev
     * @return
     */
    private boolean isHideInput(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            // The bounds are in window coordinates and strictly exclusive. For an EditText at left
            // 10 and width 100, a touch at x 10 or x 110 counts as outside.
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        // When the focus is not on an EditText, or nothing has focus, the keyboard is left as it
        // is.
        return false;
    }

    private void HideSoftInput(IBinder token) {
        // A view that is not attached to a window gives a null token, and then nothing is hidden.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
