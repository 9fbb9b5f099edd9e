/*
 * Mutable value holder, built on BaseEntityObj, for the figures shown together in one column-chart
 * popup. It holds date and month labels, two numeric readings, sleep start and end times with
 * their totals, a blood-pressure code, a step target, a heart-rate level string and a line-display
 * flag. Each field is read and written only through its own getter and setter, and toString gives
 * a text dump of most of them.
 */
package cc.vv.baselibrary.view.columnchart.bean;

import cc.vv.baselibrary.bean.base.BaseEntityObj;

public class ShowPopwinDataObj extends BaseEntityObj {
    private String timeStr;//日期
    private String monthStr;
    /**
     * Starts at -1 instead of Java's default 0, so a caller can tell a reading that was never set
     * (-1) from a real zero. It is exposed as getValueData/setValueData rather than under its _1
     * name.
     */
    private double valueData_1 = -1;
    /**
     * Uses the same -1 "not set" default as valueData_1 and is the second reading shown beside it.
     */
    private double valueData_2 = -1;
    private String sleepStrHour;
    private long startTime;//开始时间
    private long endTime;//结束时间
    private int sleepTime;//睡眠时间总和
    private int deepSleepTime;//深度睡眠时间总和
    private long createData;
    private String code;//血压板块的code
    private int targetNum;//步数的目标值
    private double deepSleepValue;//深度睡眠

    //////////////心率使用值
    private String healthlevel;
    /////////////是否显示线
    private boolean isShowLine = false;

    public int getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    public int getDeepSleepTime() {
        return deepSleepTime;
    }

    public void setDeepSleepTime(int deepSleepTime) {
        this.deepSleepTime = deepSleepTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public double getDeepSleepValue() {
        return deepSleepValue;
    }

    public void setDeepSleepValue(double deepSleepValue) {
        this.deepSleepValue = deepSleepValue;
    }

    public String getSleepStrHour() {
        return sleepStrHour;
    }

    public void setSleepStrHour(String sleepStrHour) {
        this.sleepStrHour = sleepStrHour;
    }

    public String getMonthStr() {
        return monthStr;
    }

    public void setMonthStr(String monthStr) {
        this.monthStr = monthStr;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    /**
     * Returns valueData_1, which is still -1 if setValueData was never called; compare against -1
     * before treating it as a measurement.
     */
    public double getValueData() {
        return valueData_1;
    }

    public void setValueData(double valueData_1) {
        this.valueData_1 = valueData_1;
    }

    public long getCreateData() {
        return createData;
    }

    public void setCreateData(long createData) {
        this.createData = createData;
    }

    public double getValueData_2() {
        return valueData_2;
    }

    public void setValueData_2(double valueData_2) {
        this.valueData_2 = valueData_2;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getTargetNum() {
        return targetNum;
    }

    public void setTargetNum(int targetNum) {
        this.targetNum = targetNum;
    }

    public String getHealthlevel() {
        return healthlevel;
    }

    public void setHealthlevel(String healthlevel) {
        this.healthlevel = healthlevel;
    }

    public boolean isShowLine() {
        return isShowLine;
    }

    /**
     * The parameter name differs from the field, so the plain assignment already targets the field
     * without needing this.
     */
    public void setShowLine(boolean showLine) {
        isShowLine = showLine;
    }

    @Override
    public String toString() {
        // Prints monthStr before timeStr and leaves out healthlevel and isShowLine, so log output
        // shows neither the heart-rate level nor the line flag.
        return "ShowPopwinDataObj{" +
                "monthStr='" + monthStr + '\'' +
                ", timeStr='" + timeStr + '\'' +
                ", valueData_1=" + valueData_1 +
                ", valueData_2=" + valueData_2 +
                ", sleepStrHour='" + sleepStrHour + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", sleepTime=" + sleepTime +
                ", deepSleepTime=" + deepSleepTime +
                ", createData=" + createData +
                ", code='" + code + '\'' +
                ", targetNum=" + targetNum +
                ", deepSleepValue=" + deepSleepValue +
                '}';
    }
}
