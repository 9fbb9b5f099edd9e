/*
 * Base fragment that runs a one-time setup sequence and forwards requests, broadcasts and
 * navigation to its host activity. The first time the fragment is both visible and past
 * onActivityCreated, onFirstVisible runs initView, initData and initAction with the arguments
 * bundle. Later showings call onVisible instead. Network callbacks reach the onRequest hooks
 * through BaseCallBack, and main-thread messages reach onHandleMsg through WeakHandler; both hold
 * the fragment weakly. onDestroy unregisters auto-removed receivers, drops pending handler
 * messages and re-arms first visibility.
 */
package cc.vv.lkbasecomponent.base.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.vv.lkbasecomponent.R;
import cc.vv.lkbasecomponent.base.ui.loading.InterLoading;
import cc.vv.lkbasecomponent.base.ui.loading.LKBaseLoading;
import cc.vv.lkbasecomponent.http.lib.CallBack;
import cc.vv.lkbasecomponent.http.lib.wrap.LKCall;
import cc.vv.lklibrary.anno.NPFInject;
import cc.vv.lklibrary.log.LogOperate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * fragment基类
 */
public abstract class LKBaseFragment extends Fragment {

    /**
     * Set in onCreate only when the host is an LKBaseActivity. While it is null, the navigation,
     * broadcast and request-loading helpers below do nothing, and getLoading returns an unattached
     * loader.
     */
    public LKBaseActivity mActivity;

    /**
     * Built once and kept across onDestroyView, so a recreated view reuses the same tree and
     * lkFindViewById keeps finding views in it.
     */
    private View mRootView;

    /**
     * Created lazily by getHandler and dropped in onDestroy after its queue is cleared, so the
     * next getHandler call builds a fresh one.
     */
    private WeakHandler mWeakHandler;

    /**
     * Handler on the main looper whose messages reach onHandleMsg only while the fragment is still
     * reachable; the weak reference keeps queued messages from keeping the fragment alive.
     */
    public static final class WeakHandler extends Handler {

        private WeakReference<LKBaseFragment> mRef;

        public WeakHandler(LKBaseFragment fragment) {

            super(Looper.getMainLooper());

            mRef = new WeakReference<>(fragment);
        }

        public LKBaseFragment get() {

            if (mRef != null) {
                if (mRef.get() != null) {
                    return mRef.get();
                }
            }

            return null;
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // A null result means the fragment was collected, so the message is dropped without
            // effect.
            LKBaseFragment fragment = get();

            if (fragment != null) {
                fragment.onHandleMsg(msg);
            }
        }
    }

    /**
     * Holds receivers registered with isAutoUnRegister; onDestroy unregisters each from the host
     * activity and then discards the list.
     */
    private ArrayList<BroadcastReceiver> mBroadcastReceivers;

