/*
 * Builds the image cache paths under the app's folder in external storage;
 * SaveScreenUtils.saveScreen writes into the screen folder. The values are computed on first class
 * load, so LKBaseApplication.getApplication() must already return the application by then.
 */
package cc.jalvinix.utiming.lklocation.location.global;

import android.os.Environment;

import cc.vv.lkbasecomponent.base.app.LKBaseApplication;

public class FileKey {

	public static final String SDPATH = Environment.getExternalStorageDirectory().getPath();
	public static final String CACHEPATH = SDPATH + "/Android/data/" + LKBaseApplication.getApplication().getPackageName();
	public static final String BTPATH = CACHEPATH + "/uTime/";

	public static String PATH_CACHE_IMG = BTPATH + "image";

	public static String PATH_SCREEN_LOCATION = PATH_CACHE_IMG + "/screen";
}
