/*
 * Passes context and theme straight to the base library's bottom dialog and adds nothing.
 */
package cc.jalvinix.utiming.lklocation.location.view;

import android.content.Context;

/**
 * 定位模块的底部弹框，与 baselibrary 的相同
 */
public class WindowBottomDialog extends cc.vv.baselibrary.view.WindowBottomDialog {

    public WindowBottomDialog(Context context, int theme) {
        super(context, theme);
    }
}
