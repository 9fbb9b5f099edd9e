/*
 * Holds only the access token behind a getter; this class never assigns it.
 */
package cc.vv.baselibrary.bean.info;

import cc.vv.baselibrary.bean.base.BaseEntityObj;

/**
 * 登录令牌 (登录接口返回的 mvpToken)
 */
public class TokenObj extends BaseEntityObj {
    private String accesstoken;

    public String getAccesstoken() {
        return accesstoken;
    }
}
