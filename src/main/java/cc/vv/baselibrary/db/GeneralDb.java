/*
 * Static wrapper around one LiteOrm cascade database file, with insert, query, delete, update,
 * open and close helpers. Every helper first calls getLiteOrm, which creates the shared instance
 * from the application context if needed, so no separate setup call is required. All helpers
 * except deleteWhere catch any exception and log it through LKLogUtil. The query helpers then
 * return null instead of throwing, so callers must handle a null list.
 */
package cc.vv.baselibrary.db;

import android.content.Context;

import cc.vv.BaseNewApplication;
import cc.vv.baselibrary.util.LKLogUtil;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.util.List;

/**
 * Description: 处理数据库操作的工具类
 */
public class GeneralDb {

    /**
     * Shared instance. It is null until the first createDb call and is kept from then on, even
     * after closeDb.
     */
    private static LiteOrm liteOrm_GeneralDb;

    /**
     * Synchronized so that concurrent first calls build only one instance; any later call finds it
     * set and does nothing.
     */
    public static synchronized void createDb(Context context) {

        if (liteOrm_GeneralDb == null) {
            liteOrm_GeneralDb = LiteOrm.newCascadeInstance(context, "GENERAL_DATABASE.db");

            liteOrm_GeneralDb.setDebugged(true);

        }
    }

    /**
     * Passes the application context to createDb on every call, which makes each helper usable
     * without an earlier createDb.
     */
    public static LiteOrm getLiteOrm() {

        createDb(BaseNewApplication.getApplication());

        return liteOrm_GeneralDb;

    }

    // ------------------------------------数据库插入操作-----------------------------------------------------------------

    /**
     * 插入一个对象model
     *
     * @param t
     */

    public static <T> void insert(T t) {

        try {

            getLiteOrm().save(t);

        } catch (Exception e) {
            LKLogUtil.e(e.getMessage(), e);
        }
    }

    /**
     * 插入全部数据 list类
     *
     * @param list list类
     */
    public static <T> void insertAll(List<T> list) {
        try {

            getLiteOrm().save(list);

        } catch (Exception e) {
            LKLogUtil.e(e.getMessage(), e);
        }
    }


    // -------------------------------------数据库获取操作----------------------------------------------------------------

    /**
     * 获取全部数据
     *
     * @param cla class类，数据库表名
     * @return list类
     */
    public static <T> List<T> getQueryAll(Class<T> cla) {
        List<T> list = null;
        try {

            list = getLiteOrm().query(cla);

        } catch (Exception e) {
            LKLogUtil.e(e.getMessage(), e);
        }
        return list;
    }

    /**
     * 获取指定查询数据
     *
     * @param cla          class类，数据库表名
     * @param columnName   查询指定列名
     * @param columnValues 查询指定列值
     * @return list类
     */
    public static <T> List<T> getQueryByWhere(Class<T> cla, String columnName, Object[] columnValues) {
        List<T> list = null;
        try {

            // The condition "<columnName>=?" has one placeholder, which is bound from
            // columnValues.
            list = getLiteOrm().query(new QueryBuilder<T>(cla).where(columnName + "=?", columnValues));

        } catch (Exception e) {
            LKLogUtil.e(e.getMessage(), e);
        }
        return list;
    }

    /**
     * 获取指定查询数据
     *
     * @param cla          class类，数据库表名
     * @param columnName   查询指定列名
     * @param columnValues 查询指定列值
     * @param start        开始条数
     * @param length       显示长度
     * @return list类
     */
    public static <T> List<T> getQueryByWhereLength(Class<T> cla, String columnName, Object[] columnValues, int start, int length) {
        List<T> list = null;
        try {

            // limit(start, length) takes an offset and a count. For example, start 20 and length
            // 10 return matching rows 21 to 30.
            list = getLiteOrm().query(new QueryBuilder<T>(cla).where(columnName + "=?", columnValues).limit(start, length));

        } catch (Exception e) {
            LKLogUtil.e(e.getMessage(), e);
        }
        return list;
    }

