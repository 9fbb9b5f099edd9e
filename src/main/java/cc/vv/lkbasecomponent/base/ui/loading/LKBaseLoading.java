/*
 * Loading cover that overlays an activity window with a LoadingCoverView holding an inflated
 * layout. initLoadingView must run first. Until then coverView is null, every call is a no-op and
 * isShowing reports false. Showing and closing only toggle the cover's visibility, and the pierce
 * settings are handed to the cover.
 */
package cc.vv.lkbasecomponent.base.ui.loading;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class LKBaseLoading implements InterLoading {

    protected LoadingCoverView coverView;

    protected View itemView;

    protected final int mContentLayoutId;


    public LKBaseLoading(int contentLayoutId) {

        this.mContentLayoutId = contentLayoutId;
    }


    @Override
    public void showLoading() {
        if (coverView != null)
            coverView.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeLoading() {
        if (coverView != null)
            coverView.setVisibility(View.GONE);
    }

    @Override
    public void initLoadingView(Activity activity) {
        if (activity == null)
            return;
        coverView = new LoadingCoverView(activity);
        // The layout is inflated with a null parent, so its root's own size is ignored; the
        // explicit params below make it fill the cover.
        itemView = LayoutInflater.from(activity).inflate(mContentLayoutId, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        coverView.addView(itemView, params);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // Added last to the decor view, so the cover draws above the content and receives touches
        // first; it starts hidden.
        decorView.addView(coverView, layoutParams);
        coverView.setVisibility(View.GONE);

    }

    @Override
    public boolean isShowing() {
        if (coverView == null)
            return false;
        return coverView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setCanPierce(boolean canPierce) {
        if (coverView != null)
            coverView.setCanPierce(canPierce);
    }

    @Override
    public void addPierceViews(View[] views) {
        if (coverView != null)
            coverView.addCanPierceViews(views);
    }


}
