/*
 * Decides whether a version record calls for an update and, if it does, shows an update dialog
 * that starts the download when the user confirms. versionHasBeenUpdated is the entry point and
 * runs the private check first. The check needs a non-empty url, a versionCode that parses as an
 * integer above the installed version code, and update equal to "Yes". As a side effect, the check
 * stores the record's hotUpdate string in preferences whenever versionCode parses.
 */
package cc.vv.basketball.server

import android.content.Context
import android.text.TextUtils

import cc.vv.baselibrary.global.BCSharePreKey
import cc.vv.baselibrary.util.LKLogUtil
import cc.vv.baselibrary.util.LKPrefUtil
import cc.vv.baselibrary.util.UserInfoManageUtil
import cc.vv.baselibrary.util.download.ApkDownloadInfoObj
import cc.vv.baselibrary.util.download.DownloadApkUtil

object ApkDownloadServer {

    private fun doYouNeedAnUpgrade(context: Context, apkDownloadInfoObj: ApkDownloadInfoObj?): Boolean {
        var isNeedUpgrade = false
        apkDownloadInfoObj?.let {
            if (it.url != null
                    && it.versionCode != null
                    && !TextUtils.isEmpty(it.url)) {
                // If parsing fails, this stays 0 and hotUpdate is not saved; with installed
                // version 5, for example, no upgrade follows.
                var versionCode = 0
                try {
                    versionCode = Integer.parseInt(it.versionCode)
                    LKPrefUtil.putString(BCSharePreKey.SAVE_HOT_UPDATE_STR, it.hotUpdate)
                } catch (e: NumberFormatException) {
                    LKLogUtil.e(e.message, e)
                }

                // A newer version alone is not enough: versionCode 12 over installed 10 with
                // update "No" returns false and shows no dialog.
                val isForeUpgrade = "Yes" == it.update
                val isExistNew = versionCode > UserInfoManageUtil.getVersionCode(context)
                if (isForeUpgrade && isExistNew) {
                    isNeedUpgrade = true
                }
            }
        }

        return isNeedUpgrade
    }

    fun versionHasBeenUpdated(context: Context, apkDownloadInfoObj: ApkDownloadInfoObj?) {
        if (doYouNeedAnUpgrade(context, apkDownloadInfoObj)) {
            val downloadApk = DownloadApkUtil(context, apkDownloadInfoObj)
            downloadApk.setOnButtonClick(object : DownloadApkUtil.OnButtonClick {

                override fun positiveClick() {
                    downloadApk.downLoad()
                }

                override fun negativeClick() {

                }
            })
            downloadApk.showUpdateDialog()
        }
    }
}
