/*
 * ORMLite mapping of the topContacts table, one row per userId_, holding name, avatar, classId,
 * groupId and mobile strings.
 */
package cc.vv.baselibrary.db.daTable;

import cc.vv.baselibrary.bean.base.BaseEntityObj;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 联系人数据管理
 */
@DatabaseTable(tableName = "topContacts")
public class UserDetailInfoTable extends BaseEntityObj {

    @DatabaseField(columnName = "userId_", id = true)
    public String userId_;

    @DatabaseField(columnName = "name")
    public String name;
    @DatabaseField(columnName = "avatar")
    public String avatar;

    @DatabaseField(columnName = "classId")
    public String classId;
    @DatabaseField(columnName = "groupId")
    public String groupId;

    /**
     * BaseDBHelper.update adds this column to existing databases after emptying the table.
     */
    @DatabaseField(columnName = "mobile")
    public String mobile;

}
