/*
 * Two-button confirm dialog: the constructor inflates the layout and registers this as the
 * listener of both buttons, onCreate blocks outside-touch closing, and getters and setters expose
 * the title, content and button texts plus text colour and size. onClick closes the dialog first
 * and then reports which button was pressed; setContentOtherColor highlights a name inside the
 * content.
 */
package cc.vv.baselibrary.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cc.vv.baselibrary.R;

/**
 * 标题、内容、“取消”“确定”两个按钮的对话框；点击任一按钮后关闭
 */
public class JniCancelAndConfirmDialog extends Dialog implements View.OnClickListener {

    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_confirm;
    private TextView tv_cancel;
    private EventInterface eventInterface;

    public JniCancelAndConfirmDialog(Activity activity) {
        super(activity, R.style.Theme_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_jni_cancel_confirm);
        tv_title = (TextView) findViewById(R.id.tv_djcc_title);
        tv_content = (TextView) findViewById(R.id.tv_djcc_content);
        tv_confirm = (TextView) findViewById(R.id.tv_djcc_confirm);
        tv_cancel = (TextView) findViewById(R.id.tv_djcc_cancel);
        tv_confirm.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key still closes the dialog because cancelable keeps the Dialog default, and
        // then neither callback runs.
        setCanceledOnTouchOutside(false);
    }

    public String getTitle() {
        return tv_title.getText().toString();
    }

    public void setTitle(String title) {
        tv_title.setText(title);
        // A null or empty title hides the title view so no blank line is left; any other text
        // shows it again.
        tv_title.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public String getContent() {
        return tv_content.getText().toString();
    }

    public void setContent(String content) {
        tv_content.setText(content);
    }

    public String getConfirmBtnText() {
        return tv_confirm.getText().toString();
    }

    public void setConfirmBtnText(String text) {
        tv_confirm.setText(text);
    }

    public String getCancelBtnText() {
        return tv_cancel.getText().toString();
    }

    public void setCancelBtnText(String text) {
        tv_cancel.setText(text);
    }

    /** @param color 颜色值 */
    public void setTitleColor(int color) {
        tv_title.setTextColor(color);
    }

    /** @param size sp */
    public void setTitleSize(int size) {
        // Sizes are in sp, so they follow the user's font scale.
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /** @param color 颜色值 */
    public void setContentColor(int color) {
        tv_content.setTextColor(color);
    }

    /** @param size sp */
    public void setContextSize(float size) {
        tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * 内容中紧跟在 start 之后的 name 用强调色显示，如 “确定要帮” + 名字 + “代签到吗?”
     */
    public void setContentOtherColor(String content, String start, String name) {
        if (content == null) {
            tv_content.setText(null);
            return;
        }
        SpannableString span = new SpannableString(content);
        // The highlight starts right after start, e.g. a start of length 4 and a name of length 2
        // colour characters 4 to 5.
        int from = start == null ? 0 : start.length();
        // Colour is applied only when content begins with start and the name fits inside it;
        // otherwise the plain text is shown. A null start puts the name at position 0.
        if (name != null && content.startsWith(start == null ? "" : start, 0)
                && from + name.length() <= content.length()) {
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_A051D8)),
                    from, from + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_content.setText(span);
    }

    public void setEventInterface(EventInterface eventInterface) {
        this.eventInterface = eventInterface;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the callback, so the callback may show this dialog or another one again
        // without it being closed right after.
        dismiss();
        if (eventInterface == null) {
            return;
        }
        if (v.getId() == R.id.tv_djcc_confirm) {
            eventInterface.confirmOnClick();
        } else {
            eventInterface.cancelOnClick();
        }
    }

    public interface EventInterface {
        void confirmOnClick();

        void cancelOnClick();
    }
}
