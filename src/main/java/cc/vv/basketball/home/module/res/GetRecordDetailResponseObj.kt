/*
 * Response type for getRecordDetail, whose payload is an ArrayList of GetClassRecordObj.
 */
package cc.vv.basketball.home.module.res

import cc.vv.baselibrary.bean.base.BaseResponseObj
import cc.vv.basketball.home.module.bean.GetClassRecordObj

import java.util.ArrayList

class GetRecordDetailResponseObj : BaseResponseObj<ArrayList<GetClassRecordObj>>(){
}
