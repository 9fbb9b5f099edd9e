/*
 * Entity for one student's class record. It holds class, course, section and student details, two
 * coaches with their suggestions and ratings, the parent name, and state and timing fields.
 */
package cc.vv.basketball.home.module.bean

import cc.vv.baselibrary.bean.base.BaseEntityObj

class GetClassRecordObj :BaseEntityObj(){
    var classId:String? = null
    var className:String? = null
    var courseId:String? = null
    var courseName:String? = null
    var coursePos:String? = null
    var id:String? = null
    var section:String? = null
    var studentId:String? = null
    var studentName:String? = null
    var suggest:String? = null
    var time:String? = null
    var week:Int? = null
    var coachId:String? = null
    var coachId2:String? = null
    var coachName:String? = null
    var coachName2:String? = null
    /**
     * Defaults to -1, outside the commented 0 and 1 values, until the data sets it.
     */
    var state:Int? = -1//0,未点名1,已点名
    var parentName:String? = null

    var rateDate:Long? = null//点评时间
    var namingDate:Long? = null//点名时间
    var signDate:Long? = null
    /**
     * Nullable, so it stays null when the data omits it.
     */
    var isotherSign:Int? = null//另一个教练是否也签到了 1,0
    var suggest2:String? = null
    var rateing:String? = null
    var rateing2:String? = null
    /**
     * Not nullable; defaults to false.
     */
    var colorT:Boolean = false
}
