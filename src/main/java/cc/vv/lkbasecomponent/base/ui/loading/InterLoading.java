/*
 * Contract for a loading cover: attach it to an activity, show or hide it, and choose which
 * touches pass through.
 */
package cc.vv.lkbasecomponent.base.ui.loading;

import android.app.Activity;
import android.view.View;

/*
 * 布局，可穿透点击的view
*/
public interface InterLoading {

    public void showLoading();

    public void closeLoading();

    public void initLoadingView(Activity activity);

    public boolean isShowing();

    public void setCanPierce(boolean canPierce);

    public void addPierceViews(View... views);
}
