/*
 * File upload response type, with BaseResponseObj's type parameter set to String.
 */
package cc.vv.basketball.mine.module.res

import cc.vv.baselibrary.bean.base.BaseResponseObj

class FileUpResponseObj : BaseResponseObj<String>()
