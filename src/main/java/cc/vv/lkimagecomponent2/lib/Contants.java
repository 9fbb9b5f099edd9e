/*
 * Shared constants for the loader; LoadConfig.ConfigBuilder matches GIT_SUFFIX against urls, file
 * paths and asset paths to flag GIF sources.
 */
package cc.vv.lkimagecomponent2.lib;

public final class Contants {
    public static int MAX_CACHE = 450;
    public static String ANDROID_RESOURCE = "android.resource://";
    public static String ANDROID_CONTENT = "content://";
    public static String FOREWARD_SLASH = "/";
    public static String CACHE_FILE_NAME = "images";
    public static String ASSETS_PATH = "file:///android_asset/";
    public static String GIT_SUFFIX = ".gif";

}
