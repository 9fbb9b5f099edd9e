package cc.vv.baselibrary.bean.DeliveryAddress.response;

import cc.vv.baselibrary.bean.DeliveryAddress.CommonDeliveryAddressBean;
import cc.vv.baselibrary.bean.base.BaseResponseObj;

import java.util.ArrayList;

/**
 * 获取收货地址数据类
 */
public class GetDeliveryAddressResponseObj extends BaseResponseObj<ArrayList<CommonDeliveryAddressBean>> {
}
