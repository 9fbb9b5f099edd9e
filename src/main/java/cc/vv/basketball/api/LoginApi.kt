/*
 * Builds the login-related server and H5 page addresses once, when the object is first used, by
 * appending fixed paths to the base URLs that BaseUrl returns.
 */
package cc.vv.basketball.api

import cc.vv.baselibrary.api.BaseUrl

object LoginApi {
    private val IP = BaseUrl.getBaseUrl()
    private val H5IP = BaseUrl.getBaseH5Url()

    val h5ServicesXY = "$H5IP/#/severClause"

    val codeLogin = "$IP/api/train/login"
    val psdLogin = "$IP/api/train/login-pwd"
    val getCode = "$IP/api/train/getLoginCode"
    val getForgetPsdCode = "$IP/api/train/getPwdCode"
    val changePsdUrl = "$IP/api/train/setPassword"
    val checkVersion = "$IP/api/train/checkVersion"
}
