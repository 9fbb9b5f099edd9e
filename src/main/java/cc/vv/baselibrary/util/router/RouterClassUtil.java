/*
 * Keeps two thread-safe string-keyed caches, one of objects and one of Class values, and builds
 * instances from them on demand. RouterConfig fills the class cache through routerV at startup.
 * getObject first checks the object cache and, on a miss, instantiates the registered class with
 * its no-argument constructor.
 */
package cc.vv.baselibrary.util.router;

import cc.vv.lkrouter.inter.RouterInter;
import cc.vv.lkrouter.router.RouterActivity;

import java.util.concurrent.ConcurrentHashMap;

/****
 *  路由工具类
 *
 */
public class RouterClassUtil implements RouterInter<Object, Class<?>> {
    private static RouterClassUtil mInstance;

    private RouterClassUtil() {
    }

    public static RouterClassUtil getInstance() {
        if (mInstance == null) {
            synchronized (RouterActivity.class) {
                if (mInstance == null) {
                    mInstance = new RouterClassUtil();
                }
            }
        }
        return mInstance;
    }

    /****
     * 存放 对应 传入的类参数 生成的 对象的集合
     */
    private ConcurrentHashMap<String, Object> mObjects = new ConcurrentHashMap<String, Object>();

    /**
     * 保存对象到缓存里面
     */
    @Override
    public void routerT(String key, Object object) {
        Object cachedObject = mObjects.get(key);
        // The put runs only when no entry exists or a different instance is passed, so storing the
        // same instance again leaves the map untouched; ConcurrentHashMap rejects a null object
        // with NullPointerException.
        if (null == cachedObject || object != cachedObject) {
            mObjects.put(key, object);
        }
    }

    /***
     * 返回缓存的对象
     */
    @Override
    public Object invokT(String key) {
        return mObjects.get(key);
    }

    /****
     * 存放 传入的类参数 的集合
     */
    private ConcurrentHashMap<String, Class<?>> mClassTypes = new ConcurrentHashMap<String, Class<?>>();

    /***
     * 保存Class类型到缓存里面
     */
    @Override
    public void routerV(String key, Class<?> classType) {
        Class<?> cachedClass = mClassTypes.get(key);
        if (null == cachedClass || classType != cachedClass) {
            mClassTypes.put(key, classType);
        }
    }

    /***
     * 返回Class类型的数据
     */
    @Override
    public Class<?> invokV(String key) {
        return mClassTypes.get(key);
    }


    ///////////////////////////////////////////////////////////////////////////
    // 扩展方法
    ///////////////////////////////////////////////////////////////////////////

    /*****
     * 返回对象
     *
     * @param key KEY
     * @return 对应 class 的实例化对象
     */
    public Object getObject(String key) {

        Object mObject = invokT(key);
        if (null == mObject) {
            try {
                Class<?> mClass = invokV(key);
                if (null != mClass) {
                    // The new instance is returned but never stored in the object cache, so each
                    // call for a key with no cached object creates a fresh instance.
                    mObject = mClass.newInstance();
                }
            } catch (InstantiationException e) {
                // Instantiation failures are only printed, and the method returns null, as it also
                // does when no class is registered for the key.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }
        return mObject;

    }
}
