/*
 * ORMLite table ChatMsgDND keyed by chatId. Each row also stores the user id read when the object
 * was constructed.
 */
package cc.vv.baselibrary.db.daTable;

import cc.vv.baselibrary.util.UserInfoManageUtil;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ChatMsgDND")
public class ChatMsgDNDTable {
    @DatabaseField(columnName = "userId")
    public String userId = UserInfoManageUtil.getUserId();

    @DatabaseField(columnName = "chatId", id = true)
    public String chatId;
}
