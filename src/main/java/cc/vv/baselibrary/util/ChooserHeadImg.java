/*
 * Runs a head-image crop in two calls on the same instance. startPhotoZoomFragment starts the
 * system crop action for a picked image and records its request code. onActivityResult later
 * collects the cropped picture, rewrites it as a JPEG at the fixed head-file path, shows it and
 * broadcasts within the app. The picture is taken from the first source that yields a bitmap: the
 * returned "data" extra, then the output file, then the returned content URI.
 */
package cc.vv.baselibrary.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import cc.vv.baselibrary.global.BCFileBasePath;

/**
 * 头像裁剪：调起系统裁剪，结果保存为 PATH_CACHE_IMG/yunjing/headimg.jpg，显示并广播
 * BROADCAST_IMGHEAD_UPSUCCESS
 */
public class ChooserHeadImg {

    /**
     * This is the action of the broadcast sent after a head image is saved; it is limited to this
     * app's package.
     */
    public static final String BROADCAST_IMGHEAD_UPSUCCESS = "BROADCAST_IMGHEAD_UPSUCCESS";

    /**
     * 裁剪输出边长, 与显示头像时的 w/300/h/300 一致
     */
    private static final int HEAD_SIZE = 300;

    private final Activity mActivity;

    /**
     * 调起裁剪时的请求码, onActivityResult 只处理它
     */
    private int mRequestCode = -1;

    public ChooserHeadImg(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 裁剪后的头像文件
     */
    public static File getHeadFile() {
        // The folder is created on first use, so both the crop tool and save have somewhere to
        // write.
        File dir = new File(BCFileBasePath.PATH_CACHE_IMG + "/yunjing");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, BCFileBasePath.PATH_HEADIMG);
    }

    /**
     * 裁剪 uri 指向的图片，结果以 requestCode 回到 fragment 的 onActivityResult
     */
    public void startPhotoZoomFragment(Uri uri, int requestCode, Fragment fragment) {
        // With a null uri or fragment nothing starts and the recorded request code stays as it
        // was.
        if (uri == null || fragment == null) {
            return;
        }
        File out = getHeadFile();
        // A head image left from an earlier crop must not pass for this one.
        out.delete();
        // Asks for a square 1:1 crop scaled to the fixed size. It requests both a returned bitmap
        // and the output file, and grants read and write on the URIs to the crop app.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", HEAD_SIZE);
        intent.putExtra("outputY", HEAD_SIZE);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("output", Uri.fromFile(out));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The code is recorded before starting, so the result can be matched in onActivityResult.
        mRequestCode = requestCode;
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // Without a crop app the error is only logged and no result will come.
            LKLogUtil.e("no crop activity", e);
        }
    }

    /**
     * Handles only the crop result: takes the cropped file (or the returned bitmap), saves it as
     * the head image, shows it in imageView and sends BROADCAST_IMGHEAD_UPSUCCESS.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, ImageView imageView) {
        // Other request codes and cancelled crops are ignored, so a caller can pass every result
        // here.
        if (requestCode != mRequestCode || resultCode != Activity.RESULT_OK) {
            return;
        }
        File out = getHeadFile();
        Bitmap bitmap = null;
        if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            bitmap = (Bitmap) data.getExtras().get("data");
        }
        // A zero-length file is skipped rather than decoded.
        if (bitmap == null && out.isFile() && out.length() > 0) {
            bitmap = BitmapFactory.decodeFile(out.getAbsolutePath());
        }
        if (bitmap == null && data != null && data.getData() != null) {
            bitmap = decode(data.getData());
        }
        if (bitmap == null) {
            LKLogUtil.e("crop result has no image");
            return;
        }
        // A bitmap read from the head file is written back as well, so the saved file is always
        // this JPEG. If saving fails, nothing is shown or broadcast.
        if (!save(bitmap, out)) {
            return;
        }
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
        Intent intent = new Intent(BROADCAST_IMGHEAD_UPSUCCESS);
        intent.setPackage(mActivity.getPackageName());
        mActivity.sendBroadcast(intent);
    }

    private Bitmap decode(Uri uri) {
        InputStream in = null;
        try {
            in = mActivity.getContentResolver().openInputStream(uri);
            // A null stream counts as no image, and decode errors are logged and give null.
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            LKLogUtil.e("decode crop result", e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    private boolean save(Bitmap bitmap, File out) {
        OutputStream os = null;
        try {
            os = new FileOutputStream(out);
            // JPEG quality 90 is used for the stored head image.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            os.flush();
            return true;
        } catch (Exception e) {
            LKLogUtil.e("save head image", e);
            return false;
        } finally {
            closeQuietly(os);
        }
    }

    /**
     * Errors on close are dropped; the data has already been read or flushed.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
