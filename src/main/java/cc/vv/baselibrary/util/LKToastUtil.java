/*
 * Shows messages as toasts built from the custom view_toast layout, placed at the bottom centre
 * and raised by bottomHeight dp. Both public methods drop empty text, then post the work to the
 * application handler. The toast and its view are created there, on that handler's thread, and
 * shown there. One Toast and its TextView are kept in static fields and reused, so each later
 * message changes the text of the shared toast instead of building a new one.
 */
package cc.vv.baselibrary.util;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cc.vv.baselibrary.R;
import cc.vv.lkbasecomponent.base.app.LKBaseApplication;
import cc.vv.lkbasecomponent.util.LKScreenUtil;

public class LKToastUtil {

    /**
     * Created lazily by the first posted call, then shared by both methods.
     */
    public static Toast mToast;

    /**
     * The message label inside the inflated layout, kept so later calls only change its text.
     */
    @SuppressLint("StaticFieldLeak")
    private static TextView tv_toastMsg;

    /**
     * Offset in dp from the bottom edge, converted to pixels with dp2px when gravity is set.
     */
    private static float bottomHeight = 60;

    /**
     * 长时间显示
     *
     * @param msg 需要显示的内容
     */
    public static void showToastLong(final String msg) {
        // Empty text returns without posting anything; msg must not be null, because equals is
        // called on it.
        if (msg.equals("")) {
            return;
        }
        LKBaseApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Rebuilds if either the toast or its label is missing, so the label is never null
                // when its text is set below.
                if (mToast == null || tv_toastMsg == null) {
                    mToast = Toast.makeText(LKBaseApplication.getApplication(), "", Toast.LENGTH_LONG);
                    View layout = LayoutInflater.from(LKBaseApplication.getApplication()).inflate(R.layout.view_toast, null);
                    tv_toastMsg = (TextView) layout.findViewById(R.id.tv_toastMsg);
                    mToast.setView(layout);
                    mToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, LKScreenUtil.dp2px(bottomHeight));
                }
                tv_toastMsg.setText(msg);
                mToast.show();
            }
        });
    }

    /**
     * 短时间显示
     *
     * @param msg 需要显示的内容
     */
    public static void showToastShort(final String msg) {
        if (msg.equals("")) {
            return;
        }
        LKBaseApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Only the toast is checked here, since the label is assigned in the same block
                // that creates it.
                if (mToast == null) {
                    mToast = Toast.makeText(LKBaseApplication.getApplication(), "", Toast.LENGTH_SHORT);
                    View layout = LayoutInflater.from(LKBaseApplication.getApplication()).inflate(R.layout.view_toast, null);
                    tv_toastMsg = (TextView) layout.findViewById(R.id.tv_toastMsg);
                    mToast.setView(layout);
                    mToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, LKScreenUtil.dp2px(bottomHeight));
                }
                tv_toastMsg.setText(msg);
                mToast.show();
            }
        });
    }
}
