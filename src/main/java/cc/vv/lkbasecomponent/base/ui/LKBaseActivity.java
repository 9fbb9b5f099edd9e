/*
 * Base activity that fixes an initialization order for subclasses and manages resources tied to
 * the activity's life: broadcast receivers, a main-thread handler, a loading view and request
 * callbacks. onCreate calls NPFInject, optionally subscribes to the network-change broadcasts from
 * ConnectChangeService, then calls initView, initData and initAction with the launch extras before
 * configuring the loading view. Receivers registered with isFinish true and the handler are
 * released in onDestroy. Handler messages and request callbacks reach the activity through weak
 * references, so events for a collected activity are dropped.
 */
package cc.vv.lkbasecomponent.base.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import cc.vv.lkbasecomponent.R;
import cc.vv.lkbasecomponent.base.app.LKBaseApplication;
import cc.vv.lkbasecomponent.base.service.ConnectChangeService;
import cc.vv.lkbasecomponent.base.ui.loading.InterLoading;
import cc.vv.lkbasecomponent.base.ui.loading.LKBaseLoading;
import cc.vv.lkbasecomponent.http.lib.CallBack;
import cc.vv.lkbasecomponent.http.lib.wrap.LKCall;
import cc.vv.lkbasecomponent.util.LKSystemUtil;
import cc.vv.lklibrary.anno.NPFInject;
import cc.vv.lklibrary.log.LogOperate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

@SuppressWarnings("unused")
public abstract class LKBaseActivity extends AppCompatActivity
{
    /**
     * Aliases of the service's codes so subclasses can compare onNetChanged values without
     * referring to the service.
     */
    public static final int                                            NET_TYPE_NONE     = ConnectChangeService.TYPE_NONE;
    public static final int                                            NET_TYPE_WIFI     = ConnectChangeService.TYPE_WIFI;
    public static final int                                            NET_TYPE_MOBILE   = ConnectChangeService.TYPE_MOBILE;
    /**
     * Receivers that onDestroy unregisters; created lazily with room for three.
     */
    private              ArrayList<BroadcastReceiver>                  mBroadcastReceivers;
    /**
     * Created lazily by getHandler and cleared in onDestroy.
     */
    private              WeakHandler                                   mWeakHandler;
    /**
     * Created lazily by getLoading.
     */
    private              InterLoading                                  mLoadingView;

    // ------------------------------------------------------------------------------------------------------------------------
    // ------------------------------------------------ Activity 生命周期 -------------------------------------------------------
    // ------------------------------------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        NPFInject.getInstance().inject(this);

        init();

