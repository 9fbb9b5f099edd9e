/*
 * Response type for chooseBanCi, whose payload is a GetChooseBanCiObj.
 */
package cc.vv.basketball.home.module.res

import cc.vv.baselibrary.bean.base.BaseResponseObj
import cc.vv.basketball.home.module.bean.GetChooseBanCiObj

class GetChooseBanCiResponseObj : BaseResponseObj<GetChooseBanCiObj>(){
}
