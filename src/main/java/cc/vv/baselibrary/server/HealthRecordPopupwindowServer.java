/*
 * Fills the two text lines of a health-record popup from one clicked data point. One shared
 * instance picks each line's text by the record's type code. Most codes give a value with its unit
 * on line one. Some give a label on line one and a value on line two. Each line is then shown with
 * its text, or hidden when its text is empty.
 */
package cc.vv.baselibrary.server;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cc.vv.baselibrary.view.columnchart.bean.ShowPopwinDataObj;

/**
 * 健康记录点击时展示模块-逻辑处理
 */
public class HealthRecordPopupwindowServer {

    private static HealthRecordPopupwindowServer sInstance;

    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both passed the outer check from each creating one.
     */
    public static HealthRecordPopupwindowServer getInstance(){
        if(sInstance ==null){
            synchronized (HealthRecordPopupwindowServer.class){
                if (sInstance == null){
                    sInstance = new HealthRecordPopupwindowServer();
                }
            }
        }
        return sInstance;
    }

    /**
     * 设置点击项pop模块数据
     *
     * @param healthRecord_textview_one
     * @param healthRecord_textview_two
     * @param showPopwinDataObj
     * @param isDay
     */
    public void setHealthRecordData(TextView healthRecord_textview_one, TextView healthRecord_textview_two, ShowPopwinDataObj showPopwinDataObj, boolean isDay) {
        // Both lines start empty. Any code not matched below, and any line a case leaves unset,
        // ends up hidden.
        String oneContent = "", twoContent = "";
        // A switch on a String compares with equals, so a null code throws NullPointerException
        // here.
        switch (showPopwinDataObj.getCode()) {
            case "LRTZ_JKZB_TZ":
                //体重
                oneContent = showPopwinDataObj.getValueData() + "公斤";
                break;
            case "LRTZ_JKZB_STEP":
                //记步
                oneContent = showPopwinDataObj.getValueData() + "步";
                break;
            case "LRTZ_JKZB_TW":
                //体温
                oneContent = showPopwinDataObj.getValueData() + "℃";
                break;
            case "LRTZ_YSRL_YDJL":
                // Calorie records put a label on line one and the value in kcal on line two, e.g.
                // a value of 350 gives 总消耗 then 350kcal.
                oneContent = "总消耗";
                twoContent = showPopwinDataObj.getValueData() + "kcal";
                break;
            case "LRTZ_RCXX_SMSJ":
                //睡眠时长
                oneContent = "睡眠总时长";
                twoContent = showPopwinDataObj.getSleepStrHour();
                break;
            case "LRTZ_JKZB_XY":
                //血压/收缩压/舒张压
                oneContent = "收缩压" + showPopwinDataObj.getValueData();
                twoContent = "舒张压" + showPopwinDataObj.getValueData_2();
                break;
            case "LRTZ_JKZB_XT":
                //血糖
                oneContent = isDay ? "平均" : "";
                twoContent = showPopwinDataObj.getValueData() + "mmol/L";
                break;
            case "LRTZ_JKZB_XL":
                //心率
                oneContent = showPopwinDataObj.getValueData() + "次/分";
                break;
            case "LRTZ_YSRL":
                oneContent = "总摄入";
                twoContent = showPopwinDataObj.getValueData() + "kcal";
                break;
        }
        // GONE rather than INVISIBLE, so a hidden line takes no layout space.
        if (!TextUtils.isEmpty(oneContent)) {
            healthRecord_textview_one.setVisibility(View.VISIBLE);
            healthRecord_textview_one.setText(oneContent);
        } else {
            healthRecord_textview_one.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(twoContent)) {
            healthRecord_textview_two.setVisibility(View.VISIBLE);
            healthRecord_textview_two.setText(twoContent);
        } else {
            healthRecord_textview_two.setVisibility(View.GONE);
        }
    }
}
