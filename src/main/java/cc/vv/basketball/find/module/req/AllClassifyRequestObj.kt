/*
 * Request for the classification list; it adds no fields to BaseRequestObj.
 */
package cc.vv.basketball.find.module.req

import cc.vv.baselibrary.bean.base.BaseRequestObj

class AllClassifyRequestObj : BaseRequestObj() {
}