        // The hooks receive the launch extras, not the saved instance state, despite their
        // parameter name; null when there is no intent or no extras.
        Bundle mBundle = getIntent() == null ? null : getIntent().getExtras();
        initView(mBundle);
        initData(mBundle);
        initAction(mBundle);
        // Runs after initView, so views created there can be returned by initLoadingPierceViews.
        getLoading().addPierceViews(initLoadingPierceViews());
        getLoading().setCanPierce(initCanPierce());
    }


    /**
     * Subscribes to network changes only when the subclass opts in and the application has started
     * binding ConnectChangeService; otherwise onNetChanged is never called. It also attaches the
     * loading view before initView runs.
     */
    private void init(){
        if(isWatchConnectionChange()){
            if(LKBaseApplication.isConnectionRegister) {
                // Passing true puts the receiver in the list that onDestroy unregisters.
                lkRegisterReceiver(true, new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Changes that arrive while the app is in the background are dropped, not
                        // queued.
                        if (LKSystemUtil.isAppOnForeground()) {
                            int flag = intent.getIntExtra(ConnectChangeService.TYPE_KEY, 0);
                            // 0 is the default when the extra is missing; every code the service
                            // sends is non-zero.
                            if (flag != 0)
                                onNetChanged(flag);
                        }
                    }
                }, ConnectChangeService.NET_CHANGE_ACTION);
            }
        }
        getLoading().initLoadingView(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Only receivers registered with isFinish true are listed here; others must be
        // unregistered by whoever registered them.
        if ((mBroadcastReceivers != null) && (!mBroadcastReceivers.isEmpty()))
        {
            for (BroadcastReceiver mBroadcastReceiver : mBroadcastReceivers)
            {
                if (mBroadcastReceiver != null)
                {
                    unregisterReceiver(mBroadcastReceiver);
                }
            }
            mBroadcastReceivers.clear();
            mBroadcastReceivers = null;
        }
        if (mWeakHandler != null)
        {
            // Passing null removes every pending message and callback, so none reach onHandleMsg
            // after destruction.
            mWeakHandler.removeCallbacksAndMessages(null);
            mWeakHandler = null;
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        try
        {
            // 横竖屏均固定为竖屏
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                LogOperate.i("当前为横屏");
                // Both branches request portrait, so any configuration change leaves the activity
                // in portrait.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else
            {
                LogOperate.i("当前为竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        } catch (Exception e)
        {
            LogOperate.e(e.getMessage());
        }
    }

    // ------------------------------------------------------------------------------------------------------------------------
    // ------------------------------------------------ 抽象函数 -------------------------------------------------------
    // ------------------------------------------------------------------------------------------------------------------------

    protected abstract void initView(@Nullable Bundle savedInstanceState);

    /**
     * Called right after initView with the same extras; empty by default.
     */
    protected void initData(@Nullable Bundle savedInstanceState)
    {}

    /**
     * Last of the three init hooks, called before the loading view is configured.
     */
    protected void initAction(@Nullable Bundle savedInstanceState)
    {}

    /**
     * Return true to receive onNetChanged; read once, during onCreate.
     */
    protected boolean isWatchConnectionChange(){
        return false;
    }

    /**
     * netType is NET_TYPE_NONE, NET_TYPE_WIFI or NET_TYPE_MOBILE, delivered on the main thread and
     * only while the app is in the foreground.
     */
    protected void onNetChanged(int netType){}

    // ------------------------------------------------------------------------------------------------------------------------
    // ------------------------------------------------ 子线程 / Handler -------------------------------------------------------
    // ------------------------------------------------------------------------------------------------------------------------

    protected void onHandleMsg(Message msg)
    {}

    /**
     * Synchronized so concurrent first calls share one handler; a call after onDestroy creates a
     * new one.
     */
    public final synchronized WeakHandler getHandler()
    {
        if (mWeakHandler == null)
        {
            mWeakHandler = new WeakHandler(LKBaseActivity.this);
        }
        return mWeakHandler;
    }

    public final void addFragment(@IdRes int containerViewId, Fragment mFragment, @Nullable String tag)
    {
        try
        {
            FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
            mFragmentTransaction.add(containerViewId, mFragment, tag);
            // Commits at once and allows state loss, so the fragment is attached when this
            // returns; any exception is only logged.
            mFragmentTransaction.commitNowAllowingStateLoss();
        } catch (Exception e)
        {
            LogOperate.e(e.getMessage());
        }
    }

    // ------------------------------------------------------------------------------------------------------------------------
    // ------------------------------------------------ 启动 -------------------------------------------------------
    // ------------------------------------------------------------------------------------------------------------------------

    public final void lkStartActivity(@NonNull Class<? extends Activity> mClazz, @Nullable Bundle mBundle)
    {
        
        // Guard for callers that ignore the NonNull annotation; the launch is logged and skipped.
        if (mClazz == null)
        {
            LogOperate.e("跳转界面失败,跳转Activity.class 为空!");
            return;
        }
        Intent mIntent = new Intent(this, mClazz);
        // A null bundle starts the activity with no extras.
        if (mBundle != null)
        {
            mIntent.putExtras(mBundle);
        }
        startActivity(mIntent);
    }

    public final void lkStartActivityForResult(@NonNull Class<? extends Activity> mClazz, int requestCode, @Nullable Bundle mBundle)
    {
        if (mClazz == null)
        {
            LogOperate.e("跳转界面失败,跳转Activity.class 为空!");
            return;
        }

        Intent mIntent = new Intent(this, mClazz);
        if (mBundle != null)
        {
            mIntent.putExtras(mBundle);
        }
        // The result comes back to onActivityResult with this requestCode.
        startActivityForResult(mIntent, requestCode);
    }

    public final void lkSendBroadcast(String action, Bundle mBundle)
    {
        // A null or empty action is logged and nothing is sent.
        if (!TextUtils.isEmpty(action))
        {
            Intent mIntent = new Intent(action);
            if (mBundle != null)
            {
                mIntent.putExtras(mBundle);
            }
            sendBroadcast(mIntent);
        } else
        {
            LogOperate.e("发送广播失败,action 为空!");
        }
    }

    // ------------------------------------------------------------------------------------------------------------------------
    // ------------------------------------------------ 广播 -------------------------------------------------------
    // ------------------------------------------------------------------------------------------------------------------------

    public final void lkRegisterReceiver(boolean isFinish, @Nullable BroadcastReceiver mReceiver, @NonNull String... actions)
    {
        // Without at least one action nothing is registered or tracked.
        if ((actions != null) && (actions.length > 0))
        {
            // With isFinish true onDestroy unregisters the receiver; with false the caller must
            // unregister it.
            if (isFinish)
            {
                if (mBroadcastReceivers == null)
                {
                    mBroadcastReceivers = new ArrayList<>(3);
                }
                // A receiver is kept in the list once even if registered again for other actions.
                if ((mReceiver != null) && (!mBroadcastReceivers.contains(mReceiver)))
                {
                    mBroadcastReceivers.add(mReceiver);
                }
            }

            IntentFilter mFilter = new IntentFilter();
            for (String action : actions)
            {
                mFilter.addAction(action);
            }

            registerReceiver(mReceiver, mFilter);
        } else
        {
            LogOperate.e("注册广播失败,action 为空!");
        }
    }

    // ------------------------------------------------------------------------------------------------------------------------
    // ------------------------------------------------ 网络 -------------------------------------------------------
    // ------------------------------------------------------------------------------------------------------------------------

    /**
     * 设置 "加载中" 相关控件/布局
     * @return loadingView
     */
    public InterLoading getLoading()
    {
        // Built on first use; init calls initLoadingView on it before initView.
        if (mLoadingView == null)
        {
            mLoadingView = new LKBaseLoading(R.layout.view_base_loading);
        }

        return mLoadingView;
    }

    /**
     * 设置基础加载框穿透的控件
     */
    protected View[] initLoadingPierceViews() {
        return null;
    }

    protected boolean initCanPierce() {
        return false;
    }

    /**
     * The loading view is shown only when isLoading is true, and onRequestFinish closes it under
     * the same flag, so both calls must get the same value.
     */
    protected void onRequestStart(String tag, boolean isLoading) {
        InterLoading mLoading = getLoading();
        if ((mLoading != null) && isLoading) {
            mLoading.showLoading();
        }
    }

    /**
     * Empty default; result is typed Object because BaseCallBack forwards any T.
     */
    protected void onRequestSuccess(String tag, Object result) {
    }

    protected void onRequestFailure(String tag, boolean isLoading, String error) {
    }

    protected void onRequestFinish(String tag, int status, boolean isLoading) {
        InterLoading mLoading = getLoading();
        if ((mLoading != null) && isLoading) {
            mLoading.closeLoading();
        }
    }

    protected void onRequestCancel(String tag, boolean isLoading) {
    }

    // ------------------------------------------------------------------------------------------------------------------------
    // ------------------------------------------------ 内部类 -------------------------------------------------------
    // ------------------------------------------------------------------------------------------------------------------------

    public static final class WeakHandler extends Handler
    {
        private WeakReference<LKBaseActivity> mRef;

        public WeakHandler(LKBaseActivity mContext)
        {
            // Bound to the main looper whatever thread creates it, so onHandleMsg always runs on
            // the main thread.
            super(Looper.getMainLooper());
            // A weak reference lets the activity be collected while messages are still queued.
            mRef = new WeakReference<>(mContext);
        }

        public LKBaseActivity get()
        {
            // Returns null once the activity has been collected.
            return (mRef == null || mRef.get() == null) ? null : mRef.get();
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            LKBaseActivity mActivity = get();
            // Messages for a collected activity are dropped.
            if (mActivity != null)
            {
                mActivity.onHandleMsg(msg);
            }
        }
    }

    /**
     * Each call returns a new callback weakly tied to this activity that forwards request events
     * to the onRequest methods.
     */
    public <T> BaseCallBack<T> getDefCallBack() {
        return new BaseCallBack<T>(LKBaseActivity.this);
    }

    /**
     * Forwards start, success, failure, finish and cancel events to the activity's onRequest
     * methods while it is still reachable; download and upload events are ignored.
     */
    protected static class BaseCallBack<T> extends CallBack<T>
    {
        private WeakReference<LKBaseActivity> mRef = null;

        public BaseCallBack(LKBaseActivity mContext)
        {
            this.mRef = new WeakReference<LKBaseActivity>(mContext);
        }

        @Override
        public void onStart(String tag, boolean isLoading) {
            // Events after the activity is collected are dropped.
            if(mRef.get() != null) {
                mRef.get().onRequestStart(tag, isLoading);
            }
        }

        @Override
        public void onSuccess(String tag, T result) {
            if (mRef.get() != null) {
                mRef.get().onRequestSuccess(tag,result);
            }
        }

        @Override
        public void onFailure(String tag, boolean isLoading, String error) {
            if(mRef.get() != null){
                mRef.get().onRequestFailure(tag,isLoading ,error);
            }
        }

        @Override
        public void onFinish(String tag, int status, boolean isLoading) {
            if(mRef.get() != null){
               mRef.get().onRequestFinish(tag,status,isLoading);
            }
        }

        @Override
        public void onCancel(String tag, boolean isLoading) {
            if(mRef.get() != null){
                mRef.get().onRequestCancel(tag,isLoading);
            }
        }


        /**
         * Download and upload events are not forwarded; a subclass must override these to act on
         * them.
         */
        @Override
        public void onDownLoadSuccess(String tag, String filePath)  {
          
        }

        @Override
        public void onDownLoadProgress(String tag, String filePath, int progress) {
          
        }

        @Override
        public void onDownLoadFailure(String tag, String error) {
          
        }

        @Override
        public void onUpLoadProgress(String tag, int progress) {
          
        }
    }

    /**
     * A null call is ignored.
     */
    public final void cancelCall(LKCall call){
        if(call!=null){
            call.cancel();
        }
    }
}
