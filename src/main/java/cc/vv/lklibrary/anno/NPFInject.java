/*
 * Supplies root views to the base screens. For an activity, it only reads back the first child of
 * the content frame. For a fragment, it searches the class chain by reflection for a concrete
 * initLayoutRes that returns int, and inflates that layout. If no layout is found or inflation
 * fails, it uses an empty full-size FrameLayout.
 */
package cc.vv.lklibrary.anno;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cc.vv.lklibrary.log.LogOperate;

import java.lang.reflect.Method;

/**
 * 页面注入: 给 LKBaseActivity / LKBaseFragment 准备根布局。
 * Activity 自己 setContentView, 这里只取回其根布局; Fragment 的根布局取自 initLayoutRes()
 * (若该类声明了它), 否则为一个空的 FrameLayout。
 */
public class NPFInject {
    private static volatile NPFInject instance;

    public static NPFInject getInstance() {
        if (instance == null) {
            synchronized (NPFInject.class) {
                if (instance == null) {
                    instance = new NPFInject();
                }
            }
        }
        return instance;
    }

    /**
     * @return the activity's content root, or null when no content view is set yet
     */
    public View inject(Activity activity) {
        if (activity == null) {
            return null;
        }
        // android.R.id.content holds the views added by setContentView, so its first child is the
        // activity's own root; calling this before setContentView yields null.
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            return content.getChildAt(0);
        }
        return null;
    }

    /**
     * @return the fragment's root view, never null
     */
    public View inject(Fragment fragment, LayoutInflater inflater, ViewGroup container) {
        int layoutId = findLayoutRes(fragment);
        if (layoutId > 0) {
            try {
                // attachToRoot is false because the fragment framework adds the returned view to
                // container itself.
                return inflater.inflate(layoutId, container, false);
            } catch (Exception e) {
                LogOperate.e("NPFInject inflate failed: " + fragment.getClass().getName(), e);
            }
        }
        // The fallback guarantees a non-null view, whether the fragment has no layout or its
        // layout fails to inflate.
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    private int findLayoutRes(Object target) {
        // Walks from the runtime class toward Object, so the nearest declaration wins and a
        // subclass's initLayoutRes takes precedence over its parent's.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod("initLayoutRes");
                // A method with this name that returns something other than int, or is abstract,
                // is skipped, and the search continues upward.
                if (m.getReturnType() == int.class && !java.lang.reflect.Modifier.isAbstract(m.getModifiers())) {
                    // Declared methods may be private or protected, so access is forced before
                    // invoking.
                    m.setAccessible(true);
                    return (Integer) m.invoke(target);
                }
            } catch (NoSuchMethodException ignored) {
                // look in the superclass
            } catch (Exception e) {
                // Any failure other than a missing method, such as an exception thrown inside
                // initLayoutRes, ends the search with 0, so the caller falls back to the
                // FrameLayout.
                LogOperate.e(e);
                return 0;
            }
        }
        return 0;
    }
}
