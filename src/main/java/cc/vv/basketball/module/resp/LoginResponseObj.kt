/*
 * Response class for code and password login, carrying a UserAllObj payload.
 */
package cc.vv.basketball.module.resp

import cc.vv.baselibrary.bean.base.BaseResponseObj
import cc.vv.baselibrary.bean.info.UserAllObj

class LoginResponseObj : BaseResponseObj<UserAllObj>()
