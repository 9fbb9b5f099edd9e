/*
 * Holds the request URLs for the home screens. Each one joins the base address from BaseUrl with a
 * path under /api/train.
 */
package cc.vv.basketball.home.api

import cc.vv.baselibrary.api.BaseUrl

/**
 * decs：主页面所有接口
 */
object HomeApi {

    /**
     * The base address is read once, when the object is first used. A later change in BaseUrl does
     * not reach these strings.
     */
    private val IP = BaseUrl.getBaseUrl()

    /**
     * 点名的url
     */
    val dianMingUrl = "$IP/api/train/calling"

    /**
     * 获取当前的班次
     */
    val getClassTableUrl = "$IP/api/train/getclasses"

    /**
     * 获取班次的信息
     */
    val getBanCiInfoUrl = "$IP/api/train/getclassinfo"


    /**
     * 获取本班人员信息
     */
    val getToadyClassList = "$IP/api/train/getCoachStus"

    /**
     * 获取签到的信息
     */
    val getClassDetailUrl = "$IP/api/train/getRecord"


    /**
     * 获取所有的签到记录
     */
    val getAllClassRecordsUrl = "$IP/api/train/getRecords"

    /**
     * 评价的url
     */
    var reteOtherUrl = "$IP/api/train/rating"

    /**
     * 签到的url
     */
    val signUrl = "$IP/api/train/signIn"
}
