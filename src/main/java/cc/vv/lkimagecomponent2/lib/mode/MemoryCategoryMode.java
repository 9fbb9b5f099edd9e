package cc.vv.lkimagecomponent2.lib.mode;

/**
 * Ordered from most to least memory given to caching.
 */
public enum MemoryCategoryMode {
    /**高（高缓存 ，性能好 会占用内存）**/
    HIGH,
    /**中默认**/
    NORMAL,
    /**低 或者 内存混乱**/
    LOW,
}
