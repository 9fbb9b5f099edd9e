/*
 * Plain holder: the three strings start null and setting starts false.
 */
package cc.vv.baselibrary.util.user_info

class UserInfo {
    var id: String? = null
    var account: String? = null
    var token: String? = null
    var setting: Boolean = false
}
