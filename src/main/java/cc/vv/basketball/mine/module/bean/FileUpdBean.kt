package cc.vv.basketball.mine.module.bean

import cc.vv.baselibrary.bean.base.BaseEntityObj

/**
 * Desc:文件上传返回数据
 */

data class FileUpdBean(var fileSize:String,
                  var fileId: String,
                  var url: String) : BaseEntityObj()
