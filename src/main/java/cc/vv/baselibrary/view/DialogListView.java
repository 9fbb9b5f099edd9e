/*
 * Builds and shows a centered dialog that lists one clickable text row per DialogListObj, with its
 * width derived from the screen width. Clicking a row closes the dialog and then passes that row's
 * object to the caller's OperateInter. A single shared instance is reached through getInstance,
 * and each initDialog call creates a fresh dialog.
 */
package cc.vv.baselibrary.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vv.baselibrary.R;
import cc.vv.lkbasecomponent.util.LKDialogUtil;
import cc.vv.lkbasecomponent.util.LKScreenUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class DialogListView {

    private DialogListView() {

    }

    private static DialogListView mInstance = null;

    /**
     * Lazily creates the shared instance, checking again inside the class lock so two threads
     * racing here do not both construct it.
     */
    public static DialogListView getInstance() {
        if (mInstance == null) {
            synchronized (DialogListView.class) {
                if (mInstance == null) {
                    mInstance = new DialogListView();
                }
            }
        }
        return mInstance;
    }

    /**
     * Replaced on each initDialog call, so only the most recent activity is referenced, and only
     * weakly.
     */
    private WeakReference<Activity> mActivity;

    /**
     * Returns null without showing anything if the list, activity or listener is null; an empty
     * list still shows a dialog with no rows.
     */
    public Dialog initDialog(Activity activity, List<DialogListObj> list, OperateInter inter) {
        if (list == null || activity == null || inter == null) {
            return null;
        }
        mActivity = new WeakReference<Activity>(activity);
        View rootView = LayoutInflater.from(mActivity.get()).inflate(R.layout.dialog_listview, null);
        final Dialog dialog = LKDialogUtil.getDialog(rootView, 0, 0, Gravity.CENTER, true);
        LinearLayout root = (LinearLayout) rootView.findViewById(R.id.ll_dlv_root);
        // Clears any rows the layout declares, so only the list's items appear, in list order.
        root.removeAllViews();
        for (DialogListObj item : list) {
            View view = LayoutInflater.from(mActivity.get()).inflate(R.layout.dialog_listview_item, null);
            TextView tv_dlvi_item = (TextView) view.findViewById(R.id.tv_dlvi_item);
            tv_dlvi_item.setText(item.des);
            root.addView(view);
            initChildViewClick(view, dialog, inter, item);
        }
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // Width is the screen width minus dp2px(50): with a screen width of 1080 and dp2px(50)
        // returning 150, the dialog is 930 wide.
        attributes.width = (LKScreenUtil.getScreenWidth() - LKScreenUtil.dp2px(50));
        dialog.onWindowAttributesChanged(attributes);
        dialog.show();


        return dialog;
    }

    /**
     * Dismisses first, then reports the item, so this dialog is already closed when the listener
     * runs.
     */
    private void initChildViewClick(View view, final Dialog dialog, final OperateInter operateInter, final DialogListObj dialogListObj) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                operateInter.onItemClick(dialogListObj);
            }
        });
    }

    /**
     * type is passed unchanged to the click listener so the caller can tell items apart, and des
     * is the text shown in the row.
     */
    public static class DialogListObj {
        public int type;
        public String des;

        public DialogListObj(int type, String des) {
            super();
            this.type = type;
            this.des = des;
        }

        @Override
        public String toString() {
            return "DialogListObj{" +
                    "type=" + type +
                    ", des='" + des + '\'' +
                    '}';
        }
    }

    public interface OperateInter {
        void onItemClick(DialogListObj dialogListObj);
    }
}
