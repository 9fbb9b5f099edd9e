/*
 * Request fields account and faceUrl, filled by MineHttpServer.uploadHead before posting.
 */
package cc.vv.basketball.mine.module.req

import cc.vv.baselibrary.bean.base.BaseRequestObj

class HeadUploadRequestObj : BaseRequestObj() {
    var account: String? = null
    var faceUrl: String? = null
}
