package cc.jalvinix.utiming.lklocation.location.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cc.jalvinix.utiming.lklocation.R;

/**
 * 从底部弹出、占满屏宽的对话框；theme 为 0 时用库里的底部弹框样式
 */
public class WindowBottomDialog extends Dialog {

    public WindowBottomDialog(Context context, int theme) {
        super(context, theme == 0 ? R.style.WindowBottomDialogStyle : theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** 设置内容并把窗口放到底部、宽度占满 */
    public void setBottomView(View view) {
        setContentView(view);
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.WindowBottomDialogAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
