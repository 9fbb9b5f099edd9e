/*
 * Request with student, course, class and section ids plus an isotherSign value.
 */
package cc.vv.basketball.home.module.req

import cc.vv.baselibrary.bean.base.BaseRequestObj

class SignInRequestObj : BaseRequestObj() {

    var studentId: String? = null
    var courseId: String? = null
    var classId: String? = null
    var section: String? = null
    /**
     * Int here, though TheStudentsObj keeps isotherSign as a String.
     */
    var isotherSign: Int? = null

}
