/*
 * Checks the main screen reached after login. It covers the three tabs and pressing Back twice to
 * leave, the Home entry chosen by role, and setting the avatar from the album through a crop and
 * an upload. It also covers the settings screen with change-password and log-out, and the session
 * ending when the server refuses the token. Tests log in through AppTestBase, switch tabs through
 * the FragmentTabHost, and drain the main looper with idle() after steps that post work.
 * Activities started for a result are answered by hand through ShadowActivity, playing the album
 * and crop apps. The upload is then confirmed in local preferences, on the backend's login reply,
 * and by fetching the file.
 */
package cc.vv.basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import cc.vv.baselibrary.global.UserInfoSharePreKey;
import cc.vv.baselibrary.util.LKPrefUtil;
import cc.vv.baselibrary.util.UserInfoManageUtil;
import cc.vv.baselibrary.view.imgselector.ImageSelector;
import cc.vv.baselibrary.view.imgselector.album.AlbumActivity;
import cc.vv.basketball.activity.AppMainActivity;
import cc.vv.basketball.activity.LoginPsdActivity;
import cc.vv.basketball.activity.PhoneRegisterActivity;
import cc.vv.basketball.find.fragment.FindFragment;
import cc.vv.basketball.home.activity.SignInActivity;
import cc.vv.basketball.home.activity.TheRollCallActivity;
import cc.vv.basketball.home.fragment.HomeFragment;
import cc.vv.basketball.mine.activity.SettingActivity;
import cc.vv.basketball.mine.fragment.MineFragment;
import cc.vv.stub.BackendStub;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Issue 6: the main screen and its tabs, Home, the avatar on Mine, Settings and log-out. */
public class MainTest extends AppTestBase {

    /**
     * The body is empty, so nothing extra runs before each test.
     */
    @Before
    public void dropEarlierScreens() throws Exception {
    }

    /** Three tabs, each showing its fragment; Back once warns, twice within 2 s leaves. */
    @Test
    public void tabsSwitchFragmentsAndBackTwiceLeaves() {
        AppMainActivity main = logIn(STUDENT, PASSWORD);
        // Robolectric's TabHost shadow keeps the tabs as specs and adds no tab views: switch through the host.
        FragmentTabHost host = main.findViewById(R.id.ft_btha_tabhost);
        // Fragment classes and tab tags are paired by index: the tag names[i] must hold an
        // instance of fragments[i].
        Class<?>[] fragments = {HomeFragment.class, FindFragment.class, MineFragment.class};
        String[] names = {"应用", "发现", "我的"};
        for (int i = 0; i < 3; i++) {
            // The spec is looked up by its tag, and its indicator view must show that same label.
            ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(host).getSpecByTag(names[i]));
            assertEquals(names[i], ((TextView) spec.getIndicatorAsView().findViewById(R.id.tv_thbcl_text)).getText().toString());
            // Calling idle() after setCurrentTab lets the fragment transaction commit before the
            // fragment is looked up.
            host.setCurrentTab(i);
            idle();
            Fragment shown = fragment(main, names[i]);
            assertTrue(fragments[i].isInstance(shown));
            assertTrue(shown.isVisible());
        }
        // After the loop ends on the last tab, the first tab's fragment is hidden.
        assertFalse(fragment(main, names[0]).isVisible());

