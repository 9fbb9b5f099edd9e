/*
 * Response whose data is one BasePagingEntityObj page of T records.
 */
package cc.vv.baselibrary.bean.base;

import cc.vv.baselibrary.bean.BasePagingEntityObj;

public class BasePagingResponseObj<T> extends BaseResponseObj<BasePagingEntityObj<T>> {

}
