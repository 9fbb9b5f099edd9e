/*
 * Public static String constants whose values are fully qualified activity class names;
 * RouterConfig reads every public field reflectively at startup and registers each named class.
 */
package cc.vv.baselibrary.util.router;

/**
 * Activity参数分离
 *
 */

public class RouterActivityIntentResourceKey {



    public static final String KEY_MODULE_LOGIN = "cc.vv.basketball.activity.LoginPsdActivity";//登录
    public static final String KEY_MODULE_APP_MAIN = "cc.vv.basketball.activity.AppMainActivity";//主界面

    public static final String KEY_CHANGE_PSD = "cc.vv.basketball.activity.PhoneRegisterActivity";//修改密码

    public static final String KEY_BT_IMAGE_WATCHER_ACTIVITY = "cc.vv.baselibrary.activity.components.watcherImage.ImageWatcherActivity";//图片加载


}
