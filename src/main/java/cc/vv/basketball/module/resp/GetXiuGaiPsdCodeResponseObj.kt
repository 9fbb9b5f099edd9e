/*
 * Response class for the getForgetPsdCode GET, with an Any payload.
 */
package cc.vv.basketball.module.resp

import cc.vv.baselibrary.bean.base.BaseResponseObj

class GetXiuGaiPsdCodeResponseObj : BaseResponseObj<Any>()
