package cc.vv.baselibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cc.vv.baselibrary.view.columnchart.SingleViewMonth;
import cc.vv.baselibrary.view.columnchart.SingleViewNearlyDays;
import cc.vv.baselibrary.view.columnchart.SingleViewToday;
import cc.vv.baselibrary.view.columnchart.SingleViewWeek;
import cc.vv.baselibrary.view.columnchart.bean.ShowPopwinDataObj;

/**
 * The column charts inside a plain Activity, 1200 x 600 px: a draw lays the bars out from the data (max 100 maps to
 * 450 px above the axis at y 502), and a tap on the upper part of a bar, far above where an empty bar would be,
 * opens the popup with HealthRecordPopupwindowServer's text for the item's code.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryChartsTest {

    private static List<ShowPopwinDataObj> data(int count, int index, String code, double value, double value2) {
        List<ShowPopwinDataObj> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ShowPopwinDataObj item = new ShowPopwinDataObj();
            item.setCode(code);
            item.setValueData(i == index ? value : 0);
            item.setValueData_2(i == index ? value2 : 0);
            item.setMonthStr("05月20日");
            list.add(item);
        }
        return list;
    }

    private static <V extends View> V inActivity(V chart) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        root.addView(chart, new FrameLayout.LayoutParams(1200, 600));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        return chart;
    }

    /** Draws the chart, taps at (x, y) and returns the popup's value and unit texts. */
    private static String tap(View chart, int x, int y) {
        chart.draw(new Canvas(Bitmap.createBitmap(1200, 600, Bitmap.Config.ARGB_8888)));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // the data popup is the window that holds tv_hdp_value (the line popup is shown after it)
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window.findViewById(R.id.tv_hdp_value) == null) continue;
            return text(window, R.id.tv_hdp_data) + " " + text(window, R.id.tv_hdp_value) + " " + text(window, R.id.tv_hdp_unit);
        }
        return null;
    }

    /** Draws the chart and lists its axis labels ("label x"), bars ("bar x top") and their lower parts ("low x top"). */
    private static List<String> drawn(View chart) {
        List<String> drawn = new ArrayList<>();
        chart.draw(new Canvas(Bitmap.createBitmap(1200, 600, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (y > 520) drawn.add("label " + x);
            }

            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                if (rx > 0) drawn.add("bar " + rect.centerX() + " " + rect.top);
            }

            @Override
            public void drawRect(RectF rect, Paint paint) {
                drawn.add("low " + rect.centerX() + " " + rect.top);
            }
        });
        return drawn;
    }

    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void todayChartShowsTheTappedHoursValue() {
        SingleViewToday chart = inActivity(new SingleViewToday(RuntimeEnvironment.getApplication()));
        // hour 5 of 24: centre 1100/24 + 1100/14 + 5 * 45 = 348; 60 of 100 reaches y 502 - 270 = 232
        chart.setList(data(24, 5, "LRTZ_JKZB_XL", 60, 0), 100, chart);
        // an empty hour (4, centre 303) opens nothing
        assertNull(tap(chart, 303, 495));
        assertEquals("05月20日 60.0次/分 ", tap(chart, 348, 240));
    }

    @Test
    public void todayChartClampsEachValueOverTheMaxOnItsOwn() {
        SingleViewToday chart = inActivity(new SingleViewToday(RuntimeEnvironment.getApplication()));
        List<ShowPopwinDataObj> list = data(24, 5, "LRTZ_JKZB_XL", 150, 40);
        list.get(6).setValueData(40);
        list.get(6).setValueData_2(150);
        chart.setList(list, 100, chart);
        // hours 5 and 6 (centres 348, 393): the bar stops 10 over the max (y 7), the lower part stays at 40 (y 322)
        assertTrue(drawn(chart).containsAll(Arrays.asList("bar 348.0 7.0", "low 348.0 322.0", "bar 393.0 7.0", "low 393.0 322.0")));
    }

    @Test
    public void weekChartShowsBothPressuresOfTheTappedDay() {
        SingleViewWeek chart = inActivity(new SingleViewWeek(RuntimeEnvironment.getApplication()));
        // day 2 of 7: centre 1100/7 + 1100/14 - 20 + 2 * 157 = 529; 120 of 200 reaches y 502 - 270 = 232
        List<ShowPopwinDataObj> list = data(7, 2, "LRTZ_JKZB_XY", 120, 80);
        // a day without data (null) keeps its place
        list.set(0, null);
        chart.setList(list, 0, 200, chart, "mmHg");
        assertEquals("05月20日 收缩压120.0 舒张压80.0", tap(chart, 529, 240));
    }

    @Test
    public void monthChartShowsTheTappedDaysCalories() {
        SingleViewMonth chart = inActivity(new SingleViewMonth(RuntimeEnvironment.getApplication()));
        // day 10 of 30: centre 100 + 10 * 1100/30 = 460
        chart.setList(data(30, 10, "LRTZ_YSRL_YDJL", 60, 0), 100, chart, 30);
        assertEquals("05月20日 总消耗 60.0kcal", tap(chart, 460, 240));
    }

    @Test
    public void nearlyDaysChartShowsTheTappedDaysAverage() {
        SingleViewNearlyDays chart = inActivity(new SingleViewNearlyDays(RuntimeEnvironment.getApplication()));
        // day 3 of 7: centre 100 + 3 * 1100/7 = 571
        chart.setList(data(7, 3, "LRTZ_JKZB_XT", 6, 0), 10, chart, 7);
        assertEquals("05月20日 平均 6.0mmol/L", tap(chart, 571, 240));
        // 5 entries over a span of 7 days: each bar stands over its own date label
        chart.setList(data(5, 3, "LRTZ_JKZB_XT", 6, 0), 10, chart, 7);
        List<String> drawn = drawn(chart);
        for (String bar : drawn) if (bar.startsWith("bar")) assertTrue(bar, drawn.contains("label " + bar.split(" ")[1]));
    }
}
