/*
 * Keeps an ordered list of live activities in a singleton created on first use. Base pages add
 * themselves when created and remove themselves when destroyed, so the last entry is the newest.
 * finishAllActivity closes every registered page at once. loginOut does the same after clearing
 * stored login data, then opens the login page in a fresh task. All list access is synchronized on
 * the instance.
 */
package cc.vv.baselibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cc.vv.baselibrary.global.UserInfoSharePreKey;
import cc.vv.baselibrary.util.router.RouterActivityIntentResourceKey;
import cc.vv.baselibrary.util.router.RouterTransferCenterUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈管理: 基类 Activity 在创建/销毁时登记, 退出应用或登录失效时统一关闭。
 */
public class AppManager {
    private static AppManager mInstance;
    private final List<Activity> mActivities = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (mInstance == null) {
            synchronized (AppManager.class) {
                if (mInstance == null) {
                    mInstance = new AppManager();
                }
            }
        }
        return mInstance;
    }

    public synchronized void addActivity(Activity activity) {
        // A page already in the list is not added again and keeps its earlier position.
        if (activity != null && !mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * 栈顶 Activity, 没有时为 null。
     */
    public synchronized Activity currentActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /**
     * 关闭所有登记的 Activity。
     */
    public synchronized void finishAllActivity() {
        // The list is copied and cleared first, so it is already empty when the pages are told to
        // finish, and their later removeActivity calls change nothing.
        List<Activity> copy = new ArrayList<>(mActivities);
        mActivities.clear();
        for (Activity activity : copy) {
            // Pages that are already finishing are not finished a second time.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 登录失效: 清除登录信息, 关闭所有页面并打开登录页。
     */
    public void loginOut(Context context) {
        // The user info, token and login info preference entries are cleared before any page
        // closes.
        LKPrefUtil.clearSP(UserInfoSharePreKey.USERINFO_DATA, UserInfoSharePreKey.TOKEN, UserInfoSharePreKey.LOGIN_INFO);
        finishAllActivity();
        // With a null context the data is still cleared and the pages closed, but no login page
        // opens.
        if (context == null) {
            return;
        }
        Intent intent = RouterTransferCenterUtil.getInstance().getRouterIntent(context, RouterActivityIntentResourceKey.KEY_MODULE_LOGIN);
        // NEW_TASK allows starting from a non-activity context, and CLEAR_TASK empties the task,
        // so Back cannot return to the closed pages.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        RouterTransferCenterUtil.getInstance().routerStartActivity(context, intent);
    }
}
