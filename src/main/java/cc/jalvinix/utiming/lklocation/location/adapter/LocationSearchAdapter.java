/*
 * Binds each AMap input tip to a row of the given layout through the base single-item adapter's
 * convert hook, using the package's own holder type.
 */
package cc.jalvinix.utiming.lklocation.location.adapter;

import android.support.annotation.Nullable;

import cc.jalvinix.utiming.lklocation.R;
import cc.jalvinix.utiming.lklocation.location.adapter.holder.LocationViewHolder;
import cc.vv.lkbasecomponent.base.ui.adapter.LKBaseSingleAdapter;

import com.amap.api.services.help.Tip;

import java.util.List;

public class LocationSearchAdapter extends LKBaseSingleAdapter<Tip, LocationViewHolder> {

    public LocationSearchAdapter(int layoutResId, @Nullable List<Tip> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(LocationViewHolder helper, Tip tip) {
        super.convert(helper, tip);
        helper.setText(R.id.tv_location, tip.getName());
        // The district, address and name are joined with no separator, so the name appears both
        // here and in the title.
        helper.setText(R.id.tv_location_detail, tip.getDistrict() + tip.getAddress() + tip.getName());
    }
}
