/*
 * Receives the result of ConfigBuilder.asBitmap loads: subclasses must implement onSuccess for the
 * Bitmap, while onStart and onFail do nothing unless overridden.
 */
package cc.vv.lkimagecomponent2.loaderplugin;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * bitmap回调
 */

public abstract  class BitmapListener {
    public void onStart(Drawable placeHolderDrawable) {
    }

    public void onFail(Drawable errorDrawable) {

    }

    public abstract void onSuccess(Bitmap bitmap);
}
