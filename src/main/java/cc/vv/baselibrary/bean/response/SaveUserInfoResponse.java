package cc.vv.baselibrary.bean.response;

import cc.vv.baselibrary.bean.base.BaseResponseObj;

/**
 * 用户保存昵称、年纪等信息
 */
public class SaveUserInfoResponse extends BaseResponseObj<Object>{
}
