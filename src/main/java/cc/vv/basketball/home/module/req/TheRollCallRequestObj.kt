/*
 * Request selecting by coachId and an Int week, both nullable.
 */
package cc.vv.basketball.home.module.req

import cc.vv.baselibrary.bean.base.BaseRequestObj

class TheRollCallRequestObj : BaseRequestObj() {

    var coachId: String? = null
    var week: Int? = null

}
