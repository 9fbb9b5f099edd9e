/*
 * Base fragment that turns HTTP progress events from the default EventBus into loading-view
 * changes and subclass callbacks. It is registered with the bus from onCreate until onDestroy, and
 * each posted BaseHttpResponseObj goes from onEvent to setRequestResultData, which branches on the
 * response type. Subclasses override getData, getBadCode and onHttpFailure to act on results.
 * Every registered instance receives every posted response, so two visible fragments both react to
 * the same one.
 */
package cc.vv.baselibrary.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cc.vv.baselibrary.bean.base.BaseResponseObj;
import cc.vv.baselibrary.http.BaseHttpResponseKey;
import cc.vv.baselibrary.http.BaseHttpResponseObj;
import cc.vv.baselibrary.util.LKLogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment基类
 * <p/>
 * 1,在请求接收页面做数据处理
 */
public class UtimingBaseFragment extends BaseVisibilityFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            // Registering before super.onCreate lets events posted during creation reach this
            // instance. A registration failure, such as registering the same instance twice, is
            // only printed, so creation still goes on.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void initAction(@Nullable Bundle savedInstanceState) {
        super.initAction(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Only the sticky events of the type this fragment handles are cleared; others on the
            // default bus stay for their subscribers.
            EventBus.getDefault().removeStickyEvent(BaseHttpResponseObj.class);
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Priority 100 puts this handler ahead of lower-priority subscribers in the same thread mode.
     * MAIN delivers on the UI thread, so the loading view can be changed directly.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEvent(BaseHttpResponseObj data) {
        setRequestResultData(data);
    }

    /**
     * 请求广播处理
     */
    private void setRequestResultData(BaseHttpResponseObj data) {
        if (data == null) {
            return;
        }

        // A hidden fragment ignores every response but FINISH, so a loading view shown earlier
        // still closes.
        if (!isVisible()){
            if (BaseHttpResponseKey.RESPONSE_TYPE_FINISH.equals(data.getResponseType())) {
                getLoading().closeLoading();
            }
            return;
        }

        if (BaseHttpResponseKey.RESPONSE_TYPE_START.equals(data.getResponseType())) {
            // A START event shows the loading view only when the request asked for it.
            if (data.isLoading()) {
                getLoading().showLoading();
            }
        } else if (BaseHttpResponseKey.RESPONSE_TYPE_SUCCESS.equals(data.getResponseType())) {
            BaseResponseObj requestData = data.getData();
            if (requestData == null)
                return;

            // Worked cases: status 200 goes to getData. Status 500 with level "A" also goes to
            // getData, because the level check comes before the 998 check. Status 500 with another
            // level goes to getBadCode. Status 998 with a level other than "A" reaches neither
            // callback.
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
     * Default failure handling only logs "url:cause".
     */
    protected void onHttpFailure(String http, String cause) {
        LKLogUtil.e(http +":"+ cause);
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
