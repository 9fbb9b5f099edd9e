/*
 * Covers a student's sign-in screen against the backend that BackendStub serves. It covers picking
 * today's class and signing in, rating the coaches after a roll call, and opening a past record's
 * details. It also covers a clock reply that arrives after the screen is left, refusals outside a
 * class's window, and the changed-course prompt. Tests log in and open the screen from Home, then
 * choose a class through SelectShiftActivity, whose result 100 is handed back by hand. Some tests
 * seed records first by posting to the train endpoints with the coach's token. Outcomes are read
 * from the screen's views and confirmed by asking the backend for student s1's record.
 */
package cc.vv.basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;

import cc.vv.basketball.activity.AppMainActivity;
import cc.vv.basketball.home.activity.EvaluateActivity;
import cc.vv.basketball.home.activity.SelectShiftActivity;
import cc.vv.basketball.home.activity.SignInActivity;
import cc.vv.basketball.home.activity.SignInDetailActivity;
import cc.vv.stub.BackendStub;

/** Issue 7: a student's classes (sign in, choose a class, details, rating) against the backend stand-in. */
public class SignInTest extends AppTestBase {
    /**
     * Weekday labels indexed by ISO weekday minus one; they must match the label in each row of
     * the class list.
     */
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /**
     * ISO weekday of the run, 1 to 7; seeded class ids are "live" plus this number.
     */
    private static final int TODAY = LocalDate.now().getDayOfWeek().getValue();

    @Test
    public void chooseTodaysClassAndSignIn() {
        SignInActivity signIn = openSignIn();
        // Before a class is chosen, the button reads the choose-a-class prompt, and afterwards the
        // sign-in label.
        assertEquals("请选择班次", text(signIn, R.id.iv_asi_chooseBc));
        chooseClass(signIn, "A", TODAY);
        assertEquals("上课签到", text(signIn, R.id.iv_asi_chooseBc));
        // Both coach names are shown together, separated by three spaces.
        assertEquals("李强   赵磊", text(signIn, R.id.tv_asi_coachName));

        click(signIn, R.id.rl_asi_clickSign);
        waitFor("signed in", () -> "签到成功".equals(text(signIn, R.id.iv_asi_chooseBc)));
        assertEquals("A", text(signIn, R.id.tv_asi_chooseState));
        // Section 3 holds today's class; state 1 is a sign-in that has not been called yet.
        JsonObject record = record(STUDENT, "3");
        assertEquals(1, record.get("state").getAsInt());
        assertEquals("live" + TODAY, record.get("classId").getAsString());
    }

    @Test
    public void afterRollCallStudentRatesCoachesAndCanChooseAgain() {
        String coach = token(COACH);
        // The coach signs s1 in (isotherSign 1) and then calls the roll, which leaves the record
        // waiting for a rating.
        post(coach, "/api/train/signIn", "{\"classId\":\"live" + TODAY + "\",\"section\":\"3\",\"studentId\":\"s1\",\"isotherSign\":1,\"courseId\":\"\"}");
        post(coach, "/api/train/calling", "{\"classId\":\"live" + TODAY + "\",\"section\":\"3\",\"studentId\":\"s1\"}");

        SignInActivity signIn = openSignIn();
        // With the record waiting for a rating, the button shows the to-rate label, and tapping it
        // opens EvaluateActivity.
        assertEquals("待评价", text(signIn, R.id.iv_asi_chooseBc));
        click(signIn, R.id.rl_asi_clickSign);
        EvaluateActivity evaluate = startedActivity(EvaluateActivity.class);
        assertEquals("李强", text(evaluate, R.id.tv_avpL_evaluateCoachName));
        assertEquals("赵磊", text(evaluate, R.id.tv_avpL_zhuLiName));
        // Nine stars are clicked; iv_lpo_starFive is skipped.
        for (int id : new int[]{R.id.iv_lpo_starOne, R.id.iv_lpo_starTwo, R.id.iv_lpo_starThree, R.id.iv_lpo_starFour,
                R.id.iv_lpo_starSix, R.id.iv_lpo_starSeven, R.id.iv_lpo_starEight, R.id.iv_lpo_starNine, R.id.iv_lpo_starTen})
            click(evaluate, id);
        // Submitting with no suggestion is refused with a toast, and the screen stays.
        click(evaluate, R.id.tv_avpL_submit);
        assertEquals("请输入对主教练或我们的建议", toastText());
        assertFalse(evaluate.isFinishing());

        type(evaluate, R.id.et_agvE_inputCoachSuggest, "多练防守");
        click(evaluate, R.id.tv_avpL_submit);
        waitFor("rating sent", evaluate::isFinishing);
        // The rating screen finishes with result 102, which the test hands back to sign-in by
        // hand.
        assertEquals(102, shadowOf(evaluate).getResultCode());
        shadowOf(signIn).receiveResult(evaluate.getIntent(), 102, null);
        // Once the rating is taken, the screen goes back to asking for a class.
        waitFor("rated", () -> "请选择班次".equals(text(signIn, R.id.iv_asi_chooseBc)));
        JsonObject record = record(STUDENT, "3");
        // State 3 marks a rated record. Stars one to five are stored in rateing as 1 or 0, so
        // skipping the fifth gives 1|1|1|1|0. Stars six to ten make rateing2 all ones.
        assertEquals(3, record.get("state").getAsInt());
        assertEquals("1|1|1|1|0", record.get("rateing").getAsString());
        assertEquals("多练防守", record.get("suggest").getAsString());
        assertEquals("1|1|1|1|1", record.get("rateing2").getAsString());
    }

