/*
 * Request carrying classId, section and studentId, the same fields as DianMingRequestObj.
 */
package cc.vv.basketball.home.module.req

import cc.vv.baselibrary.bean.base.BaseRequestObj

class DianMingCaoZuoRequestObj : BaseRequestObj() {

    var classId: String? = null
    var section: String? = null
    var studentId: String? = null

}
