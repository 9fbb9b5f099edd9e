/*
 * Builds dialogs. The bottom one is handed to LKNewDialogUtil. The centered one gets a fixed width
 * in dp, wraps its content's height and closes on a touch outside.
 */
package cc.vv.baselibrary.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 弹出框工具; 底部弹出框由 LKNewDialogUtil 实现
 */
public class LKDialogUtil {

    /**
     * 底部弹出框 (WindowBottomDialog)
     */
    public static Dialog getBottomDialog(Activity ctx, View rootView) {
        return LKNewDialogUtil.getBottomDialog(ctx, rootView);
    }

    /**
     * 居中弹出框, 宽度为 widthDp
     */
    public static Dialog getDialogWidth(Activity ctx, View rootView, int theme, int aniResId, int widthDp) {
        Dialog dialog = new Dialog(ctx, theme);
        // The title feature must be requested before setContentView; Android rejects the request
        // once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content fills the window's width, so the width set below decides how wide the dialog
        // is.
        dialog.setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window w = dialog.getWindow();
        if (w != null) {
            WindowManager.LayoutParams lp = w.getAttributes();
            // The width is converted from dp to pixels; 280 dp at density 2 gives 560 px.
            lp.width = DensityUtil.dip2px(widthDp);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            w.setAttributes(lp);
        }
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
