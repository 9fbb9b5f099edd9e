/*
 * Request object carrying one nullable File, null until set.
 */
package cc.vv.basketball.mine.module.req

import cc.vv.baselibrary.bean.base.BaseRequestObj

import java.io.File

class FileUpRequestObj : BaseRequestObj() {
    /**
     * 文件file
     */
    var file: File?=null
}
