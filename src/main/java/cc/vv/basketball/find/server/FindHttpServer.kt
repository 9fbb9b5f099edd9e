/*
 * Builds request objects and sends them through BaseHttpRequest.getRequest, pairing each URL with
 * its response class. One call fetches the classification list and the other fetches one
 * classification's paged articles. isShow is passed through and defaults to false.
 */
package cc.vv.basketball.find.server

import cc.vv.baselibrary.http.BaseHttpRequest
import cc.vv.basketball.find.api.FindApi
import cc.vv.basketball.find.module.req.AllClassifyRequestObj
import cc.vv.basketball.find.module.req.ClassifyAssignRequestObj
import cc.vv.basketball.find.module.res.AllClassifyResponseObj
import cc.vv.basketball.find.module.res.ClassifyAssignResponseObj

object FindHttpServer {
    fun getClassify(isShow: Boolean = false) {
        val obj = AllClassifyRequestObj()
        BaseHttpRequest.getRequest(FindApi.getArticleUrl, obj, AllClassifyResponseObj::class.java, isShow);
    }

    fun getAssignActivity(pageNo: Int?, pageSize: Int?, searchId: String?, isShow: Boolean = false) {
        val obj = ClassifyAssignRequestObj()
        // A null Int becomes the string "null" here, because toString is defined on Int? and
        // accepts null.
        obj.pageNo = pageNo.toString()
        obj.pageSize = pageSize.toString()
        obj.search = searchId
        BaseHttpRequest.getRequest(FindApi.getClassifyAssignListUrl, obj, ClassifyAssignResponseObj::class.java, isShow)
    }
}
