/*
 * Exercises a coach's roll call against the backend that BackendStub serves. It covers calling a
 * signed-in student present, signing in for a student who has not, refusing that before the
 * class's window opens, and switching class through the popup. Data is seeded by posting to the
 * train endpoints with a student or coach token, and then the coach opens the roll call from Home.
 * Helpers find popup entries and grid rows by their text, lay out the grid by hand so its rows
 * exist as children, and answer the confirm dialog. Each outcome is checked both on screen and by
 * asking the backend for the record.
 */
package cc.vv.basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import cc.vv.basketball.activity.AppMainActivity;
import cc.vv.basketball.home.activity.TheRollCallActivity;

/** Issue 8: a coach's roll call against the backend stand-in. */
public class RollCallTest extends AppTestBase {
    /**
     * ISO weekday, 1 for Monday through 7 for Sunday; seeded class ids are "live" plus this
     * number, so live3 on a Wednesday.
     */
    private static final int TODAY = LocalDate.now().getDayOfWeek().getValue();

    @Test
    public void signedInStudentIsCalledPresent() {
        // 王小明 signs in from the student's app (as SignInActivity sends it)
        post(token(STUDENT), "/api/train/signIn",
                "{\"classId\":\"live" + TODAY + "\",\"section\":\"3\",\"studentId\":\"s1\",\"isotherSign\":0,\"courseId\":\"c1\"}");

        // The student's sign-in above is posted before the coach opens the screen, so it shows in
        // the first load.
        TheRollCallActivity roll = openRollCall();
        showClass(roll, "A");
        View row = row(roll, "王小明");
        // A visible sign time marks a row whose student has signed in.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_itrC_signTime).getVisibility());
        row.performClick();
        // Tapping a signed-in row asks to confirm presence, not to sign in on the student's
        // behalf.
        confirm("确定王小明在场吗?");
        waitFor("called", () -> "已点名".equals(text(row(roll, "王小明"), R.id.tv_itrC_signData)));
        // State 2 is what the record holds after the call; the next test expects 1 after a proxy
        // sign-in alone.
        assertEquals(2, record("s1", "3").get("state").getAsInt());
    }

    @Test
    public void proxySignInForStudentNotSignedIn() {
        TheRollCallActivity roll = openRollCall();
        showClass(roll, "A");
        // An unsigned row shows the not-signed label, and tapping it leads to the proxy sign-in
        // question.
        assertEquals("未签到", text(row(roll, "刘小刚"), R.id.tv_itrC_signData));
        row(roll, "刘小刚").performClick();
        confirm("确定要帮刘小刚代签到吗?");
        waitFor("signed in", () -> row(roll, "刘小刚").findViewById(R.id.tv_itrC_signTime).getVisibility() == View.VISIBLE);
        JsonObject record = record("s2", "1");
        assertEquals(1, record.get("state").getAsInt());
        // isotherSign 1 marks a sign-in made by someone other than the student.
        assertEquals(1, record.get("isotherSign").getAsInt());
        assertEquals("live" + TODAY, record.get("classId").getAsString());

        // a class that starts in 90 minutes: no proxy sign-in yet
        showClass(roll, "B");
        // In class B the confirm dialog still comes first; the refusal by time arrives only after
        // confirming.
        row(roll, "王小明").performClick();
        confirm("确定要帮王小明代签到吗?");
        waitFor("refused", () -> "上课前半小时开始签到哦".equals(toastText()));
        // No record exists for s1 in section 3, so the refused attempt saved nothing.
        assertEquals(0, post(token(STUDENT), "/api/train/getRecord", "{\"studentId\":\"s1\",\"section\":\"3\"}")
                .getAsJsonArray("data").size());
    }

