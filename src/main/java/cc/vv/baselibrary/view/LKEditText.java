/*
 * Text field that shows a clear icon in its end compound slot while it holds text and empties
 * itself when a touch goes down on that icon's area. A TextWatcher toggles the icon on each
 * change, and onTouchEvent measures the icon's place from the right edge.
 */
package cc.vv.baselibrary.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cc.vv.baselibrary.R;

public class LKEditText extends AppCompatEditText{
    private Drawable rightDrawable;
    private Context mContext;
    /**
     * initListener does not show the icon itself; it first appears on the first text change.
     */
    public LKEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        initListener();
    }
    /**
     * Both constructors install the clear icon and text listener; this one is used for XML
     * inflation.
     */
    public LKEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        initListener();
    }
    public void initListener(){
        //getCompoundDrawables 返回四个Drawable 的数组 左 上 右 下 四个方向
        rightDrawable = getCompoundDrawables()[2];
        // This resource drawable is the one shown and hidden, and its width sets the touch area.
        rightDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_clear);

        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including setText(""), so clearing the field also hides the
                // icon.
                if (s.length() > 0)
                    setdrawableisvisible(true);
                else
                    setdrawableisvisible(false);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    //设置删除图标的显示与隐藏
    public void setdrawableisvisible(boolean visible) {
        // Relative compound drawables need API 17; on older versions the call is skipped and no
        // icon is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, visible ? rightDrawable : null, null);
        }

    }


    //做一个触摸删除点击
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //图标宽度 + getPaddingRight() 为图标左边缘至控件右边缘的距离
            //getPaddingRight()             图标右边缘至控件右边缘的距离
            //event.getX() 是点击的X轴坐标点，落在两者之间即点中删除图标
            float touchX = event.getX();
            // For a width of 300, an icon 40 wide and right padding 10, iconLeft is 250 and
            // iconRight is 290, so a touch at x = 260 clears the text.
            float iconLeft = (getWidth() - (rightDrawable.getIntrinsicWidth() + getPaddingRight()));
            float iconRight = (getWidth() - getPaddingRight());
            boolean isInnerWidth = (touchX > iconLeft) && touchX < iconRight;
            if (isInnerWidth) {
                setText("");
            }
        }

        // The event is always passed on, so focus and cursor handling still work after a clear.
        return super.onTouchEvent(event);
    }

}
