/*
 * Request adding no fields beyond what BaseRequestObj defines.
 */
package cc.vv.basketball.home.module.req

import cc.vv.baselibrary.bean.base.BaseRequestObj

class GetClassRequestObj :BaseRequestObj() {
}
