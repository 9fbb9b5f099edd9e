/*
 * Title bar inflated into itself from view_base_top_bar; the left area and the right image both
 * route clicks through onClick to the EventInterface set by the caller. Setters change the title
 * text and the right image and its visibility.
 */
package cc.vv.baselibrary.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.vv.baselibrary.R;

/**
 * 通用标题栏：左侧返回按钮、居中标题、右侧图片按钮（默认隐藏）
 */
public class BaseTopBarView extends RelativeLayout implements View.OnClickListener {

    private TextView tv_title;
    private ImageView iv_right;
    private EventInterface eventInterface;

    public BaseTopBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTopBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true adds the layout's views as children of this RelativeLayout, which is
        // why findViewById on this works right after.
        LayoutInflater.from(context).inflate(R.layout.view_base_top_bar, this, true);
        tv_title = (TextView) findViewById(R.id.tv_vbtb_title);
        iv_right = (ImageView) findViewById(R.id.iv_vbtb_right);
        findViewById(R.id.rl_vbtb_left).setOnClickListener(this);
        iv_right.setOnClickListener(this);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public String getTitle() {
        return tv_title.getText().toString();
    }

    public void setRightBtnImage(@DrawableRes int resId) {
        iv_right.setImageResource(resId);
    }

    public void setRightBtnImageShow(boolean show) {
        // GONE rather than INVISIBLE, so the hidden image frees its space.
        iv_right.setVisibility(show ? VISIBLE : GONE);
    }

    public void setEventInterface(EventInterface eventInterface) {
        this.eventInterface = eventInterface;
    }

    @Override
    public void onClick(View v) {
        // Clicks before a listener is set are ignored.
        if (eventInterface == null) {
            return;
        }
        // Dispatches by view id because one listener serves both buttons; other ids do nothing.
        int id = v.getId();
        if (id == R.id.rl_vbtb_left) {
            eventInterface.leftOnClick();
        } else if (id == R.id.iv_vbtb_right) {
            eventInterface.rightOnClick();
        }
    }

    /**
     * 标题栏点击回调
     */
    public interface EventInterface {
        void leftOnClick();

        void leftCloseClick();

        void rightOnClick();
    }
}
