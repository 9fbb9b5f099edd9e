/*
 * Response type for theRollCallHttp, whose payload is an ArrayList of TheRollCallObj.
 */
package cc.vv.basketball.home.module.res

import cc.vv.baselibrary.bean.base.BaseResponseObj
import cc.vv.basketball.home.module.bean.TheRollCallObj

import java.util.ArrayList

class TheRollCallResponseObj : BaseResponseObj<ArrayList<TheRollCallObj>>(){
}
