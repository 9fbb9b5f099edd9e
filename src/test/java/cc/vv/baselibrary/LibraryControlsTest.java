/*
 * Drives more library controls in a plain Activity and checks what they draw, lay out or send: the
 * horizontal bar chart, the calendar dialog with its hint dots, banner dots, image loading at a
 * set size, tab margins and the share dialog. Drawing is checked through Drawn, a Canvas that
 * records the rectangles and circles passed to it instead of painting, so a test can count bars
 * and dots. hint builds the nested year, month and days map the calendar takes. The share test
 * points plain HTTP at a local port and clears those properties in finally so later tests are not
 * affected.
 */
package cc.vv.baselibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import cc.vv.baselibrary.util.BTImageLoadOption;
import cc.vv.baselibrary.util.BTImageUtil;
import cc.vv.baselibrary.util.BaseTabLayoutUtil;
import cc.vv.baselibrary.view.banner.ImgBannerView;
import cc.vv.baselibrary.view.calendar.BaseCalendarViewUtil;
import cc.vv.baselibrary.view.calendar.month.MonthCalendarView;
import cc.vv.baselibrary.view.calendar.month.MonthView;
import cc.vv.baselibrary.view.columnchart.GraphView;
import cc.vv.baselibrary.view.columnchart.SingleViewHorizontal;
import cc.vv.baselibrary.view.columnchart.bean.ShowPopwinDataObj;
import cc.vv.baselibrary.view.share.BCFindWebShareDialog;
import cc.vv.basketball.AppTestBase;
import cc.vv.lkimagecomponent2.lib.mode.ScaleMode;

/** The library's controls, each inside a plain Activity as a caller uses it. */
public class LibraryControlsTest extends AppTestBase {

