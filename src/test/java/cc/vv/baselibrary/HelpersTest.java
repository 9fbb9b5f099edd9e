/*
 * Robolectric tests that pin the output of the text, time, input-filter, conversion and timer
 * helpers for fixed inputs. Each test calls one or two helpers, usually with one accepted input
 * and one that must be refused or left unchanged. Results are compared against literal expected
 * values.
 */
package cc.vv.baselibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import cc.vv.baselibrary.bean.PublicViewHolder;
import cc.vv.baselibrary.location.FileUploadResponseObj;
import cc.vv.baselibrary.util.BCObjectProcessingUtil;
import cc.vv.baselibrary.util.BaseResourceUtil;
import cc.vv.baselibrary.util.BaseCountDownTimer;
import cc.vv.baselibrary.util.BaseTimeFunctionKt;
import cc.vv.baselibrary.util.LKStrUtils;
import cc.vv.baselibrary.util.LKTimeUtil;
import cc.vv.baselibrary.util.MD5;
import cc.vv.baselibrary.util.SingleClickUtil;
import cc.vv.baselibrary.util.StringProcessingUtil;
import cc.vv.baselibrary.util.UserInfoManageUtil;
import cc.vv.baselibrary.util.remind.EditTextInputRuleUtil;
import cc.vv.baselibrary.util.session.MessageRemindContentUtil;

