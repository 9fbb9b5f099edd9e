/*
 * Holds a coach's id, name and phone behind getters only; nothing in this class assigns the
 * fields.
 */
package cc.vv.baselibrary.bean.info;

import cc.vv.baselibrary.bean.base.BaseEntityObj;

/**
 * 教练信息, 字段名与登录接口返回的 coachInfo 一致
 */
public class CoachInfoObj extends BaseEntityObj {
    private String id;
    private String name;
    private String phone;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
