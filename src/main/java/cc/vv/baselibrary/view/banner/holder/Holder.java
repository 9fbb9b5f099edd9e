package cc.vv.baselibrary.view.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * create the view and fill data in it
 */
public interface Holder<T> {
	/**
	 * create view
	 * 
	 * @param context
	 * @return
	 */
	View createView(Context context);

	/**
	 * update UI method,data assignment
	 * 
	 * @param context
	 * @param position
	 * @param data
	 */
	void UpdateUI(Context context, int position, T data);
}
