/*
 * Request object with nullable account, newPassword and code, all starting null.
 */
package cc.vv.basketball.module.req

import cc.vv.baselibrary.bean.base.BaseRequestObj

class UserChangePsdRequestObj : BaseRequestObj() {
    var account: String? = null
    var newPassword: String? = null
    var code: String? = null
}
