/*
 * Drives the login screens under Robolectric against the backend that BackendStub serves. It
 * covers password login, a rejected password, the input checks made before any request, login by
 * SMS code, password reset by code, and the terms link. Each test builds the screen it needs, then
 * types into fields and clicks by view id through helpers inherited from AppTestBase. It then
 * checks the saved login through UserInfoManageUtil and the activity started next. Replies that
 * arrive later are awaited with waitFor before anything that depends on them is asserted.
 */
package cc.vv.basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cc.vv.baselibrary.util.UserInfoManageUtil;
import cc.vv.basketball.activity.AppMainActivity;
import cc.vv.basketball.activity.LoginActivity;
import cc.vv.basketball.activity.LoginPsdActivity;
import cc.vv.basketball.activity.PhoneRegisterActivity;
import cc.vv.basketball.find.activity.WebDetailActivity;
import cc.vv.stub.BackendStub;

/** Issue 5: password login, code login, forgot password, against the backend stand-in. */
public class LoginTest extends AppTestBase {

    @Test
    public void passwordLoginOpensMainScreenAndSavesToken() {
        // logIn comes from AppTestBase; the assertions below read the login state it leaves
        // behind.
        AppMainActivity main = logIn(STUDENT, PASSWORD);
        assertNotNull(main);
        assertTrue(UserInfoManageUtil.isLogin());
        assertFalse(UserInfoManageUtil.getToken().isEmpty());
        // Role 0 belongs to the student account; the code-login test below expects 1 for the
        // coach.
        assertEquals(0, UserInfoManageUtil.getUserInfo().getRole());
        assertEquals(STUDENT, UserInfoManageUtil.getPhone());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        // setup() takes the activity through create, start and resume, so its views can be typed
        // into and clicked.
        LoginPsdActivity login = Robolectric.buildActivity(LoginPsdActivity.class).setup().get();
        type(login, R.id.et_login_phone, STUDENT);
        type(login, R.id.et_login_psd, "abc999");
        click(login, R.id.rl_login_submit);
        // The toast carries the message the server returned, so waiting for its exact text shows
        // the reply was handled before the checks below run.
        waitFor("error toast", () -> "账号或密码错误".equals(toastText()));
        assertFalse(login.isFinishing());
        // The loading dialog must be dismissed after the failed reply, not left showing.
        assertFalse(login.getLoading().isShowing());
        // No activity was started, so the user stays on the password screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // An empty token shows the failed attempt saved nothing.
        assertTrue(UserInfoManageUtil.getToken().isEmpty());
    }

    /** Bad phone, short password and letters-only password are each refused before any request. */
    @Test
    public void submitRulesRefuseBadInput() {
        LoginPsdActivity login = Robolectric.buildActivity(LoginPsdActivity.class).setup().get();
        // Each row is phone, password and expected toast: a 10-digit phone, a 5-character
        // password, and a 7-letter password with no digit.
        String[][] cases = {
                {"1380000000", PASSWORD, "请输入正确的手机号码"},
                {STUDENT, "abc12", "请输入6位以上密码"},
                {STUDENT, "abcdefg", "请输入6-16位数字字母组合密码"},
        };
        for (String[] c : cases) {
            type(login, R.id.et_login_phone, c[0]);
            type(login, R.id.et_login_psd, c[1]);
            click(login, R.id.rl_login_submit);
            // The toast is read straight after the click with no wait.
            assertEquals(c[2], toastText());
        }
        // The phone is saved just before the request goes out: none went out.
        assertEquals("", UserInfoManageUtil.getPhone());
        assertFalse(login.isFinishing());
    }

    @Test
    public void codeLoginWithIssuedCode() {
        LoginPsdActivity psd = Robolectric.buildActivity(LoginPsdActivity.class).setup().get();
        click(psd, R.id.tv_login_codeLogin);
        // startedActivity picks up the code-login screen that the click launched.
        LoginActivity login = startedActivity(LoginActivity.class);
        type(login, R.id.et_loginCode_phone, COACH);
        click(login, R.id.rl_loginCode_getCode);
        // The get-code label ends with "s" once its countdown runs, which the test takes as the
        // sign that the code request went through.
        waitFor("countdown", () -> login.<TextView>findViewById(R.id.tv_loginCode_code).getText().toString().endsWith("s"));
        // BackendStub.lastCode gives the code issued for the number, so no SMS is needed.
        String code = BackendStub.lastCode(COACH);
        assertNotNull(code);
        type(login, R.id.et_loginCode_code, code);
        click(login, R.id.rl_loginCode_submit);
        // The code screen finishing marks a completed login, and the main screen must be the next
        // activity started.
        waitFor("login", login::isFinishing);
        startedActivity(AppMainActivity.class);
        // Role 1 is the coach account.
        assertEquals(1, UserInfoManageUtil.getUserInfo().getRole());
        assertFalse(UserInfoManageUtil.getToken().isEmpty());
    }

    @Test
    public void resetPasswordWithCodeThenLogInWithNewOne() {
        LoginPsdActivity psd = Robolectric.buildActivity(LoginPsdActivity.class).setup().get();
        click(psd, R.id.tv_login_forgetPsd);
        PhoneRegisterActivity reset = startedActivity(PhoneRegisterActivity.class);
        // The forgot-password link opens PhoneRegisterActivity with type 1; MainTest shows that
        // change-password opens it with type 2.
        assertEquals(1, reset.getIntent().getIntExtra("type", 0));
        type(reset, R.id.et_arP_phoneNum, STUDENT);
        click(reset, R.id.tv_arP_getCode);
        // Here the issued code itself is awaited, not a countdown label.
        waitFor("code", () -> BackendStub.lastCode(STUDENT) != null);
        type(reset, R.id.et_arP_code, BackendStub.lastCode(STUDENT));
        // The new password is six characters that mix letters and digits.
        type(reset, R.id.et_arP_passWord, "xyz789");
        click(reset, R.id.tv_arP_complete);
        waitFor("password set", reset::isFinishing);

        // Logging in with the new password shows the reset reached the backend.
        assertNotNull(logIn(STUDENT, "xyz789"));
    }

    @Test
    public void termsLinkOpensTermsPage() {
        LoginPsdActivity psd = Robolectric.buildActivity(LoginPsdActivity.class).setup().get();
        click(psd, R.id.tv_login_xy);
        WebDetailActivity web = startedActivity(WebDetailActivity.class);
        Intent intent = web.getIntent();
        // The expected URL is the basketball.h5Url system property plus the terms path, passed in
        // the INTENT_KEY_WEB_URL extra.
        assertEquals(System.getProperty("basketball.h5Url") + "/#/severClause", intent.getStringExtra("INTENT_KEY_WEB_URL"));
    }
}
