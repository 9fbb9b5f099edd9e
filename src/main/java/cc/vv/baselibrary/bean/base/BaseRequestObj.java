/*
 * Serializable parent for request objects, with a fixed serialVersionUID and no fields.
 */
package cc.vv.baselibrary.bean.base;

import java.io.Serializable;

public class BaseRequestObj implements Serializable {
    private static final transient long serialVersionUID = 5278145101338185500L;
}
