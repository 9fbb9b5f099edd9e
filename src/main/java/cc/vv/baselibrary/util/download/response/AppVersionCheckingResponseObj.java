package cc.vv.baselibrary.util.download.response;

import cc.vv.baselibrary.bean.base.BaseResponseObj;
import cc.vv.baselibrary.util.download.ApkDownloadInfoObj;

/**
 * 版本检测-返回bean
 */
public class AppVersionCheckingResponseObj extends BaseResponseObj<ApkDownloadInfoObj> {
}
