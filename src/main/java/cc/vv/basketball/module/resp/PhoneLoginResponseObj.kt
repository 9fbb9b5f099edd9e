/*
 * Binds BaseResponseObj to a UserAllObj payload for a login response.
 */
package cc.vv.basketball.module.resp

import cc.vv.baselibrary.bean.base.BaseResponseObj
import cc.vv.baselibrary.bean.info.UserAllObj

class PhoneLoginResponseObj : BaseResponseObj<UserAllObj>()
