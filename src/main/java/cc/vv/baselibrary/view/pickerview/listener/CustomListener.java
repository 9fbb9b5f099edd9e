/*
 * TimePickerView calls it once with the inflated root, after adding the wheels.
 */
package cc.vv.baselibrary.view.pickerview.listener;

import android.view.View;

/**
 * 自定义选择器布局时，布局建好后回调，由调用方绑定按钮
 */
public interface CustomListener {
    void customLayout(View v);
}
