/*
 * Registers each page with AppManager and the default EventBus in onCreate and undoes both in
 * onDestroy. HTTP events posted as BaseHttpResponseObj reach onEvent on the main thread and are
 * routed by response type. START shows the loading view and FINISH closes it. SUCCESS goes to
 * getData or getBadCode, and FAILURE goes to onHttpFailure. isPageVisible, switched by onStart and
 * onStop, decides whether a page reacts beyond closing its loading view.
 */
package cc.vv.baselibrary.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import cc.vv.baselibrary.bean.base.BaseResponseObj;
import cc.vv.baselibrary.http.BaseHttpResponseKey;
import cc.vv.baselibrary.http.BaseHttpResponseObj;
import cc.vv.baselibrary.util.AppManager;
import cc.vv.baselibrary.util.LKLogUtil;
import cc.vv.lkbasecomponent.base.ui.LKBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity基类
 * <p/>
 * 1,登记到 AppManager 的页面栈; 2,在请求接收页面做数据处理 (与 UtimingBaseFragment 相同)
 */
public abstract class UtimingBaseActivity extends LKBaseActivity {
    protected Context mContext;
    /**
     * 页面可见 (onCreate 到 onStop, 以及每次 onStart 之后); 不可见时只处理 FINISH。
     */
    private boolean isPageVisible;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // mContext is set before super.onCreate, so anything that call reaches already sees it.
        mContext = this;
        isPageVisible = true;
        AppManager.getInstance().addActivity(this);
        // A failed registration is only printed; the page still opens but receives no HTTP events.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        isPageVisible = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isPageVisible = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering is guarded the same way, so a page that never registered can still be
        // destroyed.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppManager.getInstance().removeActivity(this);
    }

    /**
     * 退出应用: 关闭所有页面
     */
    public void exitApp() {
        AppManager.getInstance().finishAllActivity();
    }

    /**
     * 关闭已打开的页面(如登录后打开主页时); 不结束进程, 否则刚打开的页面也没了
     */
    public void exit(int code) {
        exitApp();
    }

    /**
     * Priority 100 delivers the event here before lower-priority subscribers on the same thread
     * mode.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEvent(BaseHttpResponseObj data) {
        setRequestResultData(data);
    }

    /**
     * 请求广播处理; 不可见的页面只关闭加载框。
     */
    private void setRequestResultData(BaseHttpResponseObj data) {
        if (data == null) {
            return;
        }
        // Each event reaches every registered page. A stopped or finishing page still closes its
        // loading view on FINISH, so the view is not left open, and ignores everything else.
        if (!isPageVisible || isFinishing()) {
            if (BaseHttpResponseKey.RESPONSE_TYPE_FINISH.equals(data.getResponseType())) {
                getLoading().closeLoading();
            }
            return;
        }

        if (BaseHttpResponseKey.RESPONSE_TYPE_START.equals(data.getResponseType())) {
            if (data.isLoading()) {
                getLoading().showLoading();
            }
        } else if (BaseHttpResponseKey.RESPONSE_TYPE_SUCCESS.equals(data.getResponseType())) {
            BaseResponseObj requestData = data.getData();
            if (requestData == null)
                return;

            // A status of 200 goes to getData. Any other status marked level "A" also goes to
            // getData. Status 998 is dropped. Anything else goes to getBadCode, so status 500 with
            // level "B" reaches getBadCode.
            if (requestData.statusCode == 200) {
                getData(requestData);
            } else if ("A".equals(requestData.level)) {
                getData(requestData);
            } else if (requestData.statusCode != 998) {
                // 状态码998不回调
                getBadCode(requestData);
            }
        } else if (BaseHttpResponseKey.RESPONSE_TYPE_FINISH.equals(data.getResponseType())) {
            getLoading().closeLoading();
        } else if (BaseHttpResponseKey.RESPONSE_TYPE_FAILURE.equals(data.getResponseType())) {
            onHttpFailure(data.getUrl(), data.getExceptionStr());
        }
    }

    /**
     * By default a failure is only logged as "url:cause".
     */
    protected void onHttpFailure(String http, String cause) {
        LKLogUtil.e(http + ":" + cause);
    }

    /**
     * 获取到数据回调
     */
    protected void getData(BaseResponseObj data) {
    }

    /**
     * 获取到数据返回码错误的回调
     */
    protected void getBadCode(BaseResponseObj data) {
    }
}
