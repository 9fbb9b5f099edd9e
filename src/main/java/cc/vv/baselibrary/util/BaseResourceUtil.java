/*
 * Binds views to the fields of a view-holder object by reflection. Each declared field's name is
 * looked up as a static int in the app's generated R$id class, and the matching view is found in
 * an activity or a given view and stored in that field. Non-private fields also get a click
 * listener that reports the field's resource id through ViewEventInterface. The singleton keeps no
 * state between calls.
 */
package cc.vv.baselibrary.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import cc.vv.baselibrary.bean.PublicViewHolder;
import cc.vv.baselibrary.util.router.RouterConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class BaseResourceUtil {
    private BaseResourceUtil(){}

    /**
     * Creates the instance lazily on first call, locking on RouterConfig.class rather than on this
     * class.
     */
    public static BaseResourceUtil getInstance() {
        if (mInstance == null) {
            synchronized (RouterConfig.class) {
                if (mInstance == null) {
                    mInstance = new BaseResourceUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * Receives the resource id of whichever bound view was clicked, so one callback can serve
     * every field of a holder.
     */
    public interface ViewEventInterface{
        void viewOnClick(int resourceId);
    }

    private static BaseResourceUtil mInstance;

    /**
     * activity中使用
     */
    @NonNull
    public void initViewHolderResource(@NonNull final FragmentActivity activity, final PublicViewHolder viewHolder, @NonNull final ViewEventInterface viewEventInterface) {
        if (viewHolder == null) return;
        try {
            // getDeclaredFields returns only fields declared by the holder's own class; inherited
            // fields are never bound.
            Field fields[] = viewHolder.getClass().getDeclaredFields();
            if (fields!=null&&fields.length>0) {
                for (int j = 0; j < fields.length; j++) {
                    try {
                        Field field = fields[j];
                        // Needed so private fields can be written and read below.
                        field.setAccessible(true);
                        // For a field named btnOk this reads R.id.btnOk from the activity's
                        // package; a name with no such id yields -1 and the field is left
                        // untouched.
                        final int resourceId  = getFieldValue("id", field.getName(), activity);//返回值名称为Class中属性名称
                        if (resourceId != -1) {
                            // An IllegalArgumentException from set, such as a field type that
                            // cannot hold a View, escapes this inner try and stops binding for
                            // every remaining field.
                            field.set(viewHolder, activity.findViewById(resourceId));
                            // Only a field whose whole modifier set is "private" gets no click
                            // listener. Any other field, including package-private ones, forwards
                            // its clicks with its resource id.
                            // A view missing from the layout stays null and gets no listener.
                            if(field.get(viewHolder) != null && !Modifier.toString(field.getModifiers()).equals("private")){
                                ((View)field.get(viewHolder)).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // resourceId is a final local per iteration, so each
                                        // listener reports its own field's id.
                                        viewEventInterface.viewOnClick(resourceId);
                                    }
                                });
                            }
                        }
                    } catch (IllegalAccessException e) {
                        // An access failure only skips this field; the loop goes on to the next
                        // one.
                        e.printStackTrace();
                    }
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定成员对象到传递ID的view中
     */
    @NonNull
    public void initViewHolderResource(@NonNull final FragmentActivity activity, @NonNull View view, final PublicViewHolder viewHolder, @NonNull final ViewEventInterface viewEventInterface) {
        // Same binding as the activity variant, but views are searched only inside the given view,
        // while the R class is still resolved from the activity's package.
        if (viewHolder == null) return;
        try {
            Field fields[] = viewHolder.getClass().getDeclaredFields();
            if (fields!=null&&fields.length>0) {
                for (int j = 0; j < fields.length; j++) {
                    try {
                        Field field = fields[j];
                        field.setAccessible(true);
                        final int resourceId  = getFieldValue("id", field.getName(), activity);//返回值名称为Class中属性名称
                        if (resourceId != -1) {
                            field.set(viewHolder, view.findViewById(resourceId));
                            if(field.get(viewHolder) != null && !Modifier.toString(field.getModifiers()).equals("private")){
                                ((View)field.get(viewHolder)).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        viewEventInterface.viewOnClick(resourceId);
                                    }
                                });
                            }
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the class name from the context package, e.g. "a.b" and "id" give "a.b.R$id".
     * getField finds only public fields, and getInt(null) reads the static value. Any failure is
     * logged and returns -1, which callers treat as "no such resource".
     */
    public int getFieldValue(String clzName, String fieldName, Context context) {
        try {
            Class c = Class.forName(context.getPackageName() + ".R$" + clzName);
            Field f = c.getField(fieldName);
            return f.getInt(null);
        } catch (Exception e) {
            Log.d(context.getClass() + "", "没有找到" + context.getPackageName() + ".R$" + clzName + "类型资源 " + fieldName + "请copy相应文件到对应的目录.");
            return -1;
        }
    }

    /**
     * 是否是同一个资源id
     * @param oldResourceId
     * @param newResourceID
     * @return true 为同一个id
     */
    public static boolean whetherResourceIDSame( int oldResourceId, int newResourceID) {
        // Plain integer equality; no resource lookup is done.
        return oldResourceId == newResourceID;
    }

}
