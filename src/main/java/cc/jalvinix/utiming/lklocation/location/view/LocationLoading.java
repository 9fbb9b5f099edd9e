/*
 * Loading overlay built on LKBaseLoading from the layout id given to the constructor. Once the
 * base class has prepared its item view for an activity, it finds the circular progress view
 * inside that view. Showing and closing are left to the base class unchanged.
 */
package cc.jalvinix.utiming.lklocation.location.view;

import android.app.Activity;

import cc.jalvinix.utiming.lklocation.R;
import cc.vv.lkbasecomponent.base.ui.loading.LKBaseLoading;

public class LocationLoading extends LKBaseLoading{

    private LocationMaterialCircleView progressView;

    public LocationLoading(int layoutId) {
        super(layoutId);
    }

    @Override
    public void initLoadingView(Activity activity) {
        super.initLoadingView(activity);
        if (null != activity) {
            progressView = (LocationMaterialCircleView) itemView.findViewById(R.id.pv_location_vbl);
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void closeLoading() {
        super.closeLoading();
    }
}
