/*
 * Shows an upgrade dialog and reflects a package download's progress inside it. showUpdateDialog
 * builds the dialog once and resets it to its prompt state on each call. The caller's
 * OnButtonClick decides what the confirm button does, typically calling downLoad, which hands the
 * url to DownloadManager and maps each status callback to showProgress or showFailed. Both helpers
 * write to the dialog views and do nothing if the dialog was never built, so showUpdateDialog must
 * run before downLoad for anything to appear.
 */
package cc.vv.baselibrary.util.download;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.vv.baselibrary.R;
import zlc.season.rxdownload3.core.Failed;
import zlc.season.rxdownload3.core.Status;

/**
 * 升级弹窗与安装包下载
 */
public class DownloadApkUtil {

    private final Context mContext;
    private final ApkDownloadInfoObj mInfo;
    private OnButtonClick mOnButtonClick;
    private Dialog mDialog;
    private TextView mContent;
    private ProgressBar mProgress;
    private TextView mProgressText;
    private TextView mConfirm;
    private TextView mCancel;

    public DownloadApkUtil(Context context, ApkDownloadInfoObj info) {
        this.mContext = context;
        this.mInfo = info;
    }

    public void setOnButtonClick(OnButtonClick onButtonClick) {
        this.mOnButtonClick = onButtonClick;
    }

    /**
     * 显示升级弹窗；两个按钮分别回调 positiveClick / negativeClick
     */
    public void showUpdateDialog() {
        // A finishing activity can no longer host a window, so no dialog is built or shown.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        // Views and listeners are created once and reused; later calls only reset texts and
        // visibility below.
        if (mDialog == null) {
            mDialog = new Dialog(mContext);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = View.inflate(mContext, R.layout.dialog_update_apk, null);
            mDialog.setContentView(view);
            mDialog.setCanceledOnTouchOutside(false);
            mContent = view.findViewById(R.id.tv_dua_content);
            mProgress = view.findViewById(R.id.pb_dua_progress);
            mProgressText = view.findViewById(R.id.tv_dua_progress);
            mConfirm = view.findViewById(R.id.tv_dua_confirm);
            mCancel = view.findViewById(R.id.tv_dua_cancel);
            // Confirm leaves the dialog open so it can show progress; cancel closes it after the
            // callback.
            mConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnButtonClick != null) {
                        mOnButtonClick.positiveClick();
                    }
                }
            });
            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnButtonClick != null) {
                        mOnButtonClick.negativeClick();
                    }
                    mDialog.dismiss();
                }
            });
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams lp = window.getAttributes();
                // The dialog is 80% of the screen width, e.g. a 1080 px wide display gives 864 px.
                lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8f);
                window.setAttributes(lp);
            }
        }
        // Resets what a previous download left behind: progress hidden, confirm enabled and back
        // to its first label.
        mContent.setText(mInfo != null && !TextUtils.isEmpty(mInfo.getHotUpdate()) ? mInfo.getHotUpdate() : "发现新版本，是否立即更新？");
        mProgress.setVisibility(View.GONE);
        mProgressText.setVisibility(View.GONE);
        mConfirm.setEnabled(true);
        mConfirm.setText("立即更新");
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * 下载安装包，进度与失败显示在弹窗中；下载完成后由 DownloadManager 调起安装
     */
    public void downLoad() {
        // Without a url nothing starts and the dialog keeps its current state.
        if (mInfo == null || mInfo.getUrl() == null) {
            return;
        }
        // Shows progress at once and disables confirm, so a second tap cannot start another
        // download before the first status arrives.
        showProgress(0, "正在下载 0%");
        DownloadManager.INSTANCE.downloadApk(mInfo.getUrl(), mContext, new DownloadManager.DownLoadInterface() {
            @Override
            public void downLoadError(Object error) {
                showFailed();
            }

            @Override
            public void downLoadStatus(Status status) {
                if (status instanceof Failed) {
                    showFailed();
                } else if (status.getTotalSize() > 0 && status.getDownloadSize() >= status.getTotalSize()) {
                    showProgress(100, "下载完成，正在安装");
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                } else {
                    showProgress(status.percent(), "正在下载 " + status.percent() + "%");
                }
            }
        });
    }

    private void showProgress(int percent, String text) {
        if (mDialog == null) {
            return;
        }
        mProgress.setVisibility(View.VISIBLE);
        mProgressText.setVisibility(View.VISIBLE);
        mProgress.setProgress(percent);
        mProgressText.setText(text);
        // Disabled while downloading so repeated taps cannot start parallel downloads.
        mConfirm.setEnabled(false);
    }

    private void showFailed() {
        if (mDialog == null) {
            return;
        }
        mProgressText.setVisibility(View.VISIBLE);
        mProgressText.setText("下载失败，请重试");
        // Re-enabled with a retry label; the progress bar stays visible at its last value.
        mConfirm.setEnabled(true);
        mConfirm.setText("重试");
    }

    public interface OnButtonClick {
        void positiveClick();

        void negativeClick();
    }
}
