package cc.vv.lkbasecomponent.http.lib;

/**
 * Request callback of LKHttp, called on the main thread: onStart, then onSuccess (both forms),
 * onFailure or onCancel, then onFinish. tag is the request URL. Every method does nothing here.
 */
public class CallBack<T> {

    public void onStart(String tag, boolean isLoading) {
    }

    public void onSuccess(String tag, T t) {
    }

    /**
     * Same result, with the raw response text.
     */
    public void onSuccess(String tag, String resultTxt, T t) {
    }

    public void onFailure(String tag, boolean isLoading, String error) {
    }

    public void onCancel(String tag, boolean isLoading) {
    }

    /**
     * status is the HTTP code, or -1 when no response came.
     */
    public void onFinish(String tag, int status, boolean isLoading) {
    }

    public void onDownLoadSuccess(String tag, String filePath) {
    }

    public void onDownLoadProgress(String tag, String filePath, int progress) {
    }

    public void onDownLoadFailure(String tag, String error) {
    }

    public void onUpLoadProgress(String tag, int progress) {
    }
}
