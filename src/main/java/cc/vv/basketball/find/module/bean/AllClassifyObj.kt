/*
 * Entity for one classification; FindFragment sends its id and type as intent extras.
 */
package cc.vv.basketball.find.module.bean

import cc.vv.baselibrary.bean.base.BaseEntityObj

class AllClassifyObj : BaseEntityObj() {

    var id: String? = null
    var remark: String? = null
    var type: String? = null

}
