/*
 * Holds the account id, course id, student name and parent name and phone behind getters only;
 * nothing in this class assigns the fields.
 */
package cc.vv.baselibrary.bean.info;

import cc.vv.baselibrary.bean.base.BaseEntityObj;

/**
 * 学员 (家长账号) 信息, 字段名与登录接口返回的 userInfo 一致
 */
public class UserInfoObj extends BaseEntityObj {
    private String id;
    private String courseId;
    private String studentName;
    private String parentName;
    private String parentPhone;

    public String getId() {
        return id;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getParentName() {
        return parentName;
    }

    public String getParentPhone() {
        return parentPhone;
    }
}
