/*
 * Serializable bean of two String values, todayHours and hourAndMinute, each with a plain getter
 * and setter; both read null until set, and no conversion between them is done.
 */
package cc.vv.baselibrary.bean.info;

import cc.vv.baselibrary.bean.base.BaseEntityObj;

public class UserLearnBean extends BaseEntityObj {

    private String todayHours;
    private String hourAndMinute;

    public String getTodayHours() {
        return todayHours;
    }

    public void setTodayHours(String todayHours) {
        this.todayHours = todayHours;
    }

    public String getHourAndMinute() {
        return hourAndMinute;
    }

    public void setHourAndMinute(String hourAndMinute) {
        this.hourAndMinute = hourAndMinute;
    }
}
