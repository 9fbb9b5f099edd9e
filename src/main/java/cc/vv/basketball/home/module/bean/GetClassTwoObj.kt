/*
 * Entity grouping a list of GetClassThreeObj under one week, time and position; both show flags
 * default to false.
 */
package cc.vv.basketball.home.module.bean

import cc.vv.baselibrary.bean.base.BaseEntityObj

class GetClassTwoObj:BaseEntityObj(){
    var week:String? = null
    var classlist:ArrayList<GetClassThreeObj>? = null
    var time:String? = null
    var position:String? = null
    //附加字段
    var isShowWeek:Boolean = false
    var isShowName:Boolean = false
}
