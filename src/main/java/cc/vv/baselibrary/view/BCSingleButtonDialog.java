/*
 * One-button notice dialog: the constructor inflates the layout, blocks back-key and outside-touch
 * closing, and routes the button to EventInterface when one is set. Title, content and button text
 * are set afterwards through the setters.
 */
package cc.vv.baselibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cc.vv.baselibrary.R;

/**
 * 标题、内容和一个按钮的提示框；不能点外面或返回键关闭，按钮的处理由调用方决定
 */
public class BCSingleButtonDialog extends Dialog {

    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_confirm;
    private EventInterface eventInterface;

    public BCSingleButtonDialog(Context context) {
        super(context, R.style.Theme_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bc_single_button);
        // With back and outside touch disabled, the button is the only way to close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        tv_title = (TextView) findViewById(R.id.tv_dbsb_title);
        tv_content = (TextView) findViewById(R.id.tv_dbsb_content);
        tv_confirm = (TextView) findViewById(R.id.tv_dbsb_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set listener replaces the default dismiss, so it must close the dialog itself
                // or the dialog stays open.
                if (eventInterface != null) {
                    eventInterface.confirmOnClick();
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setContent(String content) {
        tv_content.setText(content);
    }

    public void setConfirmBtnText(String text) {
        tv_confirm.setText(text);
    }

    public void setEventInterface(EventInterface eventInterface) {
        this.eventInterface = eventInterface;
    }

    public interface EventInterface {
        void confirmOnClick();
    }
}
