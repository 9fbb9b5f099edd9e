/*
 * Response type carrying the shared status fields with an untyped Object payload.
 */
package cc.vv.baselibrary.bean.DeliveryAddress.response;

import cc.vv.baselibrary.bean.base.BaseResponseObj;

public class UpdateDeliveryAddressResponseObj extends BaseResponseObj<Object> {
}
