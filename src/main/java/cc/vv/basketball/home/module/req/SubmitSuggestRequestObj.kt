/*
 * Request carrying suggest and rateing with their numbered twins for one class, student and
 * section.
 */
package cc.vv.basketball.home.module.req

import cc.vv.baselibrary.bean.base.BaseRequestObj

class SubmitSuggestRequestObj : BaseRequestObj() {

    var suggest: String? = null
    var rateing: String? = null
    var classId: String? = null
    var studentId: String? = null
    /**
     * Second set, matching the suggest2 and rateing2 fields of TheStudentsObj.
     */
    var suggest2: String? = null
    var rateing2: String? = null
    var section: String? = null

}
