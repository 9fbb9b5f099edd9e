/*
 * Holds endpoint URLs, each built once by appending a path to the base URL.
 */
package cc.vv.basketball.mine.api

import cc.vv.baselibrary.api.BaseUrl

/**
 * @Description:    我的页面的网络服务器接口
 */
object MineApi {
    private val IP = BaseUrl.getBaseUrl()
    //上传图片
    val fileUpload: String = IP + "/api/upload"
    //保存头像
    val saveHeadPath : String = IP + "/api/train/saveLogo"
}