/** Issue 16, job 18: the text and time helpers, each with what it computes and one input it checks for. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void inputRulesKeepLettersAndDigitsAndRefuseEmoji() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText password = new EditText(activity);
        // With a limit of 6, the filter is expected to drop "_" and "!", leaving "ab12cd9", and
        // then cut that to "ab12cd".
        password.setFilters(EditTextInputRuleUtil.getInstance().setPasswordEditTextFilter(6));
        password.setText("ab_12!cd9");
        assertEquals("ab12cd", password.getText().toString());

        EditText name = new EditText(activity);
        name.setFilters(EditTextInputRuleUtil.setEditTextEmojiFilter(10));
        // The text ends in an emoji written as a surrogate pair. The filter is expected to refuse
        // the whole input, leaving an empty field, rather than strip only the emoji.
        name.setText("hi\uD83D\uDE00");
        assertEquals("", name.getText().toString());
        assertEquals("篮球a1", EditTextInputRuleUtil.InputNumAndLetterAndChinese("篮球a1"));
    }

    @Test
    public void singleClickRefusesASecondTapWithinASecond() {
        SingleClickUtil click = new SingleClickUtil();
        // The first call returns true and the immediate second call false; both run well inside
        // one second.
        assertTrue(click.isNotFastClick());
        assertFalse(click.isNotFastClick());
    }

    @Test
    public void strUtilsCutMoneyAndIndexLetter() {
        // Digits are cut, not rounded: 12.3456 gives 12.34 and 0.0001 gives 0.00. A large double
        // keeps two decimals with no exponent form.
        assertEquals("12.34", LKStrUtils.cutOutDoubleMoney("12.3456"));
        assertEquals("12345678.90", LKStrUtils.cutOutDoubleMoney(12345678.9));
        assertEquals("0.00", LKStrUtils.cutOutDoubleMoney(0.0001));
        // The leading space is skipped and the lower-case first letter comes back upper-case. Text
        // starting with a non-Latin character gives "#".
        assertEquals("B", LKStrUtils.getInstance().getAlpha(" bob"));
        assertEquals("#", LKStrUtils.getInstance().getAlpha("张三"));
    }

    @Test
    public void stringProcessingMasksOnlyMobileNumbers() {
        // An 11-digit number has its middle four digits masked; a 5-digit string comes back
        // unchanged.
        assertEquals("138****5678", StringProcessingUtil.setNumFormat("13812345678"));
        assertEquals("12345", StringProcessingUtil.setNumFormat("12345"));
    }

    @Test
    public void imgUrlsSkipAnImageWithoutAQuotedSrc() {
        // Only the double-quoted src is expected in the result; the single-quoted image is left
        // out.
        assertEquals(List.of("a.png"), StringProcessingUtil.getImgUrls("<img src=\"a.png\"><p><img src='b.png'></p>"));
    }

    @Test
    public void savedPasswordIsNotPlainText() {
        UserInfoManageUtil.savePassword("abc123");
        // The stored value read back must equal the MD5 of the password, not the password itself.
        assertEquals(MD5.md5("abc123"), UserInfoManageUtil.getPassWord());
    }

    @Test
    public void uploadReplyWithItsImageSerializes() throws Exception {
        FileUploadResponseObj reply = new FileUploadResponseObj();
        reply.data = new FileUploadResponseObj.DataBean();
        reply.data.url = "a.png";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The round trip through Java serialization needs both the reply and its nested data bean
        // to be serializable.
        new ObjectOutputStream(bytes).writeObject(reply);
        Object back = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("a.png", ((FileUploadResponseObj) back).data.url);
    }

    /** A holder whose field names a view that the layout lacks. */
    public static class Holder extends PublicViewHolder {
        /**
         * Named after a view id that the holder's layout does not contain.
         */
        View tv_dua_content;
    }

    @Test
    public void holderFieldWithoutItsViewStaysEmpty() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Holder holder = new Holder();
        // The helper is called twice: once with the activity and once with an empty FrameLayout as
        // the root. Neither has a view for the field, so the field must stay null.
        BaseResourceUtil.getInstance().initViewHolderResource(activity, holder, id -> { });
        BaseResourceUtil.getInstance().initViewHolderResource(activity, new FrameLayout(activity), holder, id -> { });
        assertNull(holder.tv_dua_content);
    }

    @Test
    public void objectConversionCastsOrGivesNull() {
        assertEquals("a", BCObjectProcessingUtil.objMandatoryConversionClass("a", String.class));
        // 1 is an Integer, not a String, so the result is null rather than a ClassCastException.
        assertNull(BCObjectProcessingUtil.objMandatoryConversionClass(1, String.class));
    }

    @Test
    public void dateGivesItsDayString() {
        // GregorianCalendar counts months from 0, so month 2 is March.
        assertEquals("2024-03-07", BaseTimeFunctionKt.getTimeString(new GregorianCalendar(2024, 2, 7).getTime()));
    }

    @Test
    public void countDownTimerTakesSecondsAndFinishes() {
        List<Long> ticks = new ArrayList<>();
        boolean[] finished = {false};
        // The timer is given 2 seconds with a 1 second step. The first tick is expected as 2000,
        // so the seconds must come back as milliseconds.
        new BaseCountDownTimer(2, 1, new BaseCountDownTimer.CountDownTimerInterface() {
            @Override
            public void onFinish() {
                finished[0] = true;
            }

            @Override
            public void onTick(long millisUntilFinished) {
                ticks.add(millisUntilFinished);
            }
        }).start();
        // Idling 3 seconds of looper time covers every tick and the finish call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2000L, (long) ticks.get(0));
        assertTrue(finished[0]);
    }

    @Test
    public void timeUtilFormatsAnOldMessageAndRefusesBadText() {
        LKTimeUtil time = LKTimeUtil.getInstance();
        // Parsing and formatting round-trip at minute precision. Text that cannot be parsed gives
        // 0.
        assertEquals("2020-03-07 10:05", time.formatTimeA(time.getLongTime("2020-03-07 10:05", "yyyy-MM-dd HH:mm")));
        assertEquals(0L, time.getLongTime("no date", "yyyy-MM-dd HH:mm"));
    }

    @Test
    public void remindTextNamesThePerson() {
        // getNoticeUnReminderHint returns a format string with one %s, which takes the person's
        // name.
        assertEquals("@张三 温馨提醒：请您及时查看班级通知",
                String.format(MessageRemindContentUtil.INSTANCE.getNoticeUnReminderHint(), "张三"));
    }
}
