package cc.vv.lkbasecomponent.http.lib.wrap;

import okhttp3.Call;

/**
 * Handle of one running request. A cancelled request ends with onCancel and onFinish.
 */
public class LKCall {
    private final Call call;

    public LKCall(Call call) {
        this.call = call;
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
