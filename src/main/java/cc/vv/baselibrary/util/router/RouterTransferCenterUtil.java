package cc.vv.baselibrary.util.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cc.vv.lklibrary.log.LogOperate;
import cc.vv.lkrouter.router.RouterActivity;
import cc.vv.lkrouter.router.RouterV4Fragment;

/***
 *   路由中心 方便调用路由调用
 *
 */

public class RouterTransferCenterUtil {


    private static RouterTransferCenterUtil mInstance;

    public static RouterTransferCenterUtil getInstance() {
        if (mInstance == null) {
            synchronized (RouterTransferCenterUtil.class) {
                if (mInstance == null) {
                    mInstance = new RouterTransferCenterUtil();
                }
            }
        }
        return mInstance;
    }


    /*****
     * 获取路由中的Intent对象---Activity
     *
     * @param mContext 上下文
     * @param key      需要启动的页面
     * @return 返回实例化的Intent
     */
    public Intent getRouterIntent(Context mContext, String key) {
        // Never returns null. A null context, an empty key or a failed lookup all produce an empty
        // Intent, which then fails when started.
        Intent mIntent = null;
        if (null != mContext && !TextUtils.isEmpty(key)) {

            try {
                // key is the fully qualified class name registered by RouterConfig, not the
                // constant's field name.
                mIntent = RouterActivity.getinstance().invok(mContext, key);
            } catch (Exception e) {
                LogOperate.e(e.getMessage(), e);
            }
        }
        if (null == mIntent)
            mIntent = new Intent();
        return mIntent;
    }

    /*****
     * 获取传统的Intent
     *
     * @param mContext   上下文
     * @param mActivity 需要启动的页面
     * @return 返回实例化的Intent
     */
    public Intent getConventionalIntent(Context mContext, Class<?> mActivity) {
        // Like getRouterIntent, this falls back to an empty Intent instead of returning null.
        Intent mIntent = null;
        if (null != mContext && null != mActivity) {
            try {
                mIntent = new Intent(mContext, mActivity);
            } catch (Exception e) {
                LogOperate.e(e.getMessage(), e);
            }
        }
        if (null == mIntent)
            mIntent = new Intent();
        return mIntent;
    }

    /***
     * 跳转页面
     *
     * @param mContext 上下文
     * @param intent   需要调用的Intent 界面
     */
    public void routerStartActivity(@NonNull Context mContext, @NonNull Intent intent) {

        // All exceptions, including a missing activity, are swallowed with a stack trace, and the
        // caller is not told.
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*****
     * 启动Activity方式 跳转页面
     *
     * @param mContext  上下文
     * @param className 路由标识
     */
    public void routerStartActivity(@NonNull Context mContext, String className) {
        Intent intent = getRouterIntent(mContext, className);
        routerStartActivity(mContext, intent);
    }


    /******
     * 传统方式 跳转页面
     *
     * @param context    上下文
     * @param pageToJump 需要跳转到的界面
     */
    public void routerStartActivity(@NonNull Context context, @NonNull Class pageToJump) {
        Intent intent = getConventionalIntent(context, pageToJump);
        routerStartActivity(context, intent);
    }

    /****
     * 跳转到指定的界面
     *
     * @param mAcitivty   上下文
     * @param intent      Intent
     * @param requestCode 调用城的返回onActivityResult()
     */
    public void routerStartActivity(@NonNull Context mAcitivty, @NonNull Intent intent, int requestCode) {
        // A Context that is not an Activity throws ClassCastException, which is caught here, so
        // nothing starts and no error reaches the caller.
        try {
            ((Activity) mAcitivty).startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*****
     * 启动Activity方式 跳转页面
     *
     * @param mContext    上下文
     * @param className   路由标识
     * @param requestCode 请求码
     */
    public void routerStartActivity(@NonNull Context mContext, String className, int requestCode) {
        Intent intent = getRouterIntent(mContext, className);
        routerStartActivity(mContext, intent, requestCode);
    }


    /******
     * 传统方式 跳转页面
     *
     * @param context     上下文
     * @param pageToJump  需要跳转到的界面
     *                    withcode 调用城的返回onActivityResult()
     * @param requestCode 请求码
     */
    public void routerStartActivity(@NonNull Context context, @NonNull Class pageToJump, int requestCode) {
        Intent intent = getConventionalIntent(context, pageToJump);
        routerStartActivity(context, intent, requestCode);
    }

    /****
     * 存在返回值的方式显示页面 Fragment启动
     *
     * @param mFragment   上下文
     * @param intent      Intent
     * @param requestCode int
     */
    public void routerStartActivity(@NonNull Fragment mFragment, @NonNull Intent intent, int requestCode) {
        try {
            // The result is delivered to this Fragment's onActivityResult rather than the host
            // Activity's.
            mFragment.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*****
     * 路由方式 通过Fragment启动Activity 结果返回到该Fragment
     *
     * @param mActivity       上下文
     * @param mFragment       发起跳转的Fragment
     * @param toPage          需要显示的页面
     * @param requestCode     请求码
     */
    public void routerStartActivity(@NonNull Context mActivity,
                                    @NonNull Fragment mFragment, String toPage, int requestCode) {
        Intent intent = getRouterIntent(mActivity, toPage);
        routerStartActivity(mFragment, intent, requestCode);
    }


    /*****
     * 传统方式 通过Fragment启动Activity 结果返回到该Fragment
     *
     * @param mActivity        上下文
     * @param mFragment        发起跳转的Fragment
     * @param pageToJump       这里传入需要跳转到的目标界面
     * @param requestCode      请求码
     */
    public void routerStartActivity(@NonNull Context mActivity,
                                    @NonNull Fragment mFragment, @NonNull Class pageToJump, int requestCode) {
        Intent intent = getConventionalIntent(mActivity, pageToJump);
        routerStartActivity(mFragment, intent, requestCode);
    }

    /*****
     * 获取V4包 Fragment Class对象
     *
     * @param mRouteMark 传入的 RouteMark 路由标识
     * @return 返回 对应的 V4包 Fragment Class对象
     */
    public Class<? extends Fragment> getRouterFragmentClass(String mRouteMark) {

        Class mFragmentClass = null;
        if (!TextUtils.isEmpty(mRouteMark)) {
            try {
                // The result is assigned to a raw Class, so it is not checked against Fragment at
                // this point.
                mFragmentClass = RouterV4Fragment.getInstance().invokV(mRouteMark);
            } catch (Exception e) {
                LogOperate.e(e.getMessage(), e);
            }
        }

        if (null == mFragmentClass) {
            try {
                // The fallback is the plain Fragment class, so the result is never null. A missing
                // route shows up only as Fragment.class.
                mFragmentClass = new Fragment().getClass();
            } catch (Exception e) {
                LogOperate.e(e.getMessage(), e);
            }
        }

        return mFragmentClass;
    }

    /****
     * 获取路由页面的 Fragment V4包
     *
     * @param mRouteMark 路由标识
     * @return 返回 Fragment V4包的对象
     */
    public Fragment getRouterFragment(String mRouteMark) {
        Fragment mFragment = null;

        if (!TextUtils.isEmpty(mRouteMark)) {
            try {
                // When no Fragment is found, an empty Fragment is returned, so callers must not
                // treat a non-null result as proof that the route exists.
                mFragment = RouterV4Fragment.getInstance().invokT(mRouteMark);
            } catch (Exception e) {
                LogOperate.e(e.getMessage(), e);
            }
        }

        if (null == mFragment)
            mFragment = new Fragment();

        return mFragment;
    }
}