    //view初始化完成
    boolean isViewPrepare = false;
    /**
     * Stays true until onFirstVisible has run once; onDestroy sets it back so the setup sequence
     * runs again if the same instance is shown later.
     */
    private boolean isFirstVisible = true;

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        if (getActivity() instanceof LKBaseActivity)
            mActivity = (LKBaseActivity) getActivity();
    }

    public final View lkFindViewById(int id) {
        View view = null;

        if (mRootView != null) {
            view = mRootView.findViewById(id);
        }
        return view;
    }

    /**
     * The hint can change before the view exists; such calls only record it, and onActivityCreated
     * reads it back later. A change to false never triggers a hook.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //view还没有初始化完成，直接返回
        if (!isViewPrepare) {
            return;
        }
        if (isVisibleToUser) {
            if (isFirstVisible) {
                onFirstVisible();
                isFirstVisible = false;
            } else
                onVisible();
        }
    }


    /**
     * Second entry point to the visibility hooks, taken once the view is ready. For example, a
     * pager sets the hint to true first, setUserVisibleHint returns early, and this call then sees
     * the hint and runs onFirstVisible. A fragment outside a pager keeps the default hint of true,
     * so it is set up here. The isViewPrepare check keeps a repeated call from firing a hook
     * twice.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!isViewPrepare) {
            isViewPrepare = true;
            if (getUserVisibleHint()) {
                if (isFirstVisible) {
                    onFirstVisible();
                    isFirstVisible = false;
                } else
                    onVisible();
            }
        }
    }

    /**
     * Clearing the flag lets the next onActivityCreated treat the recreated view as ready. Because
     * isFirstVisible is already false by then, it calls onVisible instead of repeating the setup.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewPrepare = false;
    }

    /**
     * 首次可见时调用
     */
    protected void onFirstVisible() {

        // initView runs before initData and initAction, so those two can rely on views it
        // prepared. All three receive the same arguments bundle, which is null when no arguments
        // were set.
        Bundle bundle = getArguments();
        initView(bundle);
        initData(bundle);
        initAction(bundle);
    }

    /**
     * 每次可见时调用
     */
    protected void onVisible() {

    }

    /**
     * Called from onFirstVisible after the root view is built, so lkFindViewById already works
     * here.
     */
    protected abstract void initView(Bundle bundle);

    //子类重写是否可以穿透
    protected boolean initCanPierce() {
        return false;
    }

    //子类重写提供可以穿透点的view集
    protected View[] initLoadingPierceViews() {
        // onCreateView hands the result to the host's loading; LoadingCoverView ignores a null
        // array, so by default no area is pierced.
        return null;
    }

    /**
     * Runs between initView and initAction on the first showing only; later showings go to
     * onVisible.
     */
    protected void initData(Bundle bundle) {

    }

    protected void initAction(Bundle bundle) {

    }

    /**
     * Pierce views are added to an LKBaseActivity host again on every call; another host has no
     * loading cover.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        //添加可穿透的view
        if (mActivity != null)
            mActivity.getLoading().addPierceViews(initLoadingPierceViews());

        // Only the first call builds the tree. Later calls return the cached tree, so state set in
        // initView survives the view being destroyed and recreated.
        if (mRootView == null)
            mRootView = NPFInject.getInstance().inject(this, inflater, container);
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    /**
     * Synchronized so concurrent first calls share one handler instead of each creating their own;
     * messages sent to it are handled on the main thread.
     */
    public final synchronized WeakHandler getHandler() {

        if (mWeakHandler == null) {
            mWeakHandler = new WeakHandler(this);
        }
        return mWeakHandler;
    }

    protected void onHandleMsg(Message msg) {

    }

    /**
     * Uses the host activity's fragment manager, not this fragment's child manager, so the added
     * fragment belongs to the activity. commitNowAllowingStateLoss applies the transaction before
     * returning and does not throw once state is saved. Any exception, such as one from a missing
     * host, is only logged and the fragment is not added.
     */
    public final void addFragment(@IdRes int container, Fragment fragment, @Nullable String tag) {
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(container, fragment, tag);
            fragmentTransaction.commitNowAllowingStateLoss();
        } catch (Exception e) {

            LogOperate.e(e.getMessage());
        }
    }

    /**
     * Delegates to the host; the call is dropped when the host is not an LKBaseActivity, as are
     * the result and broadcast variants below.
     */
    public final void lkStartActivity(@NonNull Class<? extends Activity> cls, @Nullable Bundle bundle) {
        if (mActivity != null) {
            mActivity.lkStartActivity(cls, bundle);
        }
    }

    public final void lkStartActivityForResult(@NonNull Class<? extends Activity> cls, int requestCode, @Nullable Bundle bundle) {
        if (mActivity != null) {
            mActivity.lkStartActivityForResult(cls, requestCode, bundle);
        }
    }


    /**
     * 发送广播
     *
     * @param action
     * @param bundle
     */
    public final void lkSendBroadcast(String action, Bundle bundle) {
        if (mActivity != null) {
            mActivity.lkSendBroadcast(action, bundle);
        }
    }


    /**
     * 注册广播
     *
     * @param isAutoUnRegister 是否自动销毁广播
     * @param broadcastReceiver
     * @param actions
     */
    public final void lkRegisterReceiver(boolean isAutoUnRegister, BroadcastReceiver broadcastReceiver, String... actions) {

        // A null or empty action list registers nothing, and the receiver is not tracked either.
        if (actions == null || actions.length <= 0) {

            LogOperate.e("注册广播失败,action 为空!");
            return;
        }

        // Only tracked receivers are unregistered in onDestroy; with false, the caller must
        // unregister through the activity. The contains check keeps one entry per receiver, so
        // onDestroy unregisters it once.
        if (isAutoUnRegister) {

            if (mBroadcastReceivers == null) {
                mBroadcastReceivers = new ArrayList<>(3);
            }

            if (broadcastReceiver != null) {

                if (!mBroadcastReceivers.contains(broadcastReceiver))

                    mBroadcastReceivers.add(broadcastReceiver);
            }
        }

        // All actions share one filter, so a single registration covers every action passed.
        IntentFilter filter = new IntentFilter();

        for (String action : actions) {

            filter.addAction(action);
        }

        // The receiver is registered on the host activity, so onDestroy unregisters it through
        // getActivity as well.
        getActivity().registerReceiver(broadcastReceiver, filter);

    }


    /**
     * Without an LKBaseActivity host, each call returns a new LKBaseLoading that never gets
     * initLoadingView, so its showLoading and closeLoading do nothing.
     */
    public InterLoading getLoading() {

        if (mActivity == null) {
            return new LKBaseLoading(R.layout.view_base_loading);
        }

        return mActivity.getLoading();
    }




    /**
     * 获取默认callback
     *
     * @param <T>
     * @return
     */
    public <T> BaseCallBack<T> defCallBack() {

        // The callback holds this fragment weakly, so a request that outlives the fragment neither
        // keeps it in memory nor calls its hooks.
        return new BaseCallBack<>(this);
    }


    /**
     * Forwards start, success, failure, cancel and finish to the fragment's onRequest hooks;
     * download and upload events are ignored.
     */
    protected static class BaseCallBack<T> extends CallBack<T> {

        private WeakReference<LKBaseFragment> mRef;

        public BaseCallBack(LKBaseFragment fragment) {

            mRef = new WeakReference<>(fragment);
        }

        @Override
        public void onSuccess(String tag, T entity) {

            if (mRef.get() != null) {
                mRef.get().onRequestSuccess(tag, entity);
            }
        }

        @Override
        public void onStart(String tag, boolean isShowLoading) {

            if (mRef.get() != null) {
                mRef.get().onRequestStart(tag, isShowLoading);
            }
        }

        @Override
        public void onFailure(String tag, boolean isShowLoading, String errorMsg) {

            if (mRef.get() != null) {
                mRef.get().onRequestFailure(tag, isShowLoading, errorMsg);
            }
        }

        @Override
        public void onCancel(String tag, boolean isShowLoading) {

            if (mRef.get() != null) {
                mRef.get().onRequestCancel(tag, isShowLoading);
            }
        }

        @Override
        public void onFinish(String tag, int status, boolean isShowLoading) {

            if (mRef.get() != null) {
                mRef.get().onRequestFinish(tag, status, isShowLoading);
            }
        }

        @Override
        public void onDownLoadSuccess(String tag, String filePath) {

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
     * Shows the host's loading only when the request asked for it. onRequestFinish closes it under
     * the same isShowLoading flag.
     */
    protected void onRequestStart(String tag, boolean isShowLoading) {

        if (mActivity == null) {
            return;
        }

        InterLoading loading = mActivity.getLoading();

        if (loading != null && isShowLoading) {
            loading.showLoading();
        }
    }


    /**
     * Empty by default; BaseCallBack passes the entity in as Object.
     */
    protected void onRequestSuccess(String tag, Object entity) {


    }

    protected void onRequestFailure(String tag, boolean isShowLoading, String errorMsg) {

    }

    protected void onRequestCancel(String tag, boolean isShowLoading) {

    }


    /**
     * Closes the host's loading for requests that showed it. An override that skips super leaves
     * that loading on screen.
     */
    protected void onRequestFinish(String tag, int status, boolean isShowLoading) {

        if (mActivity == null) {
            return;
        }

        InterLoading loading = mActivity.getLoading();

        if (loading != null && isShowLoading) {
            loading.closeLoading();
        }
    }


    /**
     * 取消请求
     *
     * @param call
     */
    public final void cancelCall(LKCall call) {

        // A null call is ignored.
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both visibility flags are reset so a reused instance starts over with onFirstVisible.
        isViewPrepare = false;
        isFirstVisible = true;

        // Receivers are unregistered through the host activity, where lkRegisterReceiver
        // registered them. The list is then dropped and recreated on the next auto registration.
        if (mBroadcastReceivers != null && !mBroadcastReceivers.isEmpty()) {

            for (BroadcastReceiver receiver : mBroadcastReceivers) {
                if (receiver != null)
                    getActivity().unregisterReceiver(receiver);
            }

            mBroadcastReceivers.clear();
            mBroadcastReceivers = null;
        }


        if (mWeakHandler != null) {

            // Passing null removes every pending callback and message, so none reaches onHandleMsg
            // after destruction.
            mWeakHandler.removeCallbacksAndMessages(null);
            mWeakHandler = null;
        }
    }


}
