/*
 * Response type whose payload is an untyped Object and that adds nothing to the base.
 */
package cc.vv.baselibrary.bean.response;

import cc.vv.baselibrary.bean.base.BaseResponseObj;

public class CheckIdentifyingCodeResponseObj extends BaseResponseObj<Object> {

}
