package cc.vv.lkimagecomponent2.lib.mode;

@SuppressWarnings("ALL")
public enum DiskCacheMode {
    ALL,//RAW    AND    RESOURCE
    NONE,//不缓存
    RESOURCE,
    /**
     * Default used by ConfigBuilder when diskCacheStrategy() is never called.
     */
    AUTOMATIC,//自动选择缓存
}
