/*
 * Common Serializable parent for entity beans, pinning a fixed serialVersionUID.
 */
package cc.vv.baselibrary.bean.base;

import java.io.Serializable;

public class BaseEntityObj implements Serializable {

    private static final transient long serialVersionUID = 1594902991951188133L;
}
