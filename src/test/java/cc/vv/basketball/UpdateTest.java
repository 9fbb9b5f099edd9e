/*
 * Drives AppMainActivity's start-up version check against BackendStub. The first test expects an
 * update dialog with the offered text. It then clears the activities started so far, taps confirm,
 * and checks that the resulting VIEW intent has the package-archive type and points at a non-empty
 * basketball-2.apk. The second test runs three offers that must show no dialog. Because no dialog
 * gives it nothing to wait on, it waits for the check's success answer instead, which CheckAnswers
 * counts on the default EventBus.
 */
package cc.vv.basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cc.vv.baselibrary.http.BaseHttpResponseKey;
import cc.vv.baselibrary.http.BaseHttpResponseObj;
import cc.vv.baselibrary.util.download.response.AppVersionCheckingResponseObj;
import cc.vv.basketball.activity.AppMainActivity;
import cc.vv.stub.BackendStub;

/** AppMainActivity's update check at start: the dialog, the APK download and the installer. */
public class UpdateTest extends AppTestBase {

    @Test
    public void newerVersionMarkedYesIsOfferedDownloadedAndInstalled() throws Exception {
        Robolectric.buildActivity(AppMainActivity.class).setup();
        waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("修复已知问题，优化签到体验", text(dialog.getWindow().getDecorView(), R.id.tv_dua_content));

        // what the main screen started before (the permission request) is not the installer
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        dialog.findViewById(R.id.tv_dua_confirm).performClick();
        // The installer intent comes only after the download, so the test waits for it; peek
        // leaves the intent queued for getNextStartedActivity on the next line.
        waitFor("install intent", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The length check below holds only if the URI path names a real, written file on disk.
        File apk = new File(install.getData().getPath());
        assertEquals("basketball-2.apk", apk.getName());
        assertTrue(apk.length() > 0);
    }

    /** Counts the answers to the update check, as AppMainActivity gets them. */
    public static class CheckAnswers {
        /**
         * Volatile because onEvent may be called on a different thread from the one that reads the
         * count in waitFor.
         */
        volatile int count;

        @Subscribe
        public void onEvent(BaseHttpResponseObj event) {
            // Only successful answers that carry version data are counted, so other responses
            // posted on the bus cannot end the wait early.
            if (BaseHttpResponseKey.RESPONSE_TYPE_SUCCESS.equals(event.getResponseType())
                    && event.getData() instanceof AppVersionCheckingResponseObj) count++;
        }
    }

    @Test
    public void sameOrOlderVersionOrNoYesShowsNothing() {
        // the installed versionCode is 1 (manifest)
        String[][] offers = {{"1", "Yes"}, {"0", "Yes"}, {"2", "No"}};
        CheckAnswers answers = new CheckAnswers();
        EventBus.getDefault().register(answers);
        try {
            for (String[] offer : offers) {
                BackendStub.setVersion(offer[0], offer[1]);
                // Taken before this activity starts, so the wait needs an answer to this offer
                // rather than to an earlier one.
                int before = answers.count;
                AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
                waitFor("check answered", () -> answers.count > before);
                // Checked once the answer is in; the message names the offer, such as 2/No, that
                // showed a dialog.
                assertNull("offer " + offer[0] + "/" + offer[1], ShadowDialog.getLatestDialog());
                main.finish();
            }
        } finally {
            // Unregistered even when an assertion fails, since the default EventBus outlives this
            // test.
            EventBus.getDefault().unregister(answers);
        }
    }
}
