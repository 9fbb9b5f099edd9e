package cc.vv.basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cc.vv.baselibrary.bean.base.BaseResponseObj;
import cc.vv.baselibrary.bean.info.UserAllObj;
import cc.vv.baselibrary.bean.response.SendCodeResponseObj;
import cc.vv.baselibrary.http.BaseHttpCallBack;
import cc.vv.baselibrary.http.BaseHttpResponseKey;
import cc.vv.baselibrary.http.BaseHttpResponseObj;
import cc.vv.baselibrary.util.UserInfoManageUtil;
import cc.vv.basketball.activity.AppMainActivity;
import cc.vv.basketball.activity.LoginActivity;
import cc.vv.basketball.activity.LoginPsdActivity;
import cc.vv.basketball.api.LoginApi;
import cc.vv.basketball.home.activity.SelectShiftActivity;
import cc.vv.basketball.module.resp.LoginResponseObj;
import cc.vv.stub.BackendStub;

/** BaseHttpRequest → LKHttp → stand-in → EventBus → the screen's getData / getBadCode / onHttpFailure. */
public class HttpPathTest extends AppTestBase {

    /** Sees the same events the screens get. */
    public static class Probe {
        final List<BaseResponseObj> answers = new ArrayList<>();

        @Subscribe
        public void onEvent(BaseHttpResponseObj event) {
            if (BaseHttpResponseKey.RESPONSE_TYPE_SUCCESS.equals(event.getResponseType())) answers.add(event.getData());
        }
    }

    /** LKToastUtil shows its text in a custom view. */
        @Test
    public void codeLoginAnswersAreParsedAndHandedToGetData() {
        Probe probe = new Probe();
        EventBus.getDefault().register(probe);
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            type(login, R.id.et_loginCode_phone, STUDENT);
            click(login, R.id.rl_loginCode_getCode);
            // getData got SendCodeResponseObj: the button waits for the countdown
            waitFor("code sent", () -> !login.findViewById(R.id.rl_loginCode_getCode).isClickable());
            type(login, R.id.et_loginCode_code, BackendStub.lastCode(STUDENT));
            click(login, R.id.rl_loginCode_submit);
            waitFor("login", login::isFinishing);
            startedActivity(AppMainActivity.class);
        } finally {
            EventBus.getDefault().unregister(probe);
        }
        assertTrue(probe.answers.get(0) instanceof SendCodeResponseObj);
        LoginResponseObj answer = (LoginResponseObj) probe.answers.get(1);
        assertEquals(200, answer.statusCode);
        UserAllObj user = answer.data;
        assertEquals("王小明", user.getUserInfo().getStudentName());
        // getData saved what the server sent
        assertFalse(user.getMvpToken().getAccesstoken().isEmpty());
        assertEquals(user.getMvpToken().getAccesstoken(), UserInfoManageUtil.getToken());
        assertEquals("s1", UserInfoManageUtil.getUserId());
    }

    @Test
    public void wrongPasswordReachesGetBadCodeWithServersMessage() {
        LoginPsdActivity login = Robolectric.buildActivity(LoginPsdActivity.class).setup().get();
        type(login, R.id.et_login_phone, STUDENT);
        type(login, R.id.et_login_psd, "abc999");
        click(login, R.id.rl_login_submit);
        waitFor("bad code toast", () -> toastText() != null);
        assertEquals("账号或密码错误", toastText());
        assertFalse(login.isFinishing());
        assertFalse(login.getLoading().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void unreachableServerReachesOnHttpFailure() throws Exception {
        int port = BackendStub.start(0);
        BackendStub.stop();
        try {
            Robolectric.buildActivity(SelectShiftActivity.class).setup().get();
            waitFor("failure toast", () -> toastText() != null);
            assertEquals("请检查网络", toastText());
        } finally {
            BackendStub.start(port);
        }
    }

    @Test
    public void dispatchShowsAndClosesLoadingCoverAndDrops998() {
        LoginPsdActivity login = Robolectric.buildActivity(LoginPsdActivity.class).setup().get();
        BaseHttpCallBack<BaseResponseObj> callBack = new BaseHttpCallBack<>();
        callBack.onStart(LoginApi.INSTANCE.getPsdLogin(), false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.getLoading().isShowing());
        callBack.onStart(LoginApi.INSTANCE.getPsdLogin(), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.getLoading().isShowing());

        BaseResponseObj dropped = new BaseResponseObj();
        dropped.statusCode = 998;
        dropped.statusMessage = "不提示";
        callBack.onSuccess(LoginApi.INSTANCE.getPsdLogin(), dropped);
        callBack.onFinish(LoginApi.INSTANCE.getPsdLogin(), 200, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(toastText());
        assertFalse(login.getLoading().isShowing());
    }
}
