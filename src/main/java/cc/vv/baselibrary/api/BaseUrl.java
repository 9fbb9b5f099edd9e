/*
 * Supplies the base URLs for API and H5 requests, preferring a JVM system property at run time and
 * falling back to an address joined from the private constants.
 */
package cc.vv.baselibrary.api;

/**
 * API配置基类
 */
@SuppressWarnings({"all"})
public class BaseUrl {


    /**
     * 域名协议
     */
    private final static String Base_Http = "https://";

    /**
     * API IP
     */
    private final static String Base_Ip = "api.example";

    /**
     * H5 IP
     */
    private final static String Base_H5_IP = "203.0.113.10";

    /**
     * H5 端口
     */
    private final static String Base_H5_Post = ":8005";

    /**
     * 内网或外网
     */
    private final static boolean IntranetOrNetwork = true;


    /**
     * 获取基础Url
     */
    public static String getBaseUrl() {
        return System.getProperty("basketball.baseUrl", Base_Http + Base_Ip);
    }

    /**
     * 获取h5基础Url地址
     */
    public static String getBaseH5Url() {
        // Without the basketball.h5Url property, the fallback uses plain http and joins the H5
        // host and port constants.
        return System.getProperty("basketball.h5Url", "http://" + Base_H5_IP + Base_H5_Post);
    }

}
