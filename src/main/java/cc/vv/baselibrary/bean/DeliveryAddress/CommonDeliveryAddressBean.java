package cc.vv.baselibrary.bean.DeliveryAddress;

import cc.vv.baselibrary.bean.base.BaseEntityObj;

/**
 * 收货地址
 */
public class CommonDeliveryAddressBean extends BaseEntityObj {
}
