package cc.vv.baselibrary.global;

/**
 * 启动意图key
 */
public class BCIntentKey {

    /**
     * 班级id
     */
    public static final String INTENT_KEY_CLASS_ID = "INTENT_KEY_CLASS_ID";

    /**
     * 群组id
     */
    public static final String INTENT_KEY_GROUP_ID = "INTENT_KEY_GROUP_ID";

    /**
     * 是否屏蔽任务提交状况
     */
    public static final String INTENT_KEY_SHIELD_SUBMIT_PER = "INTENT_KEY_SHIELD_SUBMIT_PER";

    //环信下线
    public static final String OUT_LINE = "OUT_LINE";
}
