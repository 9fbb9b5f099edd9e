/*
 * Static pass-through that builds a dialog. It forwards all five arguments unchanged to
 * LKNewDialogUtil.getDialog and returns the result.
 */
package cc.vv.lkbasecomponent.util;

import android.app.Dialog;
import android.view.View;

import cc.vv.baselibrary.util.LKNewDialogUtil;

/**
 * 弹出框工具, 由 LKNewDialogUtil 实现
 */
public class LKDialogUtil {

    /**
     * 弹出框, 位置由 gravity 指定
     */
    public static Dialog getDialog(View rootView, int theme, int aniResId, int gravity, boolean cancelOutside) {
        return LKNewDialogUtil.getDialog(rootView, theme, aniResId, gravity, cancelOutside);
    }
}
