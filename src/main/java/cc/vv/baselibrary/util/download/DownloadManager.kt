/*
 * Downloads an APK into a fixed folder under external storage and installs it once it finishes.
 * downloadApk rebuilds the download configuration, creates a mission for the URL, subscribes to
 * its status on the main thread and then starts it. Status updates other than success go to the
 * caller's DownLoadInterface, and so do errors, while success instead schedules the install
 * extension.
 */
package cc.vv.baselibrary.util.download

import android.content.Context
import android.os.Environment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import zlc.season.rxdownload3.RxDownload
import zlc.season.rxdownload3.core.DownloadConfig
import zlc.season.rxdownload3.core.Mission
import zlc.season.rxdownload3.core.Status
import zlc.season.rxdownload3.core.Succeed
import zlc.season.rxdownload3.extension.ApkInstallExtension

object DownloadManager {
    /**
     * 初始化下载配置
     */
    private fun initDownload(context: Context) {
        // Allows one mission and one range with 4000000-byte pieces, and registers the APK install
        // extension that the success branch later calls.
        val builder = DownloadConfig.Builder.create(context)
                .enableAutoStart(true)//自动开始下载
                .useHeadMethod(true)//使用Http Head方法获取url真实名字和下载长度,
                .setMaxRange(1)
                .setRangeDownloadSize(4000000)// 设置文件分片大小，单位是字节
                .setMaxMission(1)// 设置最大任务数
                .enableDb(true)//启用DB模式
                .enableService(true)// 启用Service模式
                .enableNotification(false)//关闭通知
                .addExtension(ApkInstallExtension::class.java)
        DownloadConfig.init(builder)
    }

    fun downloadApk(apkUrl: String, context: Context, dInterface: DownLoadInterface) {
        initDownload(context)


        val basepath = Environment.getExternalStorageDirectory()
        val filePath = basepath.path + "/cc.vv.basketball/files/" + "apk"
        val fileName = apkUrl.substring(apkUrl.lastIndexOf("/"))


        RxDownload.create(Mission(apkUrl, fileName, filePath))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ status -> if (status is Succeed) {
                    // On success the caller gets no status callback; the install runs after a 20
                    // ms delay on the main thread.
                    Observable.timer(20, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                        RxDownload.extension(apkUrl, ApkInstallExtension::class.java)
                                .subscribe()
                    }

                } else {
                    dInterface.downLoadStatus(status)
                }
                }, { error -> dInterface.downLoadError(error) })

        RxDownload.start(apkUrl).subscribe()
    }


    interface DownLoadInterface {
        fun downLoadError(error: Any)
        fun downLoadStatus(status: Status)
    }
}
