/*
 * Paged response of AllClassifyAssignObj items, used by getAssignActivity.
 */
package cc.vv.basketball.find.module.res

import cc.vv.baselibrary.bean.base.BasePagingResponseObj
import cc.vv.basketball.find.module.bean.AllClassifyAssignObj

class ClassifyAssignResponseObj : BasePagingResponseObj<AllClassifyAssignObj>() {
}