    @Test
    public void tappedRecordOpensItsDetails() {
        SignInActivity signIn = openSignIn();
        RecyclerView grid = signIn.findViewById(R.id.rv_asi_listData);
        // Ten records are shown in the grid.
        assertEquals(10, grid.getAdapter().getItemCount());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The intent queue is emptied just above, so the null check below sees only what this tap
        // started.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertNull("a section still to come opens nothing",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ImageView state = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_ich_status);
        // Row 1 shows the icon_sign_state_c state icon, and tapping it opens the details.
        assertEquals(R.mipmap.icon_sign_state_c, shadowOf(state.getDrawable()).getCreatedFromResId());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        SignInDetailActivity detail = startedActivity(SignInDetailActivity.class);
        // Details load later, so the coach name is awaited before the other fields are read.
        waitFor("details", () -> "赵磊".equals(text(detail, R.id.tv_asiD_coachName)));
        assertEquals("海淀训练中心", text(detail, R.id.tv_asiD_attendClassAddress));
        assertFalse("无".equals(text(detail, R.id.tv_asiD_signInTime)));
        assertEquals("希望多练投篮", text(detail, R.id.tv_asiD_suggest));
        assertEquals("李强", text(detail, R.id.tv_asiD_coachName_zl));
        int[] stars = {R.id.iv_asiD_xinJiOne, R.id.iv_asiD_xinJiTwo, R.id.iv_asiD_xinJiThree, R.id.iv_asiD_xinJiFour, R.id.iv_asiD_xinJiFive};
        // Stars one to four are selected and the fifth is not, so the first rating reads four.
        for (int i = 0; i < 5; i++) assertEquals(i < 4, detail.findViewById(stars[i]).isSelected());
        // The tenth star, from the second rating, is selected too.
        assertTrue(detail.findViewById(R.id.iv_asiD_xinJiTen).isSelected());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_asiD_daiQd).getVisibility());

        // The signed row, bound again to a section still to come (as a recycled row is), shows no sign time.
        RecyclerView.ViewHolder row = grid.findViewHolderForAdapterPosition(1);
        // The row must show a sign time first, so the empty result below can only come from the
        // rebind.
        assertFalse(text(row.itemView, R.id.tv_ich_signTime).isEmpty());
        ((RecyclerView.Adapter) grid.getAdapter()).bindViewHolder(row, 2);
        // Sign time and sign label are joined, so one check proves both were cleared.
        assertEquals("", text(row.itemView, R.id.tv_ich_signTime) + text(row.itemView, R.id.tv_ich_signData));
    }

    @Test
    public void serverTimeAnsweredAfterLeavingStartsNoClock() {
        logIn(STUDENT, PASSWORD);
        // The controller is kept so the screen can be paused, stopped and destroyed later.
        ActivityController<SignInActivity> screen = Robolectric.buildActivity(SignInActivity.class).setup();
        SignInActivity signIn = screen.get();
        // todayWeek differs from -1 once the first server time has been handled, and the test
        // waits for that before leaving.
        waitFor("first server time", () -> !Integer.valueOf(-1).equals(ReflectionHelpers.getField(signIn, "todayWeek")));
        screen.pause().stop().destroy();
        // The time asked for the ticking clock (message 10) comes back after the user has left.
        ReflectionHelpers.setField(signIn, "serverTime", 0L);
        // Message code 10 asks for the time that drives the clock; serverTime was zeroed so the
        // reply can be seen when it lands.
        ReflectionHelpers.callInstanceMethod(signIn, "getServerTime", ReflectionHelpers.ClassParameter.from(int.class, 10));
        waitFor("server time", () -> (long) ReflectionHelpers.getField(signIn, "serverTime") != 0L);
        long answered = ReflectionHelpers.getField(signIn, "serverTime");
        // Three seconds of looper time pass, and serverTime must still hold the answered value, so
        // no clock ticked after the screen was destroyed.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(answered, (long) ReflectionHelpers.getField(signIn, "serverTime"));
    }

    @Test
    public void outsideTheClassWindowTheButtonOnlySaysSo() {
        SignInActivity signIn = openSignIn();
        // today, but it starts in 90 minutes: sign-in opens half an hour before
        chooseClass(signIn, "B", TODAY);
        click(signIn, R.id.rl_asi_clickSign);
        // Class B starts too late today, so the tap only shows the half-hour toast.
        assertEquals("上课前半小时开始签到", toastText());
        // another weekday
        int other = TODAY % 7 + 1;
        // TODAY % 7 + 1 gives the next weekday and wraps 7 to 1: on a Sunday (7) it picks Monday
        // (1).
        chooseClass(signIn, "A", other);
        // The weekday label still shows today, not the chosen class's day.
        assertEquals("星期" + "一二三四五六日".charAt(TODAY - 1), text(signIn, R.id.iv_asi_signWeek));
        click(signIn, R.id.rl_asi_clickSign);
        assertEquals("上课前半小时开始签到", toastText());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The record already in section 2 keeps state 3, and section 3 has no record, so neither
        // tap signed anything.
        assertEquals(3, record(STUDENT, "2").get("state").getAsInt());
        assertNull("nothing was signed", recordOrNull(STUDENT, "3"));
    }

    @Test
    public void changedCourseAsksToLogInAgain() {
        AppMainActivity main = logIn(STUDENT, PASSWORD);
        // changeCourse moves s1 to course c2 on the backend, which the sign-in screen then reports
        // with the changed-course prompt.
        BackendStub.changeCourse("s1", "c2");
        click(main, R.id.ll_fm_homeQd);
        SignInActivity signIn = startedActivity(SignInActivity.class);
        // wait for the prompt itself, not whichever dialog came up first
        waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dbsb_title) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("调课提示", ((TextView) dialog.findViewById(R.id.tv_dbsb_title)).getText().toString());
        assertEquals("您的课程已调整，请重新登录", ((TextView) dialog.findViewById(R.id.tv_dbsb_content)).getText().toString());

        dialog.findViewById(R.id.tv_dbsb_confirm).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Confirming closes the prompt and starts the password login with OUT_LINE set to true.
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("cc.vv.basketball.activity.LoginPsdActivity", next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("OUT_LINE", false));
    }

    // ------------------------------------------------ helpers ------------------------------------------------

    /** Logs the student in and opens sign-in from Home, as the user does, once its records are shown. */
    private static SignInActivity openSignIn() {
        AppMainActivity main = logIn(STUDENT, PASSWORD);
        click(main, R.id.ll_fm_homeQd);
        SignInActivity signIn = startedActivity(SignInActivity.class);
        RecyclerView grid = signIn.findViewById(R.id.rv_asi_listData);
        // Both the records grid and the button label must be filled before the screen counts as
        // loaded.
        waitFor("records", () -> grid.getAdapter().getItemCount() > 0 && !text(signIn, R.id.iv_asi_chooseBc).isEmpty());
        return signIn;
    }

    /** "change" → the class list → tap the class of that weekday → back to sign-in with result 100, which loads it. */
    private static void chooseClass(SignInActivity signIn, String className, int week) {
        // Once a class is chosen, the change link is visible and opens the list; before that, the
        // sign button opens it.
        boolean change = signIn.findViewById(R.id.tv_asi_upDataSign).getVisibility() == View.VISIBLE;
        click(signIn, change ? R.id.tv_asi_upDataSign : R.id.rl_asi_clickSign);
        SelectShiftActivity select = startedActivity(SelectShiftActivity.class);
        ViewGroup rows = select.findViewById(R.id.ll_lov_showAll);
        waitFor("classes", () -> rows.getChildCount() > 0);
        View slot = null;
        // Rows are scanned for the weekday's label. Within that row, each of the four status slots
        // is checked, and the slot is taken only if it is visible and its text equals the class
        // name.
        for (int i = 0; i < rows.getChildCount() && slot == null; i++) {
            View row = rows.getChildAt(i);
            if (!WEEK[week - 1].equals(((TextView) row.findViewById(R.id.tv_icb_chooseWeek)).getText().toString())) continue;
            for (int id : new int[]{R.id.tv_icb_statusOne, R.id.tv_icb_statusTwo, R.id.tv_icb_statusThree, R.id.tv_icb_statusFour}) {
                TextView t = row.findViewById(id);
                if (t.getVisibility() == View.VISIBLE && className.equals(t.getText().toString())) slot = t;
            }
        }
        if (slot == null) throw new AssertionError("no " + className + " on " + WEEK[week - 1]);
        slot.performClick();
        // Tapping a slot finishes the list at once with result 100.
        assertTrue(select.isFinishing());
        assertEquals(100, shadowOf(select).getResultCode());
        // The result and the list's result intent are delivered to sign-in by hand.
        shadowOf(signIn).receiveResult(select.getIntent(), 100, shadowOf(select).getResultIntent());
        // tv_asi_chooseState showing the class name marks the chosen class as loaded.
        waitFor("class info", () -> className.equals(text(signIn, R.id.tv_asi_chooseState)));
    }

    // The stand-in asked directly, as the coach's app and the detail screen ask it.

    private static JsonObject recordOrNull(String account, String section) {
        // The query always names student s1; the account only chooses whose token is used.
        JsonObject reply = post(token(account), "/api/train/getRecord", "{\"studentId\":\"s1\",\"section\":\"" + section + "\"}");
        // An empty data array means there is no record and yields null.
        return reply.getAsJsonArray("data").size() == 0 ? null : reply.getAsJsonArray("data").get(0).getAsJsonObject();
    }

    private static JsonObject record(String account, String section) {
        JsonObject r = recordOrNull(account, section);
        if (r == null) throw new AssertionError("no record for section " + section);
        return r;
    }
}
