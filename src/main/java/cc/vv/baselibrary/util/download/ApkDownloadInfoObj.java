/*
 * Carries the version-check result; only getters are declared, so the values come from however the
 * object is built. DownloadApkUtil reads url to download and hotUpdate as the dialog message.
 */
package cc.vv.baselibrary.util.download;

import cc.vv.baselibrary.bean.base.BaseEntityObj;

/**
 * 版本检测返回的安装包信息
 */
public class ApkDownloadInfoObj extends BaseEntityObj {
    /**
     * 安装包下载地址
     */
    private String url;
    /**
     * 服务器上的版本号（数字字符串）
     */
    private String versionCode;
    /**
     * "Yes" 时需要更新
     */
    private String update;
    /**
     * 热更新信息，原样保存
     */
    private String hotUpdate;

    public String getUrl() {
        return url;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getUpdate() {
        return update;
    }

    public String getHotUpdate() {
        return hotUpdate;
    }
}
