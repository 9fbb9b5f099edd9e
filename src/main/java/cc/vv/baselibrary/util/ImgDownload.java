package cc.vv.baselibrary.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cc.vv.baselibrary.R;
import cc.vv.baselibrary.global.BCFileBasePath;
import cc.vv.lkbasecomponent.base.app.LKBaseApplication;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片下载保存
 */
public class ImgDownload {

	private static final String TAG = "ImageActivity";
	// 从服务器取到的图片源
	private static Bitmap mBitmap;
	// 新生成的图片文件名
	private static String mFileName = "BoTo";
	private static String mSaveMessage;
	private static String imageUrl;

	private static Context context;

	private static final ExecutorService saveExecutor = Executors.newSingleThreadExecutor();

	/**
	 * 根据地址从服务器获取图片并保存到本地
	 * 
	 * @param mcontext
	 * @param imageUrl
	 */
	public static void downloadImg(final Context mcontext, final String imageUrl) {
		// The worker reads its input from these static fields, so downloads run one at a time on
		// one worker, and each sets them there just before its own run.
		saveExecutor.execute(new Runnable() {
			@Override
			public void run() {
				ImgDownload.context = mcontext;
				ImgDownload.imageUrl = imageUrl;
				saveFileRunnable.run();
			}
		});
	}

	/**
	 * 保存文件
	 * 
	 * @param bm
	 * @param fileName
	 * @throws IOException
	 */
	public static void saveFile(Bitmap bm, String fileName) throws IOException {
		File saveFilePath = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try {
			// Both directories are created on demand, and the image is written under the second
			// one.
			File file = new File(BCFileBasePath.PATH_LOAD);
			if (!file.exists()) {
				file.mkdirs();
			}

			File dir = new File(BCFileBasePath.PATH_CACHE_IMG_LOAD);
			if (!dir.exists())
				dir.mkdirs();

			// A null or empty name falls back to the current milliseconds plus ".jpg".
			if (TextUtils.isEmpty(fileName)) {
				fileName = System.currentTimeMillis() + ".jpg";
			}
			// Save the downloaded file to the local album directory
			saveFilePath = new File(dir + "/" + fileName);

			fos = new FileOutputStream(saveFilePath);
			bos = new BufferedOutputStream(fos);
			// JPEG quality is on a 0 to 100 scale, so 80 trades some detail for a smaller file.
			bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			// The gallery below reads the file, so the buffered bytes must be in it first.
			bos.flush();

			// When saveFile is called directly without downloadImg, the application context is
			// used instead.
			if (context == null) {
				context = LKBaseApplication.getApplication();
			}

			// Without a context the image stays only in the local directory
			if (context == null) {
				return;
			}
			// The success prompt is set only after the file has been written and a context exists.
			mSaveMessage = context.getString(R.string.img_save_locally_prompt);

			// Add the saved image to the system gallery
			try {
				MediaStore.Images.Media.insertImage(context.getContentResolver(),
						dir + "/" + fileName, fileName, null);
			} catch (FileNotFoundException e) {
				LKLogUtil.e(e.getMessage(), e);
			}

			// Ask the media scanner to pick up the new file
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.parse("file://" + dir + "/" + fileName)));
		} catch (FileNotFoundException e) {
			LKLogUtil.e(e.getMessage(), e);
		} finally {
			if (bos != null) {
				bos.flush();
				bos.close();
			}
			if (fos != null) {
				fos.flush();
				fos.close();
			}
		}
	}

	/**
	 * 保存文件的线程
	 */
	private static Runnable saveFileRunnable = new Runnable() {
		@Override
		public void run() {
			// Each run starts from the failure prompt and no image; saveFile sets the success prompt
			// once the file is written.
			mSaveMessage = "图片保存失败！";
			mBitmap = null;
			try {
				byte[] data = getImage(imageUrl);
				if (data != null) {
					mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				} else {
					final Context toastContext = context;
					messageHandler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(toastContext, "Image error!", Toast.LENGTH_LONG).show();
						}
					});
				}
				// The name is "bt" plus the current milliseconds, so each run writes a new file.
				mFileName = "bt" + System.currentTimeMillis() + ".jpg";
				saveFile(mBitmap, mFileName);
			} catch (IOException e) {
				mSaveMessage = "图片保存失败！";
				LKLogUtil.e(e.getMessage(), e);
			} catch (Exception e) {
				// Other exceptions keep this run's prompt: the failure one, or the success one once
				// the file is written.
				LKLogUtil.e(e.getMessage(), e);
			}
			// A result message carrying this run's prompt is posted whether or not the save
			// succeeded.
			messageHandler.sendMessage(messageHandler.obtainMessage(0, mSaveMessage));
		}
	};
	/**
	 * 下载保存完成后提示保存结果
	 */
	private static Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG, (String) msg.obj);
			LKToastUtil.showToastShort((String) msg.obj);
		}

	};

	/***
	 * Get image binary data
	 * 
	 * @param path
	 *            image path
	 * @return
	 * @throws Exception
	 */
	public static byte[] getImage(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// 5 * 1000 gives a 5000 ms connect timeout.
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		InputStream is = conn.getInputStream();
		// Only HTTP 200 yields bytes; any other status returns null.
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			return readStream(is);
		}
		return null;
	}

	/**
	 * Get binary data from the data stream
	 * 
	 * @param inStream
	 * @return
	 * @throws Exception
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream bops = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		// The whole body is buffered in memory, 1024 bytes per read.
		while ((len = inStream.read(buffer)) != -1) {
			bops.write(buffer, 0, len);
		}
		bops.close();
		// The caller's stream is closed here.
		inStream.close();
		return bops.toByteArray();
	}
}
