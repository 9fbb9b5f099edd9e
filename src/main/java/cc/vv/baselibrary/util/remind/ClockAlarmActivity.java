/*
 * Screen started for a due reminder, reading the extras title, data and content from its intent.
 * When data holds a RemindFunctionObj it shows a dialog whose two buttons both close it and
 * schedule a system alarm through BCAlarmUtil, and closing the dialog finishes the activity;
 * without data it posts a notification with the title and content instead.
 */
package cc.vv.baselibrary.util.remind;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cc.vv.baselibrary.R;
import cc.vv.baselibrary.db.daTable.RemindFunctionObj;
import cc.vv.baselibrary.util.LKDialogUtil;

/**
 * 提醒弹框activity
 */

public class ClockAlarmActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_alarm);
        String title= getIntent().getStringExtra("title");
        // getSerializableExtra gives null when the data extra is absent, which selects the
        // notification branch; that branch does not call finish.
        RemindFunctionObj functionObj= (RemindFunctionObj) getIntent().getSerializableExtra("data");
        String notifytext= getIntent().getStringExtra("content");
        //接收到消息直接弹窗
        if (functionObj!=null) showDialog(this,title,functionObj);
        //否则弹出通知
        else new BCNotification(this).postNotification(title,notifytext);

    }

    private void showDialog(Context context, String title, RemindFunctionObj functionObj){
        final Dialog dialog;
        View view= View.inflate(this, R.layout.dialog_remind_vew,null);
        //设置内容
        TextView dialog_content= (TextView) view.findViewById(R.id.tv_remind_content);
        TextView dialog_repeat= (TextView) view.findViewById(R.id.tv_remind_repeat);
        TextView dialog_confirm= (TextView) view.findViewById(R.id.tv_remind_confirm);
        dialog=LKDialogUtil.getDialogWidth(this,view,R.style.Theme_dialog,0,280);
        dialog_content.setText(title);
        //重复
        dialog_repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Snooze delay: 5*60*1000 = 300000 ms, which is five minutes.
                BCAlarmUtil.setSystemAlarm(context,functionObj,5*60*1000);
            }
        });
        //确定
        dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                BCAlarmUtil.setSystemAlarm(context,functionObj,0);
            }
        });
        // Both buttons dismiss the dialog, so either choice, or any other dismissal, ends the
        // activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ClockAlarmActivity.this.finish();
            }
        });
        if (!dialog.isShowing()){
            dialog.show();
        }
    }

}
