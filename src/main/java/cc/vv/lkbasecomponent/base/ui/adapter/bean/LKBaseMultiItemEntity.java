/*
 * Item contract for LKBaseMultiAdapter: an item type plus Java serialization.
 */
package cc.vv.lkbasecomponent.base.ui.adapter.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public interface LKBaseMultiItemEntity extends MultiItemEntity,Serializable {
}