        // The first Back only shows the warning toast, and the activity stays.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals("再按一次退出程序", toastText());
        assertFalse(main.isFinishing());
        // A second Back comes right after, with no idle in between, so it falls well inside the 2
        // s window and finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /** The Home tap opens sign-in for a student (role 0) and the roll call for a coach (role 1). */
    @Test
    public void homeTapOpensScreenOfRole() throws Exception {
        AppMainActivity student = logIn(STUDENT, PASSWORD);
        // The same view id opens a different screen for each role; the class is read from the
        // intent the click recorded.
        click(student, R.id.ll_fm_homeQd);
        assertEquals(SignInActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A second logIn in the same test switches to the coach, and the coach's main screen is
        // clicked.
        AppMainActivity coach = logIn(COACH, PASSWORD);
        click(coach, R.id.ll_fm_homeQd);
        assertEquals(TheRollCallActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Album pick → system crop (played here) → upload → head URL saved locally and on the stand-in. */
    @Test
    public void avatarFromAlbumPickIsUploadedAndSaved() throws Exception {
        // Camera and storage permissions are granted to the application before the avatar is
        // tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppMainActivity main = logIn(STUDENT, PASSWORD);
        ShadowActivity shadow = shadowOf(main);
        ((FragmentTabHost) main.findViewById(R.id.ft_btha_tabhost)).setCurrentTab(2);
        idle();
        click(main, R.id.liv_fm_headImg);

        // the one-time consent dialog
        Dialog consent = ShadowDialog.getLatestDialog();
        assertEquals("是否允许访问你的相册?", ((TextView) consent.findViewById(R.id.tv_djcc_content)).getText().toString());
        consent.findViewById(R.id.tv_djcc_confirm).performClick();
        idle();
        // The consent answer is stored under the preference key imagTag.
        assertTrue(LKPrefUtil.getBoolean("imagTag", false));

        // the album answers with the picked image
        ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        // Only the low 16 bits are compared, because the support library puts a fragment's index
        // in the upper bits when a fragment starts the request.
        assertEquals(ImageSelector.REQUEST_CODE, album.requestCode & 0xffff);
        File picked = new File(main.getCacheDir(), "picked.jpg");
        writeImage(picked, Color.RED);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picked.getAbsolutePath());
        // The album's reply is played back with the picked file's path in the selected_result
        // string list.
        shadow.receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected_result", paths));
        idle();

        // the system crop app: writes the cropped image where it was asked to
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // 110 is the crop's request code, masked the same way as the album's.
        assertEquals(110, crop.requestCode & 0xffff);
        assertEquals(Uri.fromFile(picked), crop.intent.getData());
        // The crop intent names its target file in the output extra, and the test writes a blue
        // image there, as a crop app would.
        Uri output = crop.intent.getParcelableExtra("output");
        writeImage(new File(output.getPath()), Color.BLUE);
        // No idle follows here; the upload is awaited below instead.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(output));

        String base = System.getProperty("basketball.baseUrl");
        // The upload counts as done once the saved head URL points under the base URL's /files/
        // path.
        waitFor("head uploaded", () -> LKPrefUtil.getString(UserInfoSharePreKey.USER_HEAD_IMG, "").startsWith(base + "/files/"));
        String head = LKPrefUtil.getString(UserInfoSharePreKey.USER_HEAD_IMG, "");
        // The saved URL must then equal the faceUrl that a fresh login on the backend returns for
        // the account.
        waitFor("head saved on the server", () -> head.equals(faceUrlOnServer(STUDENT)));
        // A plain OkHttp GET confirms the file is served with status 200 and a non-empty body.
        try (Response file = new OkHttpClient().newCall(new Request.Builder().url(head).build()).execute()) {
            assertEquals(200, file.code());
            assertTrue(file.body().bytes().length > 0);
        }
    }

    /** Settings shows the phone and opens change-password (type 2); log-out clears the login and opens login. */
    @Test
    public void settingsChangePasswordAndLogOut() {
        AppMainActivity main = logIn(COACH, PASSWORD);
        ((FragmentTabHost) main.findViewById(R.id.ft_btha_tabhost)).setCurrentTab(2);
        idle();
        click(main, R.id.rl_fm_setting);
        SettingActivity settings = startedActivity(SettingActivity.class);
        // The settings screen shows the logged-in phone number.
        assertEquals(COACH, ((TextView) settings.findViewById(R.id.tv_set_tel)).getText().toString());

        click(settings, R.id.rl_set_changePsd);
        PhoneRegisterActivity change = startedActivity(PhoneRegisterActivity.class);
        // Change-password reuses PhoneRegisterActivity with type 2 and passes the phone in the
        // extras.
        assertEquals(2, change.getIntent().getIntExtra("type", 0));
        assertEquals(COACH, change.getIntent().getStringExtra("phone"));

        // Log-out is clicked on the settings screen, which is still live after change-password was
        // started from it.
        click(settings, R.id.rl_set_exit);
        // The confirm dialog's OK is clicked, and the looper is drained so the log-out runs.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_djcc_confirm).performClick();
        idle();
        assertTrue(settings.isFinishing());
        // One log-out finishes both the settings and the main screen, clears the token, and opens
        // the password login.
        assertTrue(main.isFinishing());
        assertFalse(UserInfoManageUtil.isLogin());
        assertEquals("", UserInfoManageUtil.getToken());
        startedActivity(LoginPsdActivity.class);
    }

    /** A token the server no longer accepts (200001) ends the session: login cleared, the login screen opened. */
    @Test
    public void refusedTokenLeadsBackToLogin() throws Exception {
        AppMainActivity main = logIn(STUDENT, PASSWORD);
        // Resetting BackendStub is how the test makes the server refuse the token the app still
        // holds.
        BackendStub.reset();
        click(main, R.id.ll_fm_homeQd);
        SignInActivity signIn = startedActivity(SignInActivity.class);
        // The sign-in screen's request is refused, and the screen finishes along with the main
        // screen.
        waitFor("logged out", signIn::isFinishing);
        assertEquals("登录信息已失效，请重新登录", toastText());
        assertTrue(main.isFinishing());
        assertFalse(UserInfoManageUtil.isLogin());
        assertEquals("", UserInfoManageUtil.getToken());
        startedActivity(LoginPsdActivity.class);
    }

    /** The head URL the stand-in holds for the account, as a new login returns it. */
    private static String faceUrlOnServer(String account) {
        // loginData returns the data object of a new login for the account; its faceUrl may be
        // JSON null, which maps to null here.
        JsonObject data = loginData(account);
        return data.get("faceUrl").isJsonNull() ? null : data.get("faceUrl").getAsString();
    }

    /**
     * Writes a 200 by 200 image of one solid colour as a JPEG at quality 90, creating the parent
     * folders first.
     */
    private static void writeImage(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Fragments are looked up by their tab label, and the lookup fails with the tag as the message
     * when no fragment carries it.
     */
    private static Fragment fragment(AppMainActivity main, String tag) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        return fragment;
    }

    /**
     * Takes the next intent the application recorded as started, failing if there is none; each
     * call consumes one.
     */
    private static Intent nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /**
     * Runs the tasks queued on the main looper, such as work posted by clicks and fragment
     * transactions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
