package cc.vv.baselibrary.global;

/**
 * 数据库工具类
 */
public class BCDataBaseUtil {

    /**
     * 登录对话框管理
     */
    public static final String SESSION_DATABASE = "SESSION_DATABASE";

    /**
     * 全局数据管理
     */
    public static final String GENERAL_DATABASE = "GENERAL_DATABASE";


    /**
     * 新闻数据管理
     */
    public static final String NEWS_DATABASE = "NEWS_DATABASE";

}
