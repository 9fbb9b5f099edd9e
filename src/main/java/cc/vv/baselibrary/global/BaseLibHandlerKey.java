package cc.vv.baselibrary.global;

/**
 * BaseLib的使用的小so和Handler
 */

public class BaseLibHandlerKey {

    /**
     * 设置默认地址
     */
    public static final int ADDRESSACTIVITY_SET_DEFAULT_ADDRESS = 4504;

    /**
     * 删除地址
     */
    public static final int ADDRESSACTIVITY_DEL_ADDRESS = 4505;
}
