/*
 * ORMLite table ChatToTop with chatId as primary key. userId is filled from UserInfoManageUtil
 * when an instance is created, not when it is saved.
 */
package cc.vv.baselibrary.db.daTable;

import cc.vv.baselibrary.util.UserInfoManageUtil;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Description: 聊天置顶表
 */
@DatabaseTable(tableName = "ChatToTop")
public class ChatToTopTable {

    @DatabaseField(columnName = "userId")
    public String userId = UserInfoManageUtil.getUserId();

    @DatabaseField(columnName = "chatId", id = true)
    public String chatId;
}
