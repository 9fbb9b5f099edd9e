/*
 * Version-check request carrying a single integer version code, read and written through getCode
 * and setCode alongside the base request's fields.
 */
package cc.vv.baselibrary.util.download.request;

import cc.vv.baselibrary.bean.base.BaseRequestObj;

/**
 * 版本检查  请求bean
 */
public class AppVersionCheckingRequestObj extends BaseRequestObj {
    private int versionCode;

    public int getCode() {
        return versionCode;
    }

    public void setCode(int versionCode) {
        this.versionCode = versionCode;
    }

}
