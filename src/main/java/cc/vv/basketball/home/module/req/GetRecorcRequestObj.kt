/*
 * Request naming a student, course and section, all nullable Strings.
 */
package cc.vv.basketball.home.module.req

import cc.vv.baselibrary.bean.base.BaseRequestObj

class GetRecorcRequestObj :BaseRequestObj() {

    var studentId :String ?=null
    var courseId :String ?=null
    var section :String ?=null
}
