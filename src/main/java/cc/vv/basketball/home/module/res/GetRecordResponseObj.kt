/*
 * Response type for getAllRecords, whose payload is a single GetRecordObj.
 */
package cc.vv.basketball.home.module.res

import cc.vv.baselibrary.bean.base.BaseResponseObj
import cc.vv.basketball.home.module.bean.GetRecordObj

class GetRecordResponseObj : BaseResponseObj<GetRecordObj>() {
}
