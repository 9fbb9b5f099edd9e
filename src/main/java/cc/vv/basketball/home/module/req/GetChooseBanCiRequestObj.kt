/*
 * Request adding a single nullable id to BaseRequestObj.
 */
package cc.vv.basketball.home.module.req

import cc.vv.baselibrary.bean.base.BaseRequestObj

class GetChooseBanCiRequestObj   : BaseRequestObj() {

    var id: String ?=null


}
