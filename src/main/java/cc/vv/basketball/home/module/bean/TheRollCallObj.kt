/*
 * Mutable entity grouping class, coach, course and time fields with an attached list of student
 * entries.
 */
package cc.vv.basketball.home.module.bean

import cc.vv.baselibrary.bean.base.BaseEntityObj

class TheRollCallObj :BaseEntityObj() {

    var className: String? = null
    var coachId: String? = null
    var coachName: String? = null
    var courseId: String? = null
    var courseName: String? = null
    /**
     * Stays null until assigned, so an unset list is null rather than empty.
     */
    var students: ArrayList<TheStudentsObj>? = null
    var time: String? = null


}
