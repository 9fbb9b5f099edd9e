/*
 * Request object with nullable account, password and code, all null initially.
 */
package cc.vv.basketball.module.req

import cc.vv.baselibrary.bean.base.BaseRequestObj

class LoginRequestObj : BaseRequestObj() {
    var account: String? = null
    var password: String? = null
    var code: String? = null
}
