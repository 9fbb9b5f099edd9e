/*
 * A serializable reminder record read through getters only. The fixed serialVersionUID keeps
 * earlier serialized copies readable while the fields stay compatible.
 */
package cc.vv.baselibrary.db.daTable;

import java.io.Serializable;

/**
 * 提醒: 标题、内容、提醒时间 (毫秒) 和重复间隔 (毫秒, 0 为只提醒一次)
 */
public class RemindFunctionObj implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String content;
    private long remindTime;
    private long repeatInterval;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public long getRepeatInterval() {
        return repeatInterval;
    }
}
