/*
 * Entity holding the last chosen class's name, week, time text, address, coach and a Long longTime
 * that defaults to 0.
 */
package cc.vv.basketball.home.module.bean

import cc.vv.baselibrary.bean.base.BaseEntityObj

class LastTimeChooseObj:BaseEntityObj(){
    var className:String? = null
    var week:Int? = null
    var bottomTime:String? = null
    var address:String? = null
    var skQdStr:String? = null
    var coachName:String? = null
    var longTime:Long = 0
}
