/*
 * Six distinct integer codes from 4500 to 4505, each labelled by its trailing comment; a new one
 * needs an unused value.
 */
package cc.vv.baselibrary.global

object BaseUserInfoHandlerKey {
    val MYINFOACTIVITY_TOUXIANG_IMG_CHANGE = 4500//个人信息页面头像变化
    val MYINFOACTIVITY_USER_NAME_CHANGE = 4501//个人信息页面用户名发生变化
    val MYINFOACTIVITY_USER_PHONE_CHANGE = 4502//个人信息页面用户手机号发生变化
    val MAINFRAGMENT_TOUXIANG_IMG_CHANGE = 4503//头像图片变化
    val ADDRESSACTIVITY_SET_DEFAULT_ADDRESS = 4504//设置默认地址
    val ADDRESSACTIVITY_DEL_ADDRESS = 4505//删除地址
}
