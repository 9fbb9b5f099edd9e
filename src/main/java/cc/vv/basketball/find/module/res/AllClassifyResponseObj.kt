/*
 * Response whose data is the classification list that FindFragment.getData copies into its own
 * list.
 */
package cc.vv.basketball.find.module.res

import cc.vv.baselibrary.bean.base.BaseResponseObj
import cc.vv.basketball.find.module.bean.AllClassifyObj

import java.util.ArrayList

class AllClassifyResponseObj : BaseResponseObj<ArrayList<AllClassifyObj>>() {
}
