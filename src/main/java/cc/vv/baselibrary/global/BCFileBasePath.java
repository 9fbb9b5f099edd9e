/*
 * External-storage paths for this app, built by appending fixed segments to the storage root once,
 * when the class is first loaded. The non-final fields can be reassigned at runtime.
 */
package cc.vv.baselibrary.global;

import android.os.Environment;

import java.io.File;

/**
 * 文件路径相关
 */
public class BCFileBasePath {
    public static String PATH_HEADIMG = "headimg.jpg";

    public final static String PATHBASE = Environment.getExternalStorageDirectory()
            .getPath();

    public static final String PATH = PATHBASE + "/cc.vv.basketball";

    public static final String PATH_ROOT = PATH + "/basketball";

    public static String PATH_CACHE_IMG = PATH_ROOT + "/Utiming_CacheImg";

    public static String PATH_COPY_FILE = PATH_ROOT + "/Utiming_Photo";

    public static String PATH_DOWNLOADER = PATH_ROOT + "/Utiming_Downloader"; //下载器路径

    /**
     * Unlike PATHBASE, this one already ends with a separator, so PATH_LOAD gets two slashes
     * before cc.vv.basketball.
     */
    public final static String PATHBASE_LOAD = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator;

    public static final String PATH_LOAD = PATHBASE_LOAD + "/cc.vv.basketball";

    public static String PATH_CACHE_IMG_LOAD = PATH_LOAD + "/篮球";


}
