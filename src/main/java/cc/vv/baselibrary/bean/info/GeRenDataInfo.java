/*
 * Serializable bean of personal profile data, with every value, including rank and learning-time
 * values, held as a String. Each field has a getter and setter that pass the reference through
 * without parsing or checking, so any number formatting is left to whoever sets or reads them.
 */
package cc.vv.baselibrary.bean.info;

import cc.vv.baselibrary.bean.base.BaseEntityObj;

public class GeRenDataInfo extends BaseEntityObj {

    /**
     * Apart from geRenChengNuo, none of these fields is initialised, so their getters return null
     * until set.
     */
    private String name;
    private String mobile;
    private String sex;
    private String rank;
    /**
     * Stored as text, so callers must parse it themselves before any arithmetic.
     */
    private String todayLearn;
    private String totalLearnTime;
    private String headPath;
    private String motto;
    private String dangHuiNum;
    private String youXiuRank;

    public String getHeadPath() {
        return headPath;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getYouXiuRank() {
        return youXiuRank;
    }

    public void setYouXiuRank(String youXiuRank) {
        this.youXiuRank = youXiuRank;
    }

    public String getMotto() {
        return motto;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }

    public String getTotalLearnTime() {
        return totalLearnTime;
    }

    public void setTotalLearnTime(String totalLearnTime) {
        this.totalLearnTime = totalLearnTime;
    }

    public String getTodayLearn() {
        return todayLearn;
    }

    public void setTodayLearn(String todayLearn) {
        this.todayLearn = todayLearn;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getDangHuiNum() {
        return dangHuiNum;
    }

    public void setDangHuiNum(String dangHuiNum) {
        this.dangHuiNum = dangHuiNum;
    }


    /**
     * Starts as an empty string rather than null, so getGeRenChengNuo is non-null unless a caller
     * passes null to its setter.
     */
    private String geRenChengNuo = "";

    public String getGeRenChengNuo() {
        return geRenChengNuo;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setGeRenChengNuo(String geRenChengNuo) {
        this.geRenChengNuo = geRenChengNuo;
    }
}
