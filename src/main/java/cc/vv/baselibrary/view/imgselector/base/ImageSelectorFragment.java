/*
 * Base fragment that only accepts an AlbumActivity host and keeps it in mContext for subclasses to
 * use.
 */
package cc.vv.baselibrary.view.imgselector.base;

import android.app.Activity;
import android.content.Context;

import cc.vv.baselibrary.fragment.UtimingBaseFragment;
import cc.vv.baselibrary.view.imgselector.album.AlbumActivity;

import java.lang.ref.WeakReference;

public class ImageSelectorFragment extends UtimingBaseFragment {

    protected AlbumActivity mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof AlbumActivity){
            // The instanceof check above guards this cast; the weak reference is read at once, so
            // mContext holds a normal reference.
            mContext = (AlbumActivity) new WeakReference<Activity>(getActivity()).get();
        }else {
            // Attaching to any other host fails fast.
            throw new IllegalArgumentException("unexcepted context ");
        }
    }
}
