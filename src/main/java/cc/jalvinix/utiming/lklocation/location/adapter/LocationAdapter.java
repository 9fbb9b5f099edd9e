/*
 * Feeds a list of AMap POI results into list rows, recycling each row through a view holder kept
 * in the row's tag. getView shows the check icon when isSelected maps the row's position to true.
 * It fills the title from the item's string form and the detail line from its region fields and
 * snippet. Callers change the selection by editing or replacing the isSelected map.
 */
package cc.jalvinix.utiming.lklocation.location.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.jalvinix.utiming.lklocation.R;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.HashMap;

public class LocationAdapter extends BaseAdapter {

	private ArrayList<PoiItem> mObjList;
	// 用来控制CheckBox的选中状况
	public HashMap<Integer, Boolean> isSelected = new HashMap<>();
	private Activity mActivity;

	public LocationAdapter(ArrayList<PoiItem> mObjList, Activity mActivity) {
		this.mObjList = mObjList;
		this.mActivity = mActivity;
		// Only positions 0 to 49 are seeded with false; a row at position 50 or later has no entry
		// and shows unchecked until a caller adds one.
		for (int i = 0; i < 50; i++) {
			getIsSelected().put(i, false);
		}
	}

	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		this.isSelected = isSelected;
	}

	@Override
	public int getCount() {
		return mObjList.size();
	}

	@Override
	public PoiItem getItem(int position) {
		return mObjList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocationViewHolder holder;
		// A null convertView means a new row: it is inflated once and its looked-up views are
		// cached in the tag, so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.adapter_location, null);
			holder = new LocationViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (LocationViewHolder) convertView.getTag();
		}

		try {
			PoiItem locationItem = mObjList.get(position);

			// 根据isSelected来设置checkbox的选中状况
			if (Boolean.TRUE.equals(getIsSelected().get(position))) {
				holder.Iv_check.setVisibility(View.VISIBLE);
			} else {
				holder.Iv_check.setVisibility(View.GONE);
			}
			holder.tv_location.setText(locationItem + "");
			// The parts are joined with no separator, and a null part shows as the text null.
			holder.tv_location_detail.setText(locationItem.getProvinceName() + locationItem.getCityName() + locationItem.getAdName() + locationItem.getSnippet());
		} catch (Exception e) {
			// A failure here is only logged; the row is still returned with whatever was bound
			// before the exception.
			Log.e("location", String.valueOf(e.getMessage()), e);
		}
		return convertView;
	}

	public static class LocationViewHolder {
		public ImageView Iv_check;
		public TextView tv_location;
		public TextView tv_location_detail;
		public RelativeLayout Rel_top;
		public View rootView;

		public LocationViewHolder(View view) {
			rootView = view;
			Iv_check = (ImageView) view.findViewById(R.id.Iv_check);
			tv_location = (TextView) view.findViewById(R.id.tv_location);
			tv_location_detail = (TextView) view.findViewById(R.id.tv_location_detail);
			Rel_top = (RelativeLayout) view.findViewById(R.id.Rel_top);
		}
	}
}
