/*
 * Declares the string keys for stored login data, user profile data, ranking data and the HTTP
 * library name, and each value spells out its own field name. Only TOKEN and SP_HTTP_LIB_NAME are
 * final. Every other key is a plain public static field, so any code that reassigns one changes
 * the key that all later reads and writes through that field use.
 */
package cc.vv.baselibrary.global;

public class UserInfoSharePreKey {
    public static String                      SESSIONID = "SESSIONID";
    public static final String                    TOKEN = "TOKEN";
    public static  String                     USER_ID = "USER_ID";// 登录账号
    public static String                     USER_TEL_PHONE = "USER_TEL_PHONE";// 登录手机
    public static String                     TEL_PASSWORD = "TEL_PASSWORD";// 登录密码
    public static String                     USER_NAME = "USER_NAME";// 登录姓名
    public static String                     USER_HEAD_IMG = "USER_HEAD_IMG";
    public static String                     LOGIN_INFO = "LOGIN_INFO";
    public static String                     PARTY_IS_REPORT = "PARTY_IS_REPORT";

    /**
     * Each ranking is stored under two keys, a TOP part and a BOTTOM part. The total ranking and
     * the monthly ranking each have their own pair.
     */
    public static String                     TOTAL_PAIMING_TOP = "TOTAL_PAIMING_TOP";//总排名靠前部分数据
    public static String                     TOTAL_PAIMING_BOTTOM = "TOTAL_PAIMING_BOTTOM";//总排名其余部分数据
    public static String                     YUE_PAIMING_TOP = "YUE_PAIMING_TOP";//月排名靠前部分数据
    public static String                     YUE_PAIMING_BOTTOM = "YUE_PAIMING_BOTTOM";//月排名其余部分数据

    public static String                     USERINFO_DATA = "USERINFO_DATA";//个人信息
    public static String                     GE_REN_DATA = "GE_REN_DATA";//个人积分
    public static String                     GE_REN_CHENG_NUO_DATA = "GE_REN_CHENG_NUO_DATA";//个人积分历史承诺

    public static final String                    SP_HTTP_LIB_NAME = "SP_HTTP_LIB_NAME";
}
