/*
 * ORMLite-mapped row describing one group member, with each property stored in a column of the
 * same name in the GroupMembersInfoObj table.
 */
package cc.vv.baselibrary.db.daTable

import cc.vv.baselibrary.bean.base.BaseEntityObj

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "GroupMembersInfoObj")
class GroupMembersInfoObj : BaseEntityObj() {
    /**
     * tableID is the primary key, so objects with the same tableID map to one row; id below is an
     * ordinary column.
     */
    @DatabaseField(columnName = "tableID", id = true)
    var tableID: String? = ""

    @DatabaseField(columnName = "id")
    var id: String? = ""//用户ID

    @DatabaseField(columnName = "avatar")
    var avatar: String? = ""//头像URL

    @DatabaseField(columnName = "mobile")
    var mobile: String? = ""//手机号

    @DatabaseField(columnName = "desc")
    var desc: String? = ""//个人简介

    @DatabaseField(columnName = "name")
    var name: String? = ""//姓名

    @DatabaseField(columnName = "type")
    var type: String? = ""//用户类型

    @DatabaseField(columnName = "classId")
    var classId: String? = ""

    @DatabaseField(columnName = "nickname")
    var nickname: String? = ""//昵称

    @DatabaseField(columnName = "groupId")
    var groupId: String? = ""

    @DatabaseField(columnName = "yxGroupId")
    var yxGroupId: String? = ""

    /**
     * Unlike the nullable columns above, these two are non-null Strings; every field starts as an
     * empty string.
     */
    @DatabaseField(columnName = "kindergartenId")
    var kindergartenId: String = ""//幼儿园id

    @DatabaseField(columnName = "kindergartenName")
    var kindergartenName: String = ""//幼儿园名字

}
