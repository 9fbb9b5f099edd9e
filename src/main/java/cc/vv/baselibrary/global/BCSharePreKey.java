/*
 * Names of one SharedPreferences file and of the keys it uses.
 */
package cc.vv.baselibrary.global;

/**
 * 私有数据集合
 */
public class BCSharePreKey {
    public static final String FILENAME_SP = "basketBallPreference";


    /**
     * 热更新文本
     */
    public static final String SAVE_HOT_UPDATE_STR = "SAVE_HOT_UPDATE_STR";

    //上次选择时间
    public static final String SAVE_LAST_TIME_CHOOSE = "SAVE_LAST_TIME_CHOOSE";

}
