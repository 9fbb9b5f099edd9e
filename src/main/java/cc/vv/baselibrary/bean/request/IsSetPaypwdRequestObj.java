/*
 * Request type that adds no fields to the base request object.
 */
package cc.vv.baselibrary.bean.request;

import cc.vv.baselibrary.bean.base.BaseRequestObj;

public class IsSetPaypwdRequestObj extends BaseRequestObj {

}
