/*
 * Binds BaseResponseObj to an Any payload, leaving the body untyped.
 */
package cc.vv.basketball.module.resp

import cc.vv.baselibrary.bean.base.BaseResponseObj

class AddPartyRegisterResponseObj : BaseResponseObj<Any>()