    /**
     * 获取指定查询数据,以某一字段排序
     *
     * @param cla        class类，数据库表名
     * @param columnName 排序指定列名
     * @return list类
     */
    public static <T> List<T> getQueryByOrder(Class<T> cla, String columnName, boolean isDESC) {
        List<T> list = null;
        try {

            // isDESC picks descending order on columnName; false gives ascending order.
            if (isDESC) {
                list = getLiteOrm().query(new QueryBuilder<T>(cla).appendOrderDescBy(columnName));
            } else {

                list = getLiteOrm().query(new QueryBuilder<T>(cla).appendOrderAscBy(columnName));
            }

        } catch (Exception e) {
            LKLogUtil.e(e.getMessage(), e);
        }
        return list;
    }

    /**
     * 获取指定查询数据,以某一字段排序
     *
     * @param cla          class类，数据库表名
     * @param columnName   排序指定列名
     * @param likeColumnName 要比较的列名
     * @param likeValues     比较对象
     * @return list类
     */
    public static <T> List<T> getQueryByOrder(Class<T> cla, String columnName, boolean isDESC, String likeColumnName, Object[] likeValues) {
        List<T> list = null;
        try {

            if (isDESC) {
                // LIKE match, so likeValues must carry their own % wildcards. Without them, only equal text
                // matches.
                list = getLiteOrm().query(new QueryBuilder<T>(cla).where(likeColumnName + " LIKE ?", likeValues).appendOrderDescBy(columnName));
            } else {

                list = getLiteOrm().query(new QueryBuilder<T>(cla).where(likeColumnName + " LIKE ?", likeValues).appendOrderAscBy(columnName));
            }

        } catch (Exception e) {
            LKLogUtil.e(e.getMessage(), e);
        }
        return list;
    }

    /**
     * 删除某一数据
     *
     * @param cla          class类，数据库表名
     * @param columnName   删除列名
     * @param columnValues 删除列值
     */
    public static <T> void deleteWhere(Class<T> cla, String columnName, Object[] columnValues) {

        // Unlike the other helpers, this one has no try/catch, so any exception reaches the
        // caller.
        getLiteOrm().delete(cla, WhereBuilder.create(cla).where(columnName + "=?", columnValues));
    }

    /**
     * 删除全部数据
     *
     * @param cla class类，数据库表名
     */
    public static <T> void deleteAll(Class<T> cla) {
        try {

            getLiteOrm().deleteAll(cla);

        } catch (Exception e) {
            LKLogUtil.e(e.getMessage(), e);
        }
    }

    /**
     * 删除某一model实例
     *
     * @param t t
     */
    public static <T> void delete(T t) {
        try {

            getLiteOrm().delete(t);

        } catch (Exception e) {
            LKLogUtil.e(e.getMessage(), e);
        }
    }


    /**
     * 更新指定数据
     *
     * @param t
     */
    public static <T> void update(T t) {
        try {

            // ConflictAlgorithm.Replace makes a conflicting row get replaced instead of failing
            // the update.
            getLiteOrm().update(t, ConflictAlgorithm.Replace);

        } catch (Exception e) {
            LKLogUtil.e(e.getMessage(), e);
        }
    }

    /**
     * 更新指定list集合
     *
     * @param list list
     */
    public static <T> void updateALL(List<T> list) {
        try {

            // No conflict algorithm is passed here, unlike in update(T).
            getLiteOrm().update(list);

        } catch (Exception e) {
            LKLogUtil.e(e.getMessage(), e);
        }
    }

    public static void openDb() {
        try {

            getLiteOrm().openOrCreateDatabase();

        } catch (Exception e) {
            LKLogUtil.e(e.getMessage(), e);
        }
    }

    /**
     * Closes the shared instance but keeps the reference, so later helpers receive that same
     * object.
     */
    public static void closeDb() {
        try {

            getLiteOrm().close();

        } catch (Exception e) {
            LKLogUtil.e(e.getMessage(), e);
        }
    }
}
