/*
 * Covers the request path's edges around BaseHttpCallBack. A stopped backend makes a screen's own
 * request end in the network failure toast. Calling onStart, onSuccess and onFinish directly then
 * shows that the front screen's loading cover opens only when asked, that status 998 gives no
 * toast, and that a hidden fragment still lets the cover close while an unrelated sticky EventBus
 * event stays. FragmentHost gives the library fragment a bare LKBaseActivity to live in.
 */
package cc.vv.basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import cc.vv.baselibrary.bean.base.BaseResponseObj;
import cc.vv.baselibrary.fragment.UtimingBaseFragment;
import cc.vv.baselibrary.http.BaseHttpCallBack;
import cc.vv.basketball.activity.LoginPsdActivity;
import cc.vv.basketball.api.LoginApi;
import cc.vv.basketball.home.activity.SelectShiftActivity;
import cc.vv.lkbasecomponent.base.ui.LKBaseActivity;
import cc.vv.stub.BackendStub;

/**
 * BaseHttpRequest → LKHttp → stand-in → EventBus → the screen. Answers reaching getData and bad codes reaching
 * getBadCode are the login jobs' tests (LoginTest); here the transport failure and the dispatch rules.
 */
public class HttpPathTest extends AppTestBase {

    @Test
    public void unreachableServerReachesOnHttpFailure() throws Exception {
        // start(0) returns the port of the backend already started before the test; stopping it
        // makes connections to that port fail.
        int port = BackendStub.start(0);
        BackendStub.stop();
        try {
            // Creating this screen is what sends the request, so nothing else is triggered.
            Robolectric.buildActivity(SelectShiftActivity.class).setup().get();
            waitFor("failure toast", () -> toastText() != null);
            assertEquals("请检查网络", toastText());
        } finally {
            // Restarting on the same port keeps the base URL set earlier valid for later tests.
            BackendStub.start(port);
        }
    }

    @Test
    public void dispatchShowsAndClosesLoadingCoverAndDrops998() {
        LoginPsdActivity login = Robolectric.buildActivity(LoginPsdActivity.class).setup().get();
        BaseHttpCallBack<BaseResponseObj> callBack = new BaseHttpCallBack<>();
        // The callback is handed no screen, yet the front activity's cover is what opens, and only
        // when the flag is true.
        callBack.onStart(LoginApi.INSTANCE.getPsdLogin(), false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.getLoading().isShowing());
        callBack.onStart(LoginApi.INSTANCE.getPsdLogin(), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.getLoading().isShowing());

        BaseResponseObj dropped = new BaseResponseObj();
        dropped.statusCode = 998;
        dropped.statusMessage = "不提示";
        // Status 998 reaches onSuccess but must produce no toast.
        callBack.onSuccess(LoginApi.INSTANCE.getPsdLogin(), dropped);
        callBack.onFinish(LoginApi.INSTANCE.getPsdLogin(), 200, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(toastText());
        assertFalse(login.getLoading().isShowing());
    }

    /** A bare host for the library's fragments. */
    public static class FragmentHost extends LKBaseActivity {
        @Override
        protected void initView(Bundle savedInstanceState) {
        }
    }

    @Test
    public void hiddenFragmentStillClosesTheLoadingCoverAndLeavesOtherStickyEvents() {
        FragmentHost host = Robolectric.buildActivity(FragmentHost.class).setup().get();
        UtimingBaseFragment fragment = new UtimingBaseFragment();
        // commitNow adds the fragment at once, so it is attached before the callback runs.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // A sticky event unrelated to the request must survive the fragment's removal.
        EventBus.getDefault().postSticky("state");
        BaseHttpCallBack<BaseResponseObj> callBack = new BaseHttpCallBack<>();
        callBack.onStart(LoginApi.INSTANCE.getPsdLogin(), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.getLoading().isShowing());
        // The fragment is hidden before the request finishes; the cover must close anyway.
        host.getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
        callBack.onFinish(LoginApi.INSTANCE.getPsdLogin(), 200, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(host.getLoading().isShowing());
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertEquals("state", EventBus.getDefault().getStickyEvent(String.class));
    }
}
