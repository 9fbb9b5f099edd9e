package cc.vv.baselibrary.bean.DeliveryAddress.response;

import cc.vv.baselibrary.bean.base.BaseResponseObj;

/**
 * 删除收货地址数据类
 */
public class DelDeliveryAddressResponseObj extends BaseResponseObj<Object> {
}
