/*
 * Entity holding a nullable count and a list of GetClassTwoObj groups.
 */
package cc.vv.basketball.home.module.bean

import cc.vv.baselibrary.bean.base.BaseEntityObj

class GetClassObj:BaseEntityObj(){
    var count:Int? = null
    var classes:ArrayList<GetClassTwoObj>? = null
}
