/*
 * Response class given to uploadHead's post; BaseResponseObj typed on String.
 */
package cc.vv.basketball.mine.module.res

import cc.vv.baselibrary.bean.base.BaseResponseObj

class HeadUploadResponseObj : BaseResponseObj<String>()
