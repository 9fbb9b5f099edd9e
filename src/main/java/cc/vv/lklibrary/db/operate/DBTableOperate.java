package cc.vv.lklibrary.db.operate;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cc.vv.lklibrary.log.LogOperate;

import java.util.regex.Pattern;

/**
 * 表结构操作
 */
public class DBTableOperate {
    private static volatile DBTableOperate instance;
    private static final Pattern IDENTIFIER = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");
    /**
     * Accepts a type word with an optional size list, such as "VARCHAR(20)" or "DECIMAL(10, 2)".
     * "TEXT NOT NULL" is refused, because after "TEXT" only a parenthesised group may follow.
     */
    private static final Pattern COLUMN_TYPE = Pattern.compile("[A-Za-z]+(\\([0-9, ]+\\))?");

    public static DBTableOperate getInstance() {
        // Double-checked locking: the volatile field ensures another thread sees either null or a
        // fully built instance.
        if (instance == null) {
            synchronized (DBTableOperate.class) {
                if (instance == null) {
                    instance = new DBTableOperate();
                }
            }
        }
        return instance;
    }

    /**
     * 给表增加一列; 列已存在时不做任何事。
     * SQLite 不允许在 ALTER TABLE 中绑定参数, 所以名称先校验, 默认值按 SQL 字符串转义。
     *
     * @return true when the column exists afterwards
     */
    public boolean columnAdd(SQLiteDatabase db, String tableName, String columnName, String columnType, String defaultValue) {
        // A null or empty columnType passes this check, and the column is then added with no
        // declared type.
        if (db == null || !isIdentifier(tableName) || !isIdentifier(columnName)
                || (!TextUtils.isEmpty(columnType) && !COLUMN_TYPE.matcher(columnType).matches())) {
            LogOperate.e("columnAdd: bad arguments " + tableName + "." + columnName + " " + columnType);
            return false;
        }
        // Returning true here means calling again for a column that already exists succeeds
        // without touching the table.
        if (columnExists(db, tableName, columnName)) {
            return true;
        }
        // For table user, column age, type INTEGER and default 0, this yields ALTER TABLE "user"
        // ADD COLUMN "age" INTEGER DEFAULT '0'. The pattern check above keeps quote characters out
        // of both names.
        StringBuilder sql = new StringBuilder("ALTER TABLE \"").append(tableName)
                .append("\" ADD COLUMN \"").append(columnName).append('"');
        if (!TextUtils.isEmpty(columnType)) {
            sql.append(' ').append(columnType);
        }
        if (defaultValue != null) {
            sql.append(" DEFAULT ").append(DatabaseUtils.sqlEscapeString(defaultValue));
        }
        try {
            db.execSQL(sql.toString());
            return true;
        } catch (Exception e) {
            LogOperate.e(e.getMessage(), e);
            return false;
        }
    }

    public boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        if (!isIdentifier(tableName)) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("PRAGMA table_info(\"" + tableName + "\")", null);
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                // Names are compared ignoring case, matching how SQLite treats column names. A
                // null columnName or db throws here, and the catch turns that into false.
                if (columnName.equalsIgnoreCase(cursor.getString(nameIndex))) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogOperate.e(e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    private boolean isIdentifier(String name) {
        return name != null && IDENTIFIER.matcher(name).matches();
    }
}
