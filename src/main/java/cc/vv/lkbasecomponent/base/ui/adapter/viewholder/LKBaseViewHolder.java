/*
 * View holder required by both adapters; it adds nothing to BaseViewHolder.
 */
package cc.vv.lkbasecomponent.base.ui.adapter.viewholder;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public class LKBaseViewHolder extends BaseViewHolder {
	public LKBaseViewHolder(View view) {
		super(view);
	}
}
