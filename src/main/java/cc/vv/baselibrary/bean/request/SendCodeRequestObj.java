/*
 * The request body for a verification code carries one account field, which the caller sets before
 * the request is built.
 */
package cc.vv.baselibrary.bean.request;

import cc.vv.baselibrary.bean.base.BaseRequestObj;

/**
 * 获取验证码请求: 手机号
 */
public class SendCodeRequestObj extends BaseRequestObj {
    private String account;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
