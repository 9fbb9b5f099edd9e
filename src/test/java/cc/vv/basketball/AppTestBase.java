package cc.vv.basketball;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cc.vv.baselibrary.util.AppManager;
import cc.vv.baselibrary.util.MD5;
import cc.vv.basketball.activity.AppMainActivity;
import cc.vv.basketball.activity.LoginPsdActivity;
import cc.vv.stub.BackendStub;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.greenrobot.eventbus.EventBus;

/**
 * Runs the app as Android does (the manifest's Application, then activities started from intents) against the
 * backend stand-in, started on localhost and reset to its seed before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** Seeded accounts (stubs/server/seed.json); every password is "abc123". */
    protected static final String STUDENT = "13800000001";
    protected static final String COACH = "13900000001";
    protected static final String PASSWORD = "abc123";

    @Before
    public void startBackend() throws Exception {
        int port = BackendStub.start(0);
        BackendStub.reset();
        System.setProperty("basketball.baseUrl", "http://127.0.0.1:" + port);
        System.setProperty("basketball.h5Url", "http://127.0.0.1:" + port + "/h5");
        // Screens of earlier tests in this JVM are never destroyed: they stay on the app's static AppManager and
        // EventBus and would take this test's HTTP answers.
        AppManager.getInstance().finishAllActivity();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * The X5 web view SDK saves its settings from its own thread after each start. A test that ends first leaves
     * that write on a looper Robolectric resets, and the next start then waits for it for ever: let it finish.
     */
    @After
    public void letX5SaveItsSettings() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread && "TbsHandlerThread".equals(thread.getName())) {
                CountDownLatch done = new CountDownLatch(1);
                new Handler(((HandlerThread) thread).getLooper()).post(done::countDown);
                done.await(10, TimeUnit.SECONDS);
            }
        }
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive from OkHttp's threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app started, created and shown as Android would. */
    protected static <T extends Activity> T startedActivity(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started, expected " + type.getSimpleName());
        if (!type.getName().equals(intent.getComponent().getClassName()))
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", expected " + type.getName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A bare activity, as a caller or host of a library screen or control. */
    protected static Activity plainActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the password screen, as a user does, and returns the main screen it opens. */
    protected static AppMainActivity logIn(String account, String password) {
        LoginPsdActivity login = Robolectric.buildActivity(LoginPsdActivity.class).setup().get();
        type(login, R.id.et_login_phone, account);
        type(login, R.id.et_login_psd, password);
        click(login, R.id.rl_login_submit);
        waitFor("login", login::isFinishing);
        AppMainActivity main = startedActivity(AppMainActivity.class);
        // The seed offers an update: its dialog comes with the check's answer, so let it show now, not on top of a later dialog.
        waitFor("update offer", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dua_content) != null);
        return main;
    }

    /** The text of the latest toast: LKToastUtil shows it in its own view, so the toast's own text stays empty. */
    protected static String toastText() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : text(toast.getView(), R.id.tv_toastMsg);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static final OkHttpClient HTTP = new OkHttpClient();

    /** Asks the stand-in directly, as another user's app would, and expects status 200. */
    protected static JsonObject post(String token, String path, String json) {
        Request.Builder request = new Request.Builder().url(System.getProperty("basketball.baseUrl") + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json));
        if (token != null) request.header("accessToken", token);
        try (Response response = HTTP.newCall(request.build()).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (reply.get("statusCode").getAsInt() != 200) throw new AssertionError(reply.toString());
            return reply;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs the account in on the stand-in and returns the login's data (user, token, head URL). */
    protected static JsonObject loginData(String account) {
        return post(null, "/api/train/login-pwd", "{\"account\":\"" + account + "\",\"password\":\"" + MD5.md5(PASSWORD) + "\"}")
                .getAsJsonObject("data");
    }

    protected static String token(String account) {
        return loginData(account).getAsJsonObject("mvpToken").get("accesstoken").getAsString();
    }
}
