/*
 * Entity for one article in a classification's paged list, with text, image, title, author,
 * classifyid, video URL, volume and hurl as strings and createdate as a Long.
 */
package cc.vv.basketball.find.module.bean

import cc.vv.baselibrary.bean.base.BaseEntityObj

class AllClassifyAssignObj : BaseEntityObj() {

    var articlecontent: String? = null
    var articleimage: String? = null
    var articletitle: String? = null
    var authorname: String? = null
    var classifyid: String? = null
    var createdate: Long? = null
    var id: String? = null
    var videourl: String? = null
    var volume: String? = null
    var hurl: String? = null

}
