package cc.vv.baselibrary.global;

/**
 * 配置常量
 */
public class ConfigureConstantUtil {
    /**
     * 标准 和位置的控制
     * <p>
     * SHOP_INNER_APP 为true是内部运行时 false为外部下载
     * <p>
     * FUNCTION_SHOW_OR_ABNORMAL 位置是否自由控制
     */
    public static boolean SHOP_INNER_APP = true;
    /**
     * Both flags are non-final statics, so any code can change them at runtime.
     */
    public static boolean FUNCTION_SHOW_OR_ABNORMAL = true;
    public static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    //qq key
    public static String QQ_APP_ID = "YOUR_QQ_APP_ID";
}
