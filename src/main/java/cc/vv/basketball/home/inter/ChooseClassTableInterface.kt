/*
 * Callback that reports the chosen table entry's name and id, either of which may be null.
 */
package cc.vv.basketball.home.inter

/**
 * Desc:选择班次表
 */
interface ChooseClassTableInterface {

    fun chooseTable(name:String?,id:String?)
}
