/*
 * Factory methods that build, but do not show, a title-less android.app.Dialog around a
 * caller-supplied content view. Most calls create a fresh Dialog and request FEATURE_NO_TITLE
 * before setContentView. They then set an enter/exit effect, either a window animation style or a
 * view Animation bound to the content, fill in the window's LayoutParams for position and size,
 * and choose whether a touch outside cancels the dialog. Most methods apply the attributes through
 * onWindowAttributesChanged; getBottomDialog1 uses setAttributes, and the getBottomDialog pair
 * hands the view to WindowBottomDialog instead. No state is kept between calls, and the caller
 * must call show() on the result.
 */
package cc.vv.baselibrary.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cc.vv.baselibrary.view.WindowBottomDialog;

public class LKNewDialogUtil {

    /**
     * 弹出框，位置由gravity指定
     */
    public static Dialog getDialog(View rootView, int theme, int aniResId, int gravity, boolean rangeable) {
        Dialog dialog = new Dialog(rootView.getContext(), theme);
        // The no-title request has to come before setContentView, because Android throws an
        // AndroidRuntimeException when a window feature is requested after content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content is full width and as tall as it needs.
        dialog.setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window w = dialog.getWindow();
        // getWindow may return null; in that case the dialog keeps its content and outside-touch
        // setting but gets no animation or position.
        if (w != null) {
            // 设置对话框进入和退出动画
            w.setWindowAnimations(aniResId);
            // 设置对话框位置
            LayoutParams lp = w.getAttributes();
            // x = 0 clears any horizontal offset so that gravity alone places the window.
            lp.x = 0;
            lp.gravity = gravity;
            dialog.onWindowAttributesChanged(lp);
            if (gravity == Gravity.BOTTOM) {
                // 设置对话框宽度
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
        // 点击对话框之外的区域是否可取消
        dialog.setCanceledOnTouchOutside(rangeable);
        return dialog;
    }

    /**
     * 居中或底部弹出框
     */
    public static Dialog getDialog(Activity ctx, View rootView, int theme, int aniResId, boolean top) {
        Dialog dialog = new Dialog(ctx, theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Unlike the gravity overload, the content is laid out MATCH_PARENT in both directions,
        // while the window below is sized full width by content height, and outside touches never
        // cancel.
        dialog.setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window w = dialog.getWindow();
        w.setWindowAnimations(aniResId); // 设置对话框进入和退出动画
        // 设置对话框位置
        LayoutParams lp = w.getAttributes();
        lp.x = 0;
        // When top is true the window is centred; otherwise gravity is left as the theme sets it
        // and y is set to the full display height in pixels, e.g. 1920 on a 1080x1920 screen.
        if (top) {
            lp.gravity = Gravity.CENTER;
        } else {
            lp.y = ctx.getWindowManager().getDefaultDisplay().getHeight();
        }
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 设置对话框宽度是全屏(-1)
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(false); // 点击对话框之外的区域不取消
        return dialog;
    }

    /**
     * Same placement as the Activity getDialog above, but both the content and the window wrap
     * their content, and an outside touch dismisses the dialog.
     */
    public static Dialog getDialogOutside(Activity ctx, View rootView, int theme, int aniResId, boolean top) {
        Dialog dialog = new Dialog(ctx, theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window w = dialog.getWindow();
        /** 设置对话框进入和退出动画*/
        w.setWindowAnimations(aniResId);
        /** 设置对话框位置*/
        LayoutParams lp = w.getAttributes();
        lp.x = 0;
        if (top) {
            lp.gravity = Gravity.CENTER;
        } else {
            lp.y = ctx.getWindowManager().getDefaultDisplay().getHeight();
        }
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;

        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true); // 点击对话框之外的区域可取消
        return dialog;
    }

    /**
     * Full-width, content-height variant of the same placement, in which the caller decides
     * through touchOutSide whether an outside touch cancels.
     */
    public static Dialog getDialogPOp(Activity ctx, View rootView, int theme, int aniResId, boolean top, boolean touchOutSide) {
        Dialog dialog = new Dialog(ctx, theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window w = dialog.getWindow();
        /** 设置对话框进入和退出动画*/
        w.setWindowAnimations(aniResId);
        /** 设置对话框位置*/
        LayoutParams lp = w.getAttributes();
        lp.x = 0;
        if (top) {
            lp.gravity = Gravity.CENTER;
        } else {
            lp.y = ctx.getWindowManager().getDefaultDisplay().getHeight();
        }
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(touchOutSide); // 点击对话框之外的区域是否可取消
        return dialog;
    }

    /**
     * Instead of a window animation style, this variant binds a view Animation to the content, and
     * aniResId 0 skips it because 0 is never a valid resource id. No width or height is set, so
     * the window keeps the theme's size.
     */
    public static Dialog getDialogOutSide(Activity ctx, View rootView, int theme, int aniResId, boolean top) {
        Dialog dialog = new Dialog(ctx, theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window w = dialog.getWindow();
        /** 设置内容动画*/
        if (aniResId != 0) {
            Animation anim = AnimationUtils.loadAnimation(ctx, aniResId);//新建一个动画
            // setAnimation only attaches the animation; it starts when the view is next drawn,
            // which is when the dialog is shown.
            rootView.setAnimation(anim);//绑定视图
        }
        /** 设置对话框位置*/
        LayoutParams lp = w.getAttributes();
        lp.x = 0;
        if (top) {
            lp.gravity = Gravity.CENTER;
        } else {
            lp.y = ctx.getWindowManager().getDefaultDisplay().getHeight();
        }

        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true); // 点击对话框之外的区域可取消
        return dialog;
    }

    public static Dialog getDialogWidth(Activity ctx, View rootView, int theme, int aniResId) {
        Dialog dialog = new Dialog(ctx, theme);
        //2.隐藏标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //3.设置内容
        dialog.setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window w = dialog.getWindow();
        //4.设置动画
        if (aniResId != 0) {
            Animation anim = AnimationUtils.loadAnimation(ctx, aniResId);//新建一个动画
            rootView.setAnimation(anim);//绑定视图
        }

        // Measuring with UNSPECIFIED specs gives the content's natural height before the window
        // lays it out, which the y offset below needs.
        rootView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        // 获取子view的高
        int childHeight = rootView.getMeasuredHeight();

        LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // With BOTTOM gravity, y is the distance from the bottom edge, so H/2 - h/2 centres the
        // dialog vertically. For H = 1920 and h = 600, y = 960 - 300 = 660, and the dialog spans
        // 660 to 1260 px from the bottom.
        lp.y = ctx.getWindowManager().getDefaultDisplay().getHeight() / 2 - childHeight / 2;
        lp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(lp);

        dialog.setCanceledOnTouchOutside(true); // 点击对话框之外的区域可取消
        return dialog;
    }

    //   显示症状
    public static Dialog getSymptomMapDialog(Activity ctx, View rootView, int theme, int aniResId) {
        Dialog dialog = new Dialog(ctx, theme);
        //2.隐藏标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //3.设置内容
        dialog.setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window w = dialog.getWindow();
        //4.设置动画
        if (aniResId != 0) {
            Animation anim = AnimationUtils.loadAnimation(ctx, aniResId);//新建一个动画
            rootView.setAnimation(anim);//绑定视图
        }

        rootView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        // 获取子view的高
        int childHeight = rootView.getMeasuredHeight();

        LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = childHeight;
        // The window is exactly the measured height and y counts up from the bottom, so its top
        // edge lands 40 dp below the display's middle. With H = 1920, h = 500 and dip2px(40) =
        // 120, y = 960 - 620 = 340, which puts the top 840 px from the bottom, 120 px below
        // centre.
        lp.y = ctx.getWindowManager().getDefaultDisplay().getHeight() / 2 - (LKCommonUtil.dip2px(40.0F) + childHeight);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        dialog.onWindowAttributesChanged(lp);

        dialog.setCanceledOnTouchOutside(true); // 点击对话框之外的区域可取消
        return dialog;
    }

    public static Dialog getDialogWidth(Activity ctx, View rootView, int theme, int aniResId, boolean top) {
        Dialog dialog = new Dialog(ctx, theme);
        //2.隐藏标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //3.设置内容
        dialog.setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window w = dialog.getWindow();
        //4.设置动画
        if (aniResId != 0) {
            Animation anim = AnimationUtils.loadAnimation(ctx, aniResId);//新建一个动画
            rootView.setAnimation(anim);//绑定视图
        }

        LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Integer division runs first: a height of 1920 gives 640 * 2 = 1280, and 1000 gives 333 *
        // 2 = 666.
        lp.height = ctx.getWindowManager().getDefaultDisplay().getHeight() / 3 * 2;
        if (top) {
            lp.gravity = Gravity.CENTER;
        } else {
            // In the non-top case gravity stays as the theme sets it, and y is the full display
            // height.
            lp.y = ctx.getWindowManager().getDefaultDisplay().getHeight();
        }
        dialog.onWindowAttributesChanged(lp);

        dialog.setCanceledOnTouchOutside(true); // 点击对话框之外的区域可取消
        return dialog;
    }

    public static Dialog getDialogHeight(Activity ctx, View rootView, int theme, int aniResId, boolean top, int topHeigth) {
        Dialog dialog = new Dialog(ctx, theme);
        //2.隐藏标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //3.设置内容
        dialog.setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window w = dialog.getWindow();
        //4.设置动画
        if (aniResId != 0) {
            Animation anim = AnimationUtils.loadAnimation(ctx, aniResId);//新建一个动画
            rootView.setAnimation(anim);//绑定视图
        }

        LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The window fills the display height minus 75 dp; top chooses CENTER, otherwise the
        // window is pinned to the TOP edge.
        lp.height = ctx.getWindowManager().getDefaultDisplay().getHeight() - DensityUtil.dip2px(75.0F);
        if (top) {
            lp.gravity = Gravity.CENTER;
        } else {
            lp.gravity = Gravity.TOP;
        }
        dialog.onWindowAttributesChanged(lp);

        dialog.setCanceledOnTouchOutside(true); // 点击对话框之外的区域可取消
        return dialog;
    }

    /**
     * 底部弹出框
     */
    public static Dialog getBottomDialog(Activity ctx, View rootView, int theme) {
        WindowBottomDialog dialog = new WindowBottomDialog(ctx, theme);
        dialog.setBottomView(rootView);
        return dialog;
    }

    public static Dialog getBottomDialog(Activity ctx, View rootView) {
        // Same as the overload above, except that theme 0 is passed to WindowBottomDialog.
        WindowBottomDialog dialog = new WindowBottomDialog(ctx, 0);
        dialog.setBottomView(rootView);
        return dialog;
    }


    public static Dialog getBottomDialog1(Activity ctx, View rootView, int theme) {
        // Unlike the other factories, this one requests no FEATURE_NO_TITLE and leaves the
        // cancel-on-outside flag at its default, so the theme decides both.
        Dialog dialog = new Dialog(ctx, theme);
        dialog.setContentView(rootView);

        Window w = dialog.getWindow();
        w.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // setAttributes applies the full-width, content-height size through the window's own
        // update path, while setGravity has already anchored the window to the bottom.
        w.setAttributes(lp);
        return dialog;
    }

    /**
     * Context overload of getDialogOutside: the content wraps but the window is full width. ctx
     * must be an Activity whenever top is false, because it is cast to read the display height.
     */
    public static Dialog getDialogOutside(Context ctx, View rootView, int theme, int aniResId, boolean top) {
        Dialog dialog = new Dialog(ctx, theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window w = dialog.getWindow();
        /** 设置对话框进入和退出动画*/
        w.setWindowAnimations(aniResId);
        /** 设置对话框位置*/
        LayoutParams lp = w.getAttributes();
        lp.x = 0;
        if (top) {
            lp.gravity = Gravity.CENTER;
        } else {
            lp.y = ((Activity) ctx).getWindowManager().getDefaultDisplay().getHeight();
        }
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true); // 点击对话框之外的区域可取消
        return dialog;
    }
}
