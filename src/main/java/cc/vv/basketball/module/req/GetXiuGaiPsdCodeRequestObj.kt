/*
 * Request object holding one nullable account field, null by default.
 */
package cc.vv.basketball.module.req

import cc.vv.baselibrary.bean.base.BaseRequestObj

class GetXiuGaiPsdCodeRequestObj : BaseRequestObj(){
    var account: String? = null
}
