/*
 * Response type whose payload is a single String and that adds nothing to the base.
 */
package cc.vv.baselibrary.bean.response;

import cc.vv.baselibrary.bean.base.BaseResponseObj;

public class IsSetPaypwdResponseObj extends  BaseResponseObj<String>  {
}
