/*
 * Response class for the password-change POST, with an Any payload.
 */
package cc.vv.basketball.module.resp

import cc.vv.baselibrary.bean.base.BaseResponseObj

class ChangePsdResponseObj : BaseResponseObj<Any>()
