/*
 * Fills a head-upload request with account and faceUrl, either of which may be null, and posts it
 * to MineApi.saveHeadPath, expecting a HeadUploadResponseObj.
 */
package cc.vv.basketball.mine.server

import cc.vv.baselibrary.http.BaseHttpRequest
import cc.vv.basketball.mine.api.MineApi
import cc.vv.basketball.mine.module.req.HeadUploadRequestObj
import cc.vv.basketball.mine.module.res.HeadUploadResponseObj
import cc.vv.lkbasecomponent.http.lib.setting.Settings
import cc.vv.lklibrary.http.base.okhttpfactory.plugins.httpplugin.MediaTypeWrap

object MineHttpServer {
    fun uploadHead(account: String?, faceUrl: String?) {
        val obj = HeadUploadRequestObj()
        obj.account = account
        obj.faceUrl = faceUrl
        // Returns Unit, so any response handling lies outside this method; Settings selects a raw
        // JSON media type.
        BaseHttpRequest.postRequest(MineApi.saveHeadPath, obj, HeadUploadResponseObj::class.java, true, Settings(MediaTypeWrap.MEDIA_TYPE_RAW_JSON))
    }
}
