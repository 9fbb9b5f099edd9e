/*
 * Registers route classes at startup. For each of three key-holder classes it reads every public
 * field reflectively, treats the field's value as a fully qualified class name, loads that class
 * and stores it under that same name. Activities go to RouterActivity, v4 fragments to
 * RouterV4Fragment and the HTTP helper classes to RouterClassUtil. initRouter has to run before
 * any of these routers is queried, since lookups find only what was registered here.
 */
package cc.vv.baselibrary.util.router;

import android.text.TextUtils;

import cc.vv.lkrouter.router.RouterActivity;
import cc.vv.lkrouter.router.RouterV4Fragment;

import java.lang.reflect.Field;

/***
 *   路由配置的初始化
 *
 */

public class RouterConfig {

    private static RouterConfig mInstance = null;

    private RouterConfig() {

    }

    public static RouterConfig getInstance() {
        if (null == mInstance) {
            synchronized (RouterConfig.class) {
                if (null == mInstance) {
                    mInstance = new RouterConfig();
                }
            }
        }

        return mInstance;
    }

    /***
     * 初始化路由配置表
     */
    public void initRouter() {
        initAllRouteIntentResource();   //路由配置表预加载
    }

    /*****
     * 初始化所有的路由配置表
     * 在应用启动的时候需要提前加载
     * 所有预加载的内容都需要在该方法里进行处理
     *
     */
    private void initAllRouteIntentResource() {
        initTypeRouteIntentResource(0);
        initTypeRouteIntentResource(1);
        initTypeRouteIntentResource(2);
    }


    /******
     * 将路由标识 初始化到 对应的路由
     *
     * @param position 0--初始化Activity
     *                 1--初始化 v4包的Fragment
     *                 2--初始化 网络工具类
     */
    private void initTypeRouteIntentResource(int position) {

        Field[] mFields = null;


        switch (position) {
            case 0:
                // getFields returns only public fields, inherited ones included, so a constant
                // must be public to be registered.
                mFields = RouterActivityIntentResourceKey.class.getFields();//获取Activity所有字段
                break;
            case 1:
                mFields = RouterFragmentIntentResourceKey.class.getFields();//获取Fragment所有字段
                break;
            case 2:
                mFields = RouterHttpClassKey.class.getFields();//加载网络加载工具类
                break;
        }

        if (null != mFields) {

            int mLength = mFields.length;//获取字段长度

            for (int i = 0; i < mLength; i++) {
                // The field name is read here, but the registration below keys by the field's
                // value, so callers look a route up with the constant's value, not its name.
                String key = mFields[i].getName();//获取字段名字

                String mClassPath;
                try {
                    // For a static field Field.get ignores its argument, so passing the name
                    // string works. Concatenating with an empty string turns a null value into the
                    // text "null", which then fails to load and is skipped.
                    mClassPath = "" + mFields[i].get(key);//获取字段的实际值,必须是String的类的权限定名
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    mClassPath = "";
                }

                if (!TextUtils.isEmpty(mClassPath)) {
                    // A name with no loadable class yields null and only that field is skipped, so
                    // one bad constant does not stop the rest from registering.
                    Class mClass = getCorrespondingClass(mClassPath);
                    if (null != mClass) {
                        switch (position) {
                            case 0:
                                RouterActivity.getinstance().routerV(mClassPath, mClass);
                                break;
                            case 1:
                                RouterV4Fragment.getInstance().routerV(mClassPath, mClass);
                                break;
                            case 2:
                                RouterClassUtil.getInstance().routerV(mClassPath, mClass);
                                break;
                        }
                    }
                }
            }
        }

    }

    /****
     * 根据传入的字符串 返回对应的class
     *
     * @param mClassPath 传入的 完整类名
     * @return 返回传入的完整类名对应的类
     */
    private Class getCorrespondingClass(String mClassPath) {

        try {

            if (!TextUtils.isEmpty(mClassPath)) {
                // Class.forName loads and initializes the class through the caller's class loader.
                return Class.forName(mClassPath);
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

}
