/*
 * Saves screen captures as PNG files. saveScreen writes the drawing cache of the given view to a
 * new time-named file in FileKey.PATH_SCREEN_LOCATION. saveImage captures the whole window's decor
 * view, crops it to the given view's on-screen rectangle and writes screen.png at the external
 * storage root, replacing any earlier file there. Both methods return the written file, or null
 * when no bitmap or stream could be produced.
 */
package cc.jalvinix.utiming.lklocation.location.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import cc.jalvinix.utiming.lklocation.location.global.FileKey;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截屏保存
 */
public class SaveScreenUtils {

	/**
	 * 截屏
	 * @return 保存的文件
	 */
	public static File saveScreen(View view) {
		// Renders the view into its drawing cache. If no bitmap comes back or the file cannot be
		// opened, nothing is written and null is returned.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();

		Bitmap bitmap = view.getDrawingCache();
		File file = null;
		if (bitmap != null) {
			File screenshots = new File(FileKey.PATH_SCREEN_LOCATION);
			if (!screenshots.exists()) {
				// The result of mkdirs is not checked, so a failure shows up only when the stream
				// fails to open.
				screenshots.mkdirs();
			}

			// The name is the current time in milliseconds followed by screen.png, so each call
			// gets a new file unless two calls fall in the same millisecond.
			file = new File(screenshots, System.currentTimeMillis()+"screen.png");
			Log.e("截屏地址=====", file.getAbsolutePath());
			if (!file.exists()) {
				try {
					// A createNewFile failure is only logged, because the FileOutputStream below
					// creates the file anyway or fails on its own.
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
			} catch (Exception e) {
				e.printStackTrace();
				// The file may already exist empty at this point, but the caller still gets null.
				return null;
			}

			// PNG is lossless, so the quality value of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

			try {
				fos.flush();
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * 截取指定View所在的屏幕区域，保存为图片
	 */
	public static File saveImage(Activity activity, View view) {
		File f = null;
		// Every call writes to this same fixed path.
		String filename = Environment.getExternalStorageDirectory().getAbsolutePath() + "/screen.png";
		// 获取当前屏幕的绘制缓存
		View dView = activity.getWindow().getDecorView();
		dView.setDrawingCacheEnabled(true);
		dView.buildDrawingCache();
		Bitmap cBitmap = dView.getDrawingCache();

		// 获取可见区域
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int[] location = new int[2];
		// The view's screen coordinates are used directly as pixel offsets into the decor bitmap.
		// For a view at (0, 300) sized 1080x800, rows 300 to 1099 are copied.
		view.getLocationOnScreen(location);
		try {
			Bitmap viewBitmap = Bitmap.createBitmap(cBitmap, location[0], location[1], view.getWidth(), view.getHeight());
			FileOutputStream fos = new FileOutputStream(filename);
			viewBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
			f = new File(filename);
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("截屏", "生成预览图片失败：" + e);
		} catch (IllegalArgumentException e) {
			// createBitmap throws this when the size is zero or when the rectangle extends past
			// the cache bitmap; either case returns null.
			Log.e("截屏", "width is <= 0, or height is <= 0");
		} finally {
			// The decor cache is released whether or not the crop succeeded.
			dView.destroyDrawingCache();
		}
		return f;
	}
}
