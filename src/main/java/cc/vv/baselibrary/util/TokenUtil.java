/*
 * Reacts to token-related status codes from server responses by either logging the user out with a
 * toast or asking the server for new tokens, which go to the setters. It is used through one
 * lazily created shared instance. dealBadToken tells the caller whether a code was one of its own.
 */
package cc.vv.baselibrary.util;

import cc.vv.BaseNewApplication;
import cc.vv.baselibrary.R;
import cc.vv.baselibrary.bean.base.BaseEntityObj;
import cc.vv.baselibrary.bean.base.BaseResponseObj;
import cc.vv.lkbasecomponent.http.LKHttp;
import cc.vv.lkbasecomponent.http.lib.CallBack;
import cc.vv.lkbasecomponent.util.LKStringUtil;

import java.util.HashMap;

/**
 * 刷新token
 */

public class TokenUtil {
    private static TokenUtil instance;

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner one stops two threads that both passed the first test from each creating one.
     */
    public static TokenUtil getInstance() {
        if (instance == null) {
            synchronized (TokenUtil.class) {
                if (instance == null) {
                    instance = new TokenUtil();
                }
            }
        }
        return instance;
    }

    /*
        200001    登陆信息失效,登陆失效操作
        200002    access_token无效，调用refresh_token刷新
        200003    refresh_token错误,调用刷新token接口
        200004    refresh_token无效,登陆失效操作
        200005    参数错误
        200006    body数据为空
        */
    public boolean dealBadToken(int statusCode) {
        // Returns true for every code from 200001 through 200006, including 200005 and 200006,
        // which take no action, so callers can tell a handled token code from an ordinary error.
        // For example, 200002 starts a refresh and returns true, while 500 returns false.
        boolean isdeal = false;
        switch (statusCode) {
            case 200001:
                //登陆失效
                LKToastUtil.showToastShort(LKStringUtil.getString(R.string.str_login_invalid));
                AppManager.getInstance().loginOut(BaseNewApplication.getApplication());
                isdeal = true;
                break;
            case 200002:
                //刷新token
                refreshAccessToken();
                isdeal = true;
                break;
            case 200003://refresh_token错误,调用刷新token接口
                refreshAccessToken();
                isdeal = true;
                break;
            case 200004://refresh_token无效,登陆失效操作
                //登陆失效
                LKToastUtil.showToastShort(LKStringUtil.getString(R.string.str_login_invalid));
                AppManager.getInstance().loginOut(BaseNewApplication.getApplication());
                isdeal = true;
                break;
            case 200005://参数错误
                isdeal = true;
                break;
            case 200006://body数据为空
                isdeal = true;
                break;
            default:
                break;
        }
        return isdeal;
    }


    /**
     * 刷新token
     */
    public void refreshAccessToken() {

        String url = "刷新token的url";
        HashMap<String, String> params = new HashMap<>(1);
        // The request carries an empty parameter map. The tokens are stored only when a response
        // arrives and its own statusCode is 200; otherwise the callback does nothing.
        LKHttp.post(url, params, TokenResponseBean.class, new CallBack<TokenResponseBean>() {
            @Override
            public void onSuccess(String message, TokenResponseBean response) {
                super.onSuccess(message, response);
                if (response != null) {
                    if (response.statusCode == 200) {
                        setAccessToken(response.data.accessToken);
                        setRefreshToken(response.data.refreshToken);
                    }
                }
            }

        }, false);


    }

    private class TokenResponseBean extends BaseResponseObj<TokenBean> {

    }

    private class TokenBean extends BaseEntityObj {
        public String accessToken;
        public String refreshToken;
    }

    public void setAccessToken(String accessToken) {

    }

    public void setRefreshToken(String refreshToken) {

    }

    public String getRefreshToken() {
        return "new_token";
    }
}
