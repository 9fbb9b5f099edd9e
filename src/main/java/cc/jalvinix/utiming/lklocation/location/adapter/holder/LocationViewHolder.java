/*
 * Gives the base view holder a concrete type that the search adapter can name as its holder
 * parameter.
 */
package cc.jalvinix.utiming.lklocation.location.adapter.holder;

import android.view.View;

import cc.vv.lkbasecomponent.base.ui.adapter.viewholder.LKBaseViewHolder;

public class LocationViewHolder extends LKBaseViewHolder {

    public LocationViewHolder(View view) {
        super(view);
    }
}
