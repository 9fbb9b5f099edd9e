/*
 * Checks where WelcomeActivity leads once its start delay has passed. Without a saved login flag,
 * the test expects LoginPsdActivity to be started through startedActivity. With LOGIN_INFO stored
 * as true, it expects AppMainActivity instead. In both cases the welcome screen must be finishing.
 */
package cc.vv.basketball;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import cc.vv.baselibrary.global.UserInfoSharePreKey;
import cc.vv.baselibrary.util.LKPrefUtil;
import cc.vv.basketball.activity.AppMainActivity;
import cc.vv.basketball.activity.LoginPsdActivity;
import cc.vv.basketball.activity.WelcomeActivity;

import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    private WelcomeActivity welcomeAfterDelay() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Runs the main-looper tasks that fall due within 1100 ms, so work posted with a shorter
        // delay during setup has run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return welcome;
    }

    @Test
    public void withoutSavedLoginWelcomeOpensPasswordLogin() {
        WelcomeActivity welcome = welcomeAfterDelay();
        startedActivity(LoginPsdActivity.class);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void withSavedLoginWelcomeOpensMainScreen() {
        // Stored before welcomeAfterDelay builds the activity, so the value is already in place
        // during its setup.
        LKPrefUtil.putBoolean(UserInfoSharePreKey.LOGIN_INFO, true);
        WelcomeActivity welcome = welcomeAfterDelay();
        startedActivity(AppMainActivity.class);
        assertTrue(welcome.isFinishing());
    }
}