    @Test
    public void anotherClassPickedFromThePopupShowsItsStudents() {
        post(token(STUDENT), "/api/train/signIn",
                "{\"classId\":\"live" + TODAY + "\",\"section\":\"3\",\"studentId\":\"s1\",\"isotherSign\":0,\"courseId\":\"c1\"}");
        TheRollCallActivity roll = openRollCall();
        showClass(roll, "A");
        // Class A lists two students in this setup.
        assertEquals(2, list(roll).getAdapter().getItemCount());

        // Tapping the class title opens the popup and selects the up/down arrow.
        click(roll, R.id.tv_atcR_userName);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(roll.findViewById(R.id.iv_atcR_upAndDown).isSelected());
        ListView entries = popup.getContentView().findViewById(R.id.ll_pm_chooseShow);
        int later = entry(entries, "B");
        // The entry's title is read from a view built through the adapter, so it does not depend
        // on how the list is laid out.
        String title = ((TextView) entries.getAdapter().getView(later, null, entries).findViewById(R.id.tv_icdD_itemStr)).getText().toString();
        // performItemClick is given a null view, so the item listener works from the position and
        // id alone.
        entries.performItemClick(null, later, later);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(popup.isShowing());
        assertFalse(roll.findViewById(R.id.iv_atcR_upAndDown).isSelected());
        // The title shown afterwards is the picked entry's text.
        assertEquals(title, text(roll.getWindow().getDecorView(), R.id.tv_atcR_userName));
        // 王小明 signed in to the other class, so only 刘小刚 is still to come here
        assertEquals(1, list(roll).getAdapter().getItemCount());
        assertEquals("未签到", text(row(roll, "刘小刚"), R.id.tv_itrC_signData));
    }

    // ------------------------------------------------ helpers ------------------------------------------------

    /** Logs the coach in and opens the roll call from Home, as the coach does, once the day's classes are shown. */
    private static TheRollCallActivity openRollCall() {
        AppMainActivity main = logIn(COACH, PASSWORD);
        click(main, R.id.ll_fm_homeQd);
        TheRollCallActivity roll = startedActivity(TheRollCallActivity.class);
        // A non-empty list shows that the day's students have loaded.
        waitFor("students", () -> list(roll).getAdapter().getItemCount() > 0);
        return roll;
    }

    /** Shows the class through the popup unless it is shown already. */
    private static void showClass(TheRollCallActivity roll, String className) {
        // The title ends with the class name once that class is shown, so a repeat call for it
        // opens no popup.
        if (text(roll.getWindow().getDecorView(), R.id.tv_atcR_userName).endsWith(className)) return;
        click(roll, R.id.tv_atcR_userName);
        ListView entries = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_pm_chooseShow);
        int i = entry(entries, className);
        entries.performItemClick(null, i, i);
        shadowOf(Looper.getMainLooper()).idle();
        // The title is awaited because loading the class can finish after the looper has drained.
        waitFor(className, () -> text(roll.getWindow().getDecorView(), R.id.tv_atcR_userName).endsWith(className));
    }

    /**
     * Builds each entry's view from the adapter and returns the first one whose text ends with the
     * class name; it throws if none matches.
     */
    private static int entry(ListView entries, String className) {
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            View v = entries.getAdapter().getView(i, null, entries);
            if (text(v, R.id.tv_icdD_itemStr).endsWith(className)) return i;
        }
        throw new AssertionError("no popup entry for " + className);
    }

    private static RecyclerView list(Activity roll) {
        // The roll call's student grid.
        return roll.findViewById(R.id.rv_atcR_listData);
    }

    /** The student's row as laid out in the grid. */
    private static View row(Activity roll, String name) {
        RecyclerView list = list(roll);
        // The grid is measured 720 wide and at most 1280 high and laid out again on each call, so
        // its children exist and reflect the adapter's latest data.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Rows are matched on the student's name text.
            if (name.equals(text(child, R.id.tv_itrC_signMuLu))) return child;
        }
        throw new AssertionError("no row for " + name);
    }

    /** Answers the app's confirm dialog with "是的". */
    private static void confirm(String question) {
        // The most recent dialog must be showing and must ask exactly the expected question before
        // it is confirmed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(question, text(dialog.getWindow().getDecorView(), R.id.tv_djcc_content));
        dialog.findViewById(R.id.tv_djcc_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The stand-in asked directly, as the student's app asks it.

    private static JsonObject record(String studentId, String section) {
        // Asked with the coach's token for one student and section, and exactly one record must
        // come back.
        JsonObject reply = post(token(COACH), "/api/train/getRecord", "{\"studentId\":\"" + studentId + "\",\"section\":\"" + section + "\"}");
        assertEquals(1, reply.getAsJsonArray("data").size());
        return reply.getAsJsonArray("data").get(0).getAsJsonObject();
    }
}
