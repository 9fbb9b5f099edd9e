/*
 * Builds the app's one ORMLite-backed database helper, with four table classes registered under a
 * fixed name and version, and supplies its schema-upgrade step. Callers reach it through
 * getInstance, which creates the helper on first use and hands back the same object afterward.
 */
package cc.vv.baselibrary.db;

import android.database.sqlite.SQLiteDatabase;

import cc.vv.baselibrary.db.daTable.ChatMsgDNDTable;
import cc.vv.baselibrary.db.daTable.ChatToTopTable;
import cc.vv.baselibrary.db.daTable.GroupMembersInfoObj;
import cc.vv.baselibrary.db.daTable.UserDetailInfoTable;
import cc.vv.lklibrary.db.help.DBBaseOpenHelper;
import cc.vv.lklibrary.db.operate.DBTableOperate;

import com.j256.ormlite.support.ConnectionSource;

/**
 * Description: dbHandler
 */
public class BaseDBHelper extends DBBaseOpenHelper {
    /**
     * Schema version passed to the base helper together with the name and the table classes.
     */
    private static final int DBVERSION = 4;

    private static String DBNAME = "UTime_DB";

    private static BaseDBHelper mInstance;

    public BaseDBHelper(String databaseName, int databaseVersion, Class... dbTables) {
        super(databaseName, databaseVersion, dbTables);
    }

    public static BaseDBHelper getInstance() {
        if (mInstance == null) {
            synchronized (BaseDBHelper.class) {
                if (mInstance == null) {
                    mInstance = new BaseDBHelper(DBNAME, DBVERSION, UserDetailInfoTable.class, ChatToTopTable.class ,ChatMsgDNDTable.class ,GroupMembersInfoObj.class);
                }
            }
        }
        return mInstance;
    }


    /**
     * Runs the same two steps whatever oldVersion and newVersion are. It empties topContacts, then
     * adds a varchar mobile column with the given default. Because the table is cleared first, no
     * existing row is carried into the new column.
     */
    @Override
    protected void update(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        database.execSQL("delete from topContacts");
        DBTableOperate.getInstance().columnAdd(database, "topContacts", "mobile", "varchar", "10086");
    }
}
