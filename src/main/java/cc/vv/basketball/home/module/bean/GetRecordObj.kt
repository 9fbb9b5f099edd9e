/*
 * Entity with a list of class records plus totals; the counts default to 0 and hasCourse to null.
 */
package cc.vv.basketball.home.module.bean

import cc.vv.baselibrary.bean.base.BaseEntityObj

class GetRecordObj: BaseEntityObj() {
    var records: ArrayList<GetClassRecordObj>? = null
    var totalNumber = 0
    var currentSection = 0
    var spareTime = 0
    var hasCourse: Boolean? = null
}
