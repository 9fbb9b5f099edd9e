/*
 * Gates clicks per instance: isNotFastClick returns true only when at least 1000 ms have passed
 * since the last accepted click.
 */
package cc.vv.baselibrary.util;

/**
 * 防止重复点击
 */

public class SingleClickUtil {
    // 两次点击按钮之间的点击间隔不能少于1000毫秒
    private final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    public boolean isNotFastClick() {
        boolean flag = true;
        long currentTime = System.currentTimeMillis();
        long clickInterval = currentTime - lastClickTime;
        if (clickInterval >= MIN_CLICK_DELAY_TIME) {
            flag = true;
            // Rejected clicks leave the timestamp unchanged, so rapid tapping does not extend the
            // wait.
            lastClickTime = currentTime;
        } else {
            flag = false;
        }
        return flag;

    }
}
