/*
 * Response type for getClass, whose payload is a GetClassObj.
 */
package cc.vv.basketball.home.module.res

import cc.vv.baselibrary.bean.base.BaseResponseObj
import cc.vv.basketball.home.module.bean.GetClassObj

class GetClassResponseObj : BaseResponseObj<GetClassObj>(){
}
