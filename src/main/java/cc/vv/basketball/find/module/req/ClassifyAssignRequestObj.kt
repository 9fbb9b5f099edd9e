/*
 * Paging request for one classification's articles; FindHttpServer fills all three fields with
 * strings.
 */
package cc.vv.basketball.find.module.req

import cc.vv.baselibrary.bean.base.BaseRequestObj

class ClassifyAssignRequestObj : BaseRequestObj() {
    /** 当前页*/
    var pageNo: String ? = null
    /** 一次取多少*/
    var pageSize : String ? = null
    /** 搜索条件*/
    var search : String ? = null
}
