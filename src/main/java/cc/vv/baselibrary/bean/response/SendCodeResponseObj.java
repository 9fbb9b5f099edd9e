package cc.vv.baselibrary.bean.response;

import cc.vv.baselibrary.bean.base.BaseResponseObj;

/**
 * 发送验证码接口
 */
public class SendCodeResponseObj extends BaseResponseObj<Object>{

}