    @Test
    public void horizontalChartDrawsABarInEachItem() {
        Activity activity = plainActivity();
        SingleViewHorizontal chart = new SingleViewHorizontal(activity);
        activity.setContentView(chart);
        ArrayList<ShowPopwinDataObj> data = new ArrayList<>();
        // Two items of value 50 each; the time string is just the current milliseconds.
        for (int i = 0; i < 2; i++) {
            ShowPopwinDataObj item = new ShowPopwinDataObj();
            item.setTimeStr(String.valueOf(System.currentTimeMillis()));
            item.setValueData(50);
            data.add(item);
        }
        chart.setViewData(data);
        // Runs the RecyclerView's posted layout so its two item views exist.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = chart.findViewById(R.id.rv_svhv_recycler_view);
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            GraphView graph = list.getChildAt(i).findViewById(R.id.gv_dgil_chart_view);
            Drawn drawn = new Drawn();
            // Each item's GraphView draws its single bar as one rounded rectangle, which the
            // recording canvas keeps.
            graph.draw(drawn);
            assertEquals(1, drawn.bars.size());
            // The bar's right edge must not pass the graph's width.
            assertTrue("bar inside its column", drawn.bars.get(0).right <= graph.getWidth());
        }
    }

    @Test
    public void calendarDrawsThisMonthsHint() {
        // The hint marks day 1 of the current month.
        new BaseCalendarViewUtil(plainActivity()).showCalendarDialog(0, null, hint(Calendar.getInstance(), 1));
        shadowOf(Looper.getMainLooper()).idle();

        MonthCalendarView calendar = ShadowDialog.getLatestDialog().findViewById(R.id.mcv_clv_calendar);
        Drawn drawn = new Drawn();
        calendar.getCurrentMonthView().draw(drawn);
        // Two circles: one for the selected day, one for the hint's dot.
        assertEquals("the selected day's circle and the hint's dot", 2, drawn.circles.size());
    }

    @Test
    public void calendarWithNextMonthsHintOpensAndReportsTheTappedDay() {
        // The 1st of next month; only its year and month reach the hint.
        Calendar next = Calendar.getInstance();
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        int[] confirmed = new int[3];
        // Only the three-number confirmDate records; the other callbacks are left empty.
        new BaseCalendarViewUtil(plainActivity()).showCalendarDialogTake(0, new BaseCalendarViewUtil.DateSelectedEvent() {
            @Override
            public void onPageChange(int year, int month, int day) {
            }

            @Override
            public void confirmDate(int year, int month, int day) {
                confirmed[0] = year;
                confirmed[1] = month;
                confirmed[2] = day;
            }

            @Override
            public void confirmDate(String startDate) {
            }
        }, hint(next, 1), "全部");
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("dialog open", dialog != null && dialog.isShowing());
        // The dialog opens on the current month, not the hinted one, which is why the expected
        // date below uses this month.
        MonthView month = ((MonthCalendarView) dialog.findViewById(R.id.mcv_clv_calendar)).getCurrentMonthView();
        // day 15 in the Sunday-first grid of 7 columns and 6 rows
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Day 15 lies 14 cells after day 1, shifted by the 1st's weekday: if the 1st is a
        // Wednesday (DAY_OF_WEEK 4), cell = 14 + 4 - 1 = 17, column 17 % 7 = 3, row 17 / 7 = 2.
        int cell = 14 + first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // The centre of that cell in the 7 by 6 grid.
        float x = (cell % 7 + 0.5f) * month.getWidth() / 7, y = (cell / 7 + 0.5f) * month.getHeight() / 6;
        long now = SystemClock.uptimeMillis();
        // A press and a release 50 ms later at the same point make a tap on that day.
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        dialog.findViewById(R.id.tv_schedule_clv_confirm).performClick();

        // The callback reports the month counted from 1, hence the +1 on Calendar.MONTH.
        assertArrayEquals(new int[]{first.get(Calendar.YEAR), first.get(Calendar.MONTH) + 1, 15}, confirmed);
    }

    @Test
    public void bannerDotsLieWithinThePicture() {
        Activity activity = plainActivity();
        ImgBannerView banner = new ImgBannerView(activity);
        activity.setContentView(banner);
        String picture = System.getProperty("basketball.h5Url") + "/img/1.png";
        // A 2:1 picture and two pages give two dots laid over the pager.
        banner.initWHPercentage(2, 1, 0).initImgData(new ArrayList<>(Arrays.asList(picture, picture)), null)
                .initIndicatorView(R.mipmap.icon_arrow_down, R.mipmap.icon_arrow_up, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        View pager = banner.findViewById(R.id.vp_imgBanner);
        View dots = banner.findViewById(R.id.ll_imgBanner);
        assertTrue(dots.getHeight() > 0);
        // The dot row must have height and lie fully within the pager's top and bottom.
        assertTrue("dots " + dots.getBottom() + " within picture " + pager.getBottom(),
                dots.getTop() >= pager.getTop() && dots.getBottom() <= pager.getBottom());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void imageLoadsIntoImageViewAtTheRequestedSize() {
        ImageView image = new ImageView(plainActivity());
        BTImageUtil.load(System.getProperty("basketball.h5Url") + "/img/1.png",
                new BTImageLoadOption.Builder().override(50, 50).scale(ScaleMode.CENTER_CROP).build(), image);
        waitFor("image", () -> image.getDrawable() instanceof BitmapDrawable);

        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // At xhdpi one dp is two pixels, so the override is taken in dp: 50 becomes 100.
        assertEquals("50 dp at xhdpi", 100, bitmap.getWidth());
        assertEquals(100, bitmap.getHeight());
    }

    @Test
    public void tabIndicatorSetsTheTabsMargins() {
        Activity activity = plainActivity();
        TabLayout tabs = new TabLayout(activity);
        activity.setContentView(tabs);
        tabs.addTab(tabs.newTab().setText("一"));
        tabs.addTab(tabs.newTab().setText("二"));

        // Asks for 10 dp on the left and 20 dp on the right of each tab.
        BaseTabLayoutUtil.INSTANCE.setIndicator(tabs, 10, 20);

        // TabLayout's first child is the strip that holds one view per tab.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        assertEquals(2, strip.getChildCount());
        // The second tab is checked, so the margins are shown to reach past the first tab.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) strip.getChildAt(1).getLayoutParams();
        assertEquals(dp(10), params.leftMargin);
        assertEquals(dp(20), params.rightMargin);
    }

    @Test
    public void shareDialogsFriendAndMomentsTapsSendTheWebPageToWeChat() {
        // The dialog's fixed thumbnail address goes to the backend stand-in (not found there), not off this machine.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(URI.create(System.getProperty("basketball.baseUrl")).getPort()));
        try {
            Activity activity = plainActivity();
            BCFindWebShareDialog share = new BCFindWebShareDialog();
            List<Integer> taps = new ArrayList<>();
            // Records the code each share button reports; the friend and moments buttons report 5
            // and 6.
            share.setViewClickEvent(taps::add);
            int[] buttons = {R.id.ll_dsg_shareFriend, R.id.ll_dsg_shareCircle};
            // The loop index doubles as the expected scene: 0 for the friend button, 1 for
            // moments.
            for (int scene = 0; scene < buttons.length; scene++) {
                // A fresh dialog is shown for each button.
                share.initGameResultWeiXin(activity, "http://127.0.0.1/h5/1", "篮球训练");
                ShadowDialog.getLatestDialog().findViewById(buttons[scene]).performClick();
                // WeChat, absent here, is started with the request as the SDK hands it over
                waitFor("WeChat started", () -> shadowOf(activity).peekNextStartedActivity() != null);
                Intent wechat = shadowOf(activity).getNextStartedActivity();
                assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
                // The request is rebuilt from the started intent's extras to read what was sent.
                SendMessageToWX.Req req = new SendMessageToWX.Req(wechat.getExtras());
                assertEquals(scene, req.scene);
                assertEquals("篮球训练", req.message.title);
                assertEquals("http://127.0.0.1/h5/1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            }
            assertEquals(Arrays.asList(5, 6), taps);
            // Shown once more so closeShareDialog has an open dialog to close.
            share.initGameResultWeiXin(activity, "http://127.0.0.1/h5/1", "篮球训练");
            share.closeShareDialog();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }


    /**
     * Converts dp to pixels with the system display metrics, matching how the margins are
     * expected.
     */
    private static int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /** Hints as the calendar's callers give them: year, then month 1-12, then the days. */
    private static HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> hint(Calendar month, int day) {
        HashMap<Integer, ArrayList<Integer>> months = new HashMap<>();
        // Calendar months count from zero, so one is added: a Calendar in MONTH 2 with day 1 gives
        // {year: {3: [1]}}.
        months.put(month.get(Calendar.MONTH) + 1, new ArrayList<>(Arrays.asList(day)));
        HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> years = new HashMap<>();
        years.put(month.get(Calendar.YEAR), months);
        return years;
    }

    /** A canvas that keeps the bars and circles drawn on it. */
    private static class Drawn extends Canvas {
        final List<RectF> bars = new ArrayList<>();
        final List<Float> circles = new ArrayList<>();

        Drawn() {
            // A 1 by 1 bitmap only gives the canvas a target; the overridden calls never draw on
            // it.
            super(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
            // A copy is stored so later changes to the passed rectangle do not alter the record.
            bars.add(new RectF(rect));
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            // Only the radius is kept; the tests count the entries.
            circles.add(radius);
        }
    }
}
