/*
 * Entity pairing a class id with its class name; both may be null.
 */
package cc.vv.basketball.home.module.bean

import cc.vv.baselibrary.bean.base.BaseEntityObj

class GetClassThreeObj:BaseEntityObj(){
    var classId:String? = null
    var className:String? = null
}
