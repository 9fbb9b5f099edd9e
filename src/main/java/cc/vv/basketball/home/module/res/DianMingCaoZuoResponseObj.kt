/*
 * Response type for dianMingCaoZuoHttp, carrying an untyped Any payload.
 */
package cc.vv.basketball.home.module.res

import cc.vv.baselibrary.bean.base.BaseResponseObj

class DianMingCaoZuoResponseObj : BaseResponseObj<Any>() {
}
