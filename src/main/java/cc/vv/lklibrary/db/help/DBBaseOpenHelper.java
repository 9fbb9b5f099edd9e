/*
 * Subclasses of this OrmLite SQLite helper only supply a database name, a version and a list of
 * entity classes. The Context comes from a static field, which initInstance must fill before any
 * subclass is built; otherwise construction fails with IllegalStateException. onCreate and
 * onUpgrade both go through createTables, which creates each listed table only if it does not
 * exist yet. After that, onUpgrade passes both version numbers to the update hook.
 */
package cc.vv.lklibrary.db.help;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cc.vv.lklibrary.log.LogOperate;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * OrmLite 数据库帮助类: 构造时给出库名、版本和表类, 首次打开时建表, 版本升高时调用 update。
 * 使用前先调用 initInstance(Context) 保存应用 Context。
 */
public abstract class DBBaseOpenHelper extends OrmLiteSqliteOpenHelper {
    private static Context sContext;

    private final Class[] mTables;

    public static void initInstance(Context context) {
        if (context != null) {
            // The application Context is kept in preference to the given one, so the static field
            // does not hold on to an Activity. A null argument leaves any earlier value in place.
            sContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        }
    }

    public DBBaseOpenHelper(String databaseName, int databaseVersion, Class... dbTables) {
        super(requireContext(), databaseName, null, databaseVersion);
        // A null varargs array becomes an empty one, so createTables simply loops zero times.
        mTables = dbTables == null ? new Class[0] : dbTables;
    }

    private static Context requireContext() {
        // This runs inside the super(...) argument list, because no statement may come before the
        // superclass constructor call.
        if (sContext == null) {
            throw new IllegalStateException("DBBaseOpenHelper.initInstance(Context) must be called first");
        }
        return sContext;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        createTables(connectionSource);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Tables added in a newer version are created first, so update() can work on them.
        createTables(connectionSource);
        update(database, connectionSource, oldVersion, newVersion);
    }

    private void createTables(ConnectionSource connectionSource) {
        // One table failing does not stop the loop. The remaining classes are still created, so a
        // database can open with some tables absent.
        for (Class table : mTables) {
            try {
                // The SQLException is only logged, so onCreate and onUpgrade still return
                // normally.
                TableUtils.createTableIfNotExists(connectionSource, table);
            } catch (SQLException e) {
                LogOperate.e("create table failed: " + table.getName(), e);
            }
        }
    }

    /**
     * 数据库升级, 子类按需重写
     */
    protected void update(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
