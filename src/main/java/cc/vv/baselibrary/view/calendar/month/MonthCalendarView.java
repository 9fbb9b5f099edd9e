/*
 * Pages through months in a ViewPager whose middle page, index MONTH_COUNT / 2, is the month
 * current at construction. Each page is a MonthView built on demand by monthView, cached in views
 * by position and dropped when the pager destroys it. A page position becomes a year and month by
 * offsetting from startYear and startMonth. A tap on a day updates the shared selectedDay, which
 * seeds the months built afterwards, and both taps and page changes go to the one
 * OnCalendarClickListener.
 */
package cc.vv.baselibrary.view.calendar.month;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import cc.vv.baselibrary.view.calendar.OnCalendarClickListener;

import java.util.Calendar;

/**
 * 可左右翻页的月历；起始页是本月，前后各可翻 MONTH_COUNT / 2 个月
 */
public class MonthCalendarView extends ViewPager {

    /**
     * Pages run from 0 to 1199 and the start page is 600, so 600 earlier months and 599 later ones
     * can be reached.
     */
    private static final int MONTH_COUNT = 1200;

    private final int startYear;
    private final int startMonth;
    /**
     * Last tapped day; passed to each newly built MonthView, which clamps it to that month's
     * length.
     */
    private int selectedDay;
    private final SparseArray<MonthView> views = new SparseArray<>();
    private OnCalendarClickListener onCalendarClickListener;

    public MonthCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar today = Calendar.getInstance();
        startYear = today.get(Calendar.YEAR);
        startMonth = today.get(Calendar.MONTH);
        selectedDay = today.get(Calendar.DAY_OF_MONTH);
        setAdapter(new MonthAdapter());
        setCurrentItem(MONTH_COUNT / 2, false);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                MonthView view = views.get(position);
                if (onCalendarClickListener != null) {
                    // Counts months from January of startYear; with startMonth 10, position 605
                    // gives 15, which is month 3 of the next year, and position 589 gives -1,
                    // which floorDiv and floorMod turn into month 11 of the previous year.
                    int total = startMonth + position - MONTH_COUNT / 2;
                    int year = startYear + Math.floorDiv(total, 12);
                    int month = Math.floorMod(total, 12);
                    // If the page's view is not cached yet, the shared selectedDay is reported
                    // without clamping.
                    onCalendarClickListener.onPageChange(year, month, view != null ? view.getSelectedDay() : selectedDay);
                }
            }
        });
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.onCalendarClickListener = listener;
    }

    /** 当前页的月视图（页面还没建好时先建好，翻页后、布局前也能取到） */
    public MonthView getCurrentMonthView() {
        return monthView(getCurrentItem());
    }

    private MonthView monthView(int position) {
        MonthView view = views.get(position);
        if (view == null) {
            int total = startMonth + position - MONTH_COUNT / 2;
            // Same position-to-month mapping as in onPageSelected, so the listener and the page
            // agree on the month.
            view = new MonthView(getContext(), startYear + Math.floorDiv(total, 12), Math.floorMod(total, 12), selectedDay);
            view.setOnDayClickListener(new MonthView.OnDayClickListener() {
                @Override
                public void onDayClick(MonthView v, int day) {
                    selectedDay = day;
                    if (onCalendarClickListener != null) {
                        onCalendarClickListener.onClickDate(v.getYear(), v.getMonth() + 1, day);
                    }
                }
            });
            views.put(position, view);
        }
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // ViewPager 不会按内容算高度：按宽度给出 6 行格子的高度
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Six rows of seven square cells: a width of 700 gives a height of 600, so each cell
            // is 100 by 100.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * 6 / 7, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private class MonthAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return MONTH_COUNT;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MonthView view = monthView(position);
            container.addView(view, new LayoutParams());
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // A page built again later starts from the current selectedDay and has no task hints
            // from the old view.
            views.remove(position);
        }
    }
}
