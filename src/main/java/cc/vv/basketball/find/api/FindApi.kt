/*
 * Holds this module's endpoint URLs. Each one joins a path onto the base URL, which is read once
 * when the object is first used.
 */
package cc.vv.basketball.find.api

import cc.vv.baselibrary.api.BaseUrl

object FindApi{
    private val IP = BaseUrl.getBaseUrl()

    // 获取文章类型的地址
    val getArticleUrl = IP + "/api/train/getTypeList"

    // 获取文章分配列表
    val getClassifyAssignListUrl = IP + "/api/train/getArticleTypeList"
}
