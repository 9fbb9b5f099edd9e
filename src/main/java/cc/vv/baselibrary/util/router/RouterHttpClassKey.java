/*
 * Fully qualified class names of HTTP and token helpers; RouterConfig loads each value
 * reflectively and registers it in RouterClassUtil under that same name.
 */
package cc.vv.baselibrary.util.router;

/**
 * Http 工具类参数分离
 *
 */

public class RouterHttpClassKey {


    //========================================bt_http开始========================================
    public static final String KEY_MODULE_HTTP_HTTPUTIL = "cc.vv.httplibrary.util.HttpLibUtil";//网络请求

    public static final String KEY_MODULE_HTTP_TOKEN_UTIL = "cc.vv.baselibrary.util.TokenUtil";//Token工具类
    //========================================bt_http结束========================================


}
