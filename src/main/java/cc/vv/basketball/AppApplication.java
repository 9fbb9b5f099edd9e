/*
 * Sets up app-wide services when the process starts: the router, a named preferences file, the LK
 * helpers, the image loader, the database helper and the X5 web kernel. If a token is already
 * stored, it also installs an HTTP interceptor that adds the token to each request.
 * attachBaseContext installs MultiDex before onCreate runs, so classes in secondary dex files can
 * load.
 */
package cc.vv.basketball;

import android.content.Context;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import cc.vv.BaseNewApplication;
import cc.vv.baselibrary.db.BaseDBHelper;
import cc.vv.baselibrary.util.LK;
import cc.vv.baselibrary.util.LKPrefUtil;
import cc.vv.baselibrary.util.UserInfoManageUtil;
import cc.vv.baselibrary.util.router.RouterConfig;
import cc.vv.lkbasecomponent.http.LKHttp;
import cc.vv.lkbasecomponent.http.lib.wrap.InterceptorWrap;
import cc.vv.lkimagecomponent2.LKImage;
import cc.vv.lkimagecomponent2.lib.mode.DiskCacheMode;
import cc.vv.lklibrary.log.LogOperate;

import com.tencent.smtt.sdk.QbSdk;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AppApplication extends BaseNewApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化 组件化
        RouterConfig.getInstance().initRouter();

        LKPrefUtil.createPref(this, "basketBallPreference");
        LK.Ext.init(this);
        LK.Ext.setDebug(true);
        LKImage.init(getApplicationContext(), "LKIMAGE_TAG")
                .gifRepeatCount(-1)
                .cacheMaxSize(400)
                .cacheFileName("imageCache")
                .diskCacheStrategy(DiskCacheMode.AUTOMATIC)
                .over();

        // A VmPolicy built with no detect options enables no checks and replaces any VM policy set
        // earlier.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        BaseDBHelper.initInstance(this);
        initTBS();

        // The interceptor is installed only when a token exists at startup, so a login after
        // startup adds no header from here.
        if (!TextUtils.isEmpty(UserInfoManageUtil.getToken())){
            setHttpHead();
        }
    }
    /**
     * 设置http请求头
     */
    private void setHttpHead() {
        LKHttp.init().addIntercepter(new InterceptorWrap() {
            @Override
            protected Response interceptWrap(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                try {
                    // The token is read on every request, so a changed token is picked up. A
                    // NullPointerException while building, such as a null token rejected by
                    // addHeader, is logged, and the request goes on without the header.
                    String token = UserInfoManageUtil.getToken();
                    //添加全局的header
                    request = request.newBuilder()
                            .addHeader("accessToken", token)
                            .build();
                } catch (NullPointerException e) {
                    LogOperate.e("请求拦截器空指针", e);
                }
                return chain.proceed(request);
            }
        }, true);

    }

    /**
     * 初始化腾讯x5 tbs浏览器内核
     */
    private void initTBS() {
        /* 设置允许移动网络下进行内核下载 */
        QbSdk.setDownloadWithoutWifi(true);
        /* SDK内核初始化周期回调 */
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            // Only logs whether the X5 core was obtained; startup does not wait for or depend on
            // it.
            @Override
            public void onViewInitFinished(boolean isX5Core) {  //x5內核初始化完成回调接口

                Log.e("app_dev", "result==腾讯tbs初始化---" + isX5Core);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        // x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
