package cc.vv.lkimagecomponent2.loaderplugin;

import android.graphics.drawable.Drawable;

/**
 * Holds the view itself, so into(callback) loads need no ImageView; only onSuccess must be
 * implemented.
 */
public abstract class TargetViewCallback<V> {

    public V target;
    public TargetViewCallback(V targetView) {
        this.target = targetView;
    }

    public void onStart(Drawable placeHolderDrawable) {
    }
    public void onFail(Drawable errorDrawable) {
    }
    public abstract void onSuccess(Drawable drawable);

}
