/*
 * String event IDs for analytics tracking, grouped by screen area: home tabs, social and chat
 * actions, health, search and a shared back-out event. Each value is sent exactly as written, so
 * editing a value records events under a new ID rather than renaming the old one.
 */
package cc.vv.baselibrary.global;

/**
 * 友盟事件统计key
 */
public class BCUMEventStatisKey {

    /**
     * 扫描
     */
    public static final String BOTU_MAIN_SCAN = "botu_main_scan";
    /**
     * 我的二维码
     */
    public static final String BOTU_SOCIAL_SCAN = "botu_social_scan";

    /**
     * The value keeps camelCase inside its segment; any change in case or spelling yields a
     * different ID.
     */
    public static final String BOTU_SOCIAL_ADDFRIEND = "botu_social_addFriend";

    public static final String BOTU_SOCIAL_CREATEGROUP = "botu_social_createGroup";


    //****************************健康*************************//

    public static final String BOTU_HEALTH_SYSTEMMESSAGE = "botu_health_systemMessage";

    /**
     * BOTU_HEALTH_ACTIVITIES_MORE below reuses this value with a _more suffix, so the two are
     * counted apart.
     */
    public static final String BOTU_HEALTH_ACTIVITIES = "botu_health_activities";

    public static final String BOTU_HEALTH_ACTIVITIES_MORE = "botu_health_activities_more";

    /**
     * The jkzs segment is kept exactly as written in the value.
     */
    public static final String BOTU_HEALTH_JKZS = "botu_health_jkzs";

    public static final String BOTU_HEALTH_FUNCTION = "botu_health_function";


    //********************搜索*****************//
    public static final String BOTU_SEARCH = "botu_search";

    /**
     * This is separate from BOTU_SEARCH, so the web search path is counted apart from plain
     * search.
     */
    public static final String BOTU_SEARCH_WEB = "botu_search_web";


    //*******首页********//
    public static final String BOTU_MAIN_SOCIAL = "botu_main_social";

    /**
     * Each main-tab ID shares the botu_main_ prefix, while BOTU_DISCOVER drops it, so
     * botu_discover and botu_main_discover are two distinct events.
     */
    public static final String BOTU_MAIN_HEALTH = "botu_main_health";

    public static final String BOTU_DISCOVER = "botu_discover";

    public static final String BOTU_MAIN_DISCOVER = "botu_main_discover";

    public static final String BOTU_MAIN_PERSONCENTER = "botu_main_personCenter";

    //******************通讯录***************//
    public static final String BOTU_SOCIAL_CIRCLE = "botu_social_circle";

    /**
     * The create-publish ID below extends this value, and each is recorded on its own.
     */
    public static final String BOTU_SOCIAL_CIRCLE_PUBLISH = "botu_social_circle_publish";

    public static final String BOTU_SOCIAL_CIRCLE_CREATE_PUBLISH = "botu_social_circle_create_publish";

    //*****************圈子******************//

    public static final String BOTU_SOCIAL_CHAT_TRANSFERMONEY = "botu_social_chat_transferMoney";
    /**
     * Each _SURE constant pairs with the same ID without the suffix, giving a separate event from
     * the base action.
     */
    public static final String BOTU_SOCIAL_CHAT_TRANSFERMONEY_SURE = "botu_social_chat_transferMoney_sure";
    public static final String BOTU_SOCIAL_CHAT_SEND = "botu_social_chat_send";
    public static final String BOTU_SOCIAL_CHAT_PHOTO = "botu_social_chat_photo";
    public static final String BOTU_SOCIAL_CHAT_EMOJI = "botu_social_chat_emoji";
    public static final String BOTU_SOCIAL_CHAT_CALL_VIDEO = "botu_social_chat_call_video";
    public static final String BOTU_SOCIAL_CHAT_CALL_VOICE = "botu_social_chat_call_voice";
    public static final String BOTU_SOCIAL_CHAT_CALL = "botu_social_chat_call";
    public static final String BOTU_SOCIAL_CHAT_CAMERA = "botu_social_chat_camera";
    public static final String BOTU_SOCIAL_CHAT_CARD = "botu_social_chat_card";
    public static final String BOTU_SOCIAL_CHAT_REDPACKET = "botu_social_chat_redPacket";
    public static final String BOTU_SOCIAL_CHAT_REDPACKET_SURE = "botu_social_chat_redPacket_sure";
    /**
     * The constant is spelled PHOTE, but its value is botu_social_chat_photo_sure, which is the
     * photo ID plus the suffix.
     */
    public static final String BOTU_SOCIAL_CHAT_PHOTE_SURE = "botu_social_chat_photo_sure";
    public static final String BOTU_SOCIAL_CHAT_LOCATION_SURE = "botu_social_chat_location_sure";
    public static final String BOTU_SOCIAL_CHAT_LOCATION = "botu_social_chat_location";
    public static final String BOTU_SOCIAL_CHAT_USERDEFINEDIMAGE = "botu_social_chat_userDefinedImage";
    public static final String BOTU_SOCIAL_CHAT_VOICE = "botu_social_chat_voice";
    /**
     * This is a distinct value from botu_social_chat_voice, so the two are counted separately.
     */
    public static final String BOTU_SOCIAL_CHAT_VOICE_THAN1S = "botu_social_chat_voice_than1s";
    public static final String BOTU_SOCIAL_CHAT_FILE = "botu_social_chat_file";
    //***********通用**********/
    public static final String BOTU_GIVEUP_BACK = "botu_giveUp_back";


}
