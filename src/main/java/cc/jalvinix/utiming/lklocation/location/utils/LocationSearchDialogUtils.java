/*
 * Builds two kinds of dialogs from a caller-supplied view. getBottomDialog wraps the view in a
 * WindowBottomDialog. getCenterDialog makes a titleless full-width dialog, measures the view and
 * sets a bottom-anchored y offset that puts the view's middle at the screen's middle. Both dialogs
 * close when the user touches outside them.
 */
package cc.jalvinix.utiming.lklocation.location.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import cc.jalvinix.utiming.lklocation.location.view.WindowBottomDialog;

public class LocationSearchDialogUtils {

    /**
     * 获取底部Dialog
     *
     * @param dialog_view dialog布局
     */
    public static Dialog getBottomDialog(Activity context, View dialog_view) {
        WindowBottomDialog bottomDialog = new WindowBottomDialog(context, 0);
        bottomDialog.setBottomView(dialog_view);
        bottomDialog.setCanceledOnTouchOutside(true);
        return bottomDialog;
    }

    /**
     * 获取中间dialog
     *
     * @param layoutAnimationID 0 不用动画
     */
    public static Dialog getCenterDialog(Activity context, View view, int theme, int layoutAnimationID) {
        final Dialog centerDialog = new Dialog(context, theme);
        // The no-title feature has to be requested before setContentView, or Android throws.
        centerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        centerDialog.setContentView(view, new ViewGroup.LayoutParams(width, height));
        //设置弹出框的参数
        Window window = centerDialog.getWindow();

        // A layoutAnimationID of 0 skips the animation.
        if (0 != layoutAnimationID) {
            view.setAnimation(AnimationUtils.loadAnimation(context, layoutAnimationID));
        }

        // 对于View，如果普通方法无法获取它的宽和高的数值，于是选择了下面的这种方法
        // measure的参数可以自己写也可以使用系统提供的参数
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // 在预先设置好DecorView的属性，这里需要知道View的宽与高，所以才提前做了测量
        int realHeight = view.getMeasuredHeight();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;// 新位置X坐标
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;// 宽度
        // With BOTTOM gravity, y is the distance from the bottom edge. For a 1920 px screen and a
        // 600 px view, y = 960 - 300 = 660, which leaves 660 px above and below the view.
        lp.y = (context.getWindowManager().getDefaultDisplay().getHeight()) / 2 - realHeight / 2;// 新位置Y坐标
        lp.gravity = Gravity.BOTTOM;
        // lp is the window's own attribute object edited in place, and it is handed back through
        // this callback.
        centerDialog.onWindowAttributesChanged(lp);

        // 设置可以通过点击Dialog外部来退出Dialog
        centerDialog.setCanceledOnTouchOutside(true);
        return centerDialog;
    }
}
