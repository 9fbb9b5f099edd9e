/*
 * Stores the running application in a static field during onCreate, so code without a Context can
 * reach it.
 */
package cc.vv;

import cc.vv.lkbasecomponent.base.app.LKBaseApplication;

/**
 * 应用基类, 保存应用实例供工具类作 Context 使用。
 */
public class BaseNewApplication extends LKBaseApplication {
    private static BaseNewApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static BaseNewApplication getApplication() {
        return mInstance;
    }
}
