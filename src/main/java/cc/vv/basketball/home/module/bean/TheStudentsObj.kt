/*
 * Mutable entity for one student's entry, with numbered twin fields for coach, rating and
 * suggestion. Every property is nullable and starts as null.
 */
package cc.vv.basketball.home.module.bean

import cc.vv.baselibrary.bean.base.BaseEntityObj

class TheStudentsObj :BaseEntityObj() {

    var classId: String? = null
    var className: String? = null
    var coachId: String? = null
    /**
     * Numbered twin of coachId; coachName2, rateing2 and suggest2 follow the same pattern.
     */
    var coachId2: String? = null
    var coachName: String? = null
    var coachName2: String? = null
    var courseId: String? = null
    var courseName: String? = null
    var coursePos: String? = null
    var id: String? = null
    /**
     * Kept as a String here, while SignInRequestObj declares isotherSign as an Int.
     */
    var isotherSign: String? = null
    var namingDate: String? = null
    var parentName: String? = null
    var rateDate: String? = null
    var rateing: String? = null
    var rateing2: String? = null
    var section: String? = null
    /**
     * A nullable Long, unlike the String fields namingDate and rateDate.
     */
    var signDate: Long? = null
    /**
     * state and week are nullable Ints; the remaining fields except signDate are Strings.
     */
    var state: Int? = null
    var studentId: String? = null
    var studentName: String? = null
    var suggest: String? = null
    var suggest2: String? = null
    var time: String? = null
    var week: Int? = null
    /**
     * Prints all 25 properties in declaration order, and any null value appears as the text null.
     */
    override fun toString(): String {
        return "TheStudentsObj(classId=$classId, className=$className, coachId=$coachId, coachId2=$coachId2, coachName=$coachName, coachName2=$coachName2, courseId=$courseId, courseName=$courseName, coursePos=$coursePos, id=$id, isotherSign=$isotherSign, namingDate=$namingDate, parentName=$parentName, rateDate=$rateDate, rateing=$rateing, rateing2=$rateing2, section=$section, signDate=$signDate, state=$state, studentId=$studentId, studentName=$studentName, suggest=$suggest, suggest2=$suggest2, time=$time, week=$week)"
    }


}
