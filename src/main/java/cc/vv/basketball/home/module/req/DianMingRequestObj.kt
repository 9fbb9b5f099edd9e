/*
 * Request carrying classId, section and studentId, each null unless assigned.
 */
package cc.vv.basketball.home.module.req

import cc.vv.baselibrary.bean.base.BaseRequestObj

class DianMingRequestObj : BaseRequestObj() {

    var classId: String? = null
    var section: String? = null
    var studentId: String? = null

}
