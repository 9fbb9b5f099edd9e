/*
 * Opens specific screens by fetching each destination's intent from RouterTransferCenterUtil with
 * a class-name constant from RouterActivityIntentResourceKey, then adding flags and extras before
 * starting it. The lookup resolves only after RouterConfig.initRouter has registered the activity
 * classes. Each method does nothing when the context is null.
 */
package cc.vv.baselibrary.util.router;

import android.content.Context;
import android.content.Intent;

import cc.vv.baselibrary.global.BCIntentKey;

import java.util.ArrayList;

/**
 * 路由启动Activity管理工具类
 * 传递参数请在此类中进行管理
 *
 */

public class RouterIntentUtil {


    private static RouterIntentUtil mInstance;

    public static RouterIntentUtil getInstance() {
        if (mInstance == null) {
            synchronized (RouterIntentUtil.class) {
                if (mInstance == null) {
                    mInstance = new RouterIntentUtil();
                }
            }
        }
        return mInstance;
    }


    public void intentAppMainActivity(Context mContext) {
        if (null != mContext) {
            Intent intent = RouterTransferCenterUtil.getInstance().getRouterIntent(mContext, RouterActivityIntentResourceKey.KEY_MODULE_APP_MAIN);
            if (null != intent) {
                // CLEAR_TOP together with SINGLE_TOP reuses an existing instance of the target in
                // the task: activities above it are finished and the intent is delivered to its
                // onNewIntent instead of creating a new instance.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(intent);
            }
        }
    }


    /**
     * Same launch as the overload taking a Boolean, but without putting the out-of-place-login
     * extra.
     */
    public void intentLoginActivity(Context mContext) {
        if (null != mContext) {
            Intent intent = RouterTransferCenterUtil.getInstance().getRouterIntent(mContext, RouterActivityIntentResourceKey.KEY_MODULE_LOGIN);
            if (null != intent) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(intent);
            }
        }
    }

    /***
     * 跳转到修改密码页面
     *
     * @param mContext 上下文
     * @param phone    手机号
     */
    public void intentChangePsdActivity(Context mContext, String phone) {
        if (null != mContext) {
            Intent intent = RouterTransferCenterUtil.getInstance().getRouterIntent(mContext, RouterActivityIntentResourceKey.KEY_CHANGE_PSD);
            if (null != intent) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The target reads these extras under the literal keys "type" and "phone"; phone
                // is passed through as given, null included.
                intent.putExtra("type", 2);
                intent.putExtra("phone", phone);
                mContext.startActivity(intent);
            }
        }
    }

    /***
     * 跳转到登录页面
     *
     * @param mContext 上下文
     * @param online   是否异地登录
     */
    public void intentLoginActivity(Context mContext, Boolean online) {
        if (null != mContext) {
            Intent intent = RouterTransferCenterUtil.getInstance().getRouterIntent(mContext, RouterActivityIntentResourceKey.KEY_MODULE_LOGIN);
            if (null != intent) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Because online is a boxed Boolean, this resolves to the Serializable overload of
                // putExtra, so a null value is stored rather than unboxed.
                intent.putExtra(BCIntentKey.OUT_LINE, online);
                mContext.startActivity(intent);
            }
        }
    }


    /***
     * 跳转到显示大图的页面
     *
     * @param mContext      上下文
     * @param urlList       显示图像的集合
     * @param imagePosition 显示图像的起点
     */
    public void intentImageWatcherActivity(Context mContext, ArrayList<String> urlList, int imagePosition) {
        // Returns without launching for a null context or a null or empty URL list.
        if (null != mContext&&urlList != null&&urlList.size()>0) {
            Intent intent = RouterTransferCenterUtil.getInstance().getRouterIntent(mContext, RouterActivityIntentResourceKey.KEY_BT_IMAGE_WATCHER_ACTIVITY);
            if (null != intent) {
                intent.putExtra("INTENT_IMGS_URLS", urlList);
                // imagePosition is passed through as given, with no check against the list size.
                intent.putExtra("INTENT_IMGS_POSITION", imagePosition);
                // Unlike the other methods, this one adds no flags and launches through
                // routerStartActivity, which catches and prints any exception thrown by
                // startActivity.
                RouterTransferCenterUtil.getInstance().routerStartActivity(mContext, intent);
            }
        }
    }

}
