/*
 * Invokes public methods on objects owned by other modules by reflection. The caller gives a
 * router key, which RouterClassUtil turns into an object, plus a method name and optional typed
 * arguments; getMethod resolves a public method on that object's runtime class, which is then
 * invoked with its return value discarded. An unknown key, missing method or invocation exception
 * ends in a skip or a printed stack trace, so callers get no signal that nothing ran.
 */
package cc.vv.baselibrary.util.http;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import cc.vv.baselibrary.util.router.RouterClassUtil;
import cc.vv.lkrouter.router.RouterActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 通过反射调用其他模块中的方法
 */
public class BaseObjectUtil {

    private static BaseObjectUtil mInstance;

    private BaseObjectUtil() {
    }

    /**
     * Lazily creates the single shared instance; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static BaseObjectUtil getInstance() {
        if (mInstance == null) {
            synchronized (RouterActivity.class) {
                if (mInstance == null) {
                    mInstance = new BaseObjectUtil();
                }
            }
        }
        return mInstance;
    }

    //调用无参方法
    public void callMethodInModule(@NonNull String claxx, @NonNull String methodName) {
        // A null object from the router, such as for an unregistered key, makes the whole call a
        // no-op.
        Object object = RouterClassUtil.getInstance().getObject(claxx);
        if (object != null) {
            Method method = getMethod(object, methodName, null);
            if (method != null) {
                try {
                    method.invoke(object);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //方法参数不确定个数时使用
    public void callMethodInModule(@NonNull String claxx, @NonNull String methodName, List<BaseObjectParameterBean> parameterList) {
        // A null or empty list falls back to the no-argument overload below.
        if (parameterList != null && parameterList.size() > 0) {
            List<Class> parameterType = new ArrayList<>();
            List<Object> parameterValue = new ArrayList<>();
            for (int i = 0; i < parameterList.size(); i++) {
                BaseObjectParameterBean bean = parameterList.get(i);
                // Beans missing a value or a type are skipped, so a list made only of such beans
                // leads to no call at all rather than to the no-argument fallback.
                if (bean != null && bean.getParameterValue() != null && bean.getParameterType() != null) {
                    parameterType.add(bean.getParameterType());
                    parameterValue.add(bean.getParameterValue());
                }
            }

            if (parameterType.size() > 0 && parameterValue.size() > 0) {
                Object object = RouterClassUtil.getInstance().getObject(claxx);
                if (object != null) {
                    // Lookup is by exact parameter classes: passing Integer.class finds m(Integer)
                    // but not m(int).
                    Method method = getMethod(object, methodName, parameterType);

                    if (method != null) {
                        try {
                            Object[] values = new Object[parameterValue.size()];
                            for (int j = 0; j < parameterValue.size(); j++) {
                                if (parameterValue.get(j) != null)
                                    values[j] = parameterValue.get(j);
                            }
                            // values keeps the filtered order, so it lines up position by position
                            // with the types used in the lookup.
                            method.invoke(object, values);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else
            callMethodInModule(claxx, methodName);
    }

    /**
     * Returns null when the object is null, the name is empty, or no public method, inherited ones
     * included, matches the name and types.
     */
    private Method getMethod(Object object, @NonNull String methodName, List<Class> parameterType) {
        Method method = null;
        if (object != null && !TextUtils.isEmpty(methodName)) {
            try {
                if (parameterType != null && parameterType.size() > 0) {
                    Class[] c = new Class[parameterType.size()];
                    for (int k = 0; k < parameterType.size(); k++) {
                        if (parameterType.get(k) != null)
                            c[k] = parameterType.get(k);
                    }
                    method = object.getClass().getMethod(methodName, c);
                } else
                    method = object.getClass().getMethod(methodName);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            return method;
        }
        return null;
    }
}
