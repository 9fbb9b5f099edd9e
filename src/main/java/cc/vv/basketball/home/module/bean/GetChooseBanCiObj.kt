/*
 * Entity for one chosen schedule slot. It carries course, class, time, position and a nullable Int
 * week, plus two coach ids and two coach names.
 */
package cc.vv.basketball.home.module.bean

import cc.vv.baselibrary.bean.base.BaseEntityObj

/**
 * Desc:选择课表班次
 */
class GetChooseBanCiObj :BaseEntityObj(){
    var coachName:String?= null
    var id:String?= null
    var time:String?= null
    var position:String?= null
    var className:String?= null
    var courseName:String? = null
    var coachId:String? = null
    var coachName2:String? = null
    var courseId:String? = null
    var coachId2:String? = null
    var week:Int?=null
}
