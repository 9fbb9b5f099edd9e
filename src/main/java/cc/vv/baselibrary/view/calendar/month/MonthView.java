/*
 * Draws one month as a 6 by 7 grid that starts on Sunday, and turns taps into day numbers. Drawing
 * and hit testing both put day d at cell index d - 1 + getFirstOffset(), so the two must keep the
 * same grid. A tap selects the day, redraws the view and reports the day through
 * OnDayClickListener. setTaskHintList supplies the days that get a dot.
 */
package cc.vv.baselibrary.view.calendar.month;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cc.vv.baselibrary.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 一个月的日期格子（周日开头，6 行 7 列）；今天用强调色，选中日画圆，有任务的日期下方画小圆点
 */
public class MonthView extends View {

    private final int year;
    /** 0-11 */
    private final int month;
    /**
     * Changed by setSelectedDay and by taps; only the constructor clamps it.
     */
    private int selectedDay;
    private final List<Integer> taskHints = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector detector;
    private OnDayClickListener onDayClickListener;

    interface OnDayClickListener {
        void onDayClick(MonthView view, int day);
    }

    public MonthView(Context context, int year, int month, int selectedDay) {
        super(context);
        this.year = year;
        this.month = month;
        // A day from a longer month, such as 31, becomes the last day of this one.
        this.selectedDay = Math.min(selectedDay, getDaysInMonth());
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 15sp converted to pixels.
        textPaint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down keeps the rest of the gesture coming, so onSingleTapUp
                // can fire.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int day = dayAt(e.getX(), e.getY());
                // dayAt gives -1 for blank cells and before layout, so those taps are ignored.
                if (day > 0) {
                    setSelectedDay(day);
                    if (onDayClickListener != null) {
                        onDayClickListener.onDayClick(MonthView.this, day);
                    }
                }
                return true;
            }
        });
    }

    void setOnDayClickListener(OnDayClickListener listener) {
        this.onDayClickListener = listener;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getSelectedDay() {
        return selectedDay;
    }

    public void setSelectedDay(int day) {
        selectedDay = day;
        invalidate();
    }

    /** 有任务的日期（1-31），在日期下方画圆点 */
    public void setTaskHintList(List<Integer> days) {
        taskHints.clear();
        if (days != null) {
            taskHints.addAll(days);
        }
        invalidate();
    }

    private int getDaysInMonth() {
        Calendar cal = Calendar.getInstance();
        // Fields not set keep the current time of day, which changes neither the month length nor
        // the weekday.
        cal.set(year, month, 1);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** 1 号前空的格数（周日开头） */
    private int getFirstOffset() {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, 1);
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so the offset is 0 to 6.
        return cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private int dayAt(float x, float y) {
        if (getWidth() == 0 || getHeight() == 0) {
            return -1;
        }
        int col = (int) (x / (getWidth() / 7f));
        int row = (int) (y / (getHeight() / 6f));
        // With a 700 by 600 view and offset 3, a tap at (250, 150) falls in column 2 of row 1,
        // giving day 7 + 2 - 3 + 1 = 7.
        int day = row * 7 + col - getFirstOffset() + 1;
        return day >= 1 && day <= getDaysInMonth() ? day : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / 7f;
        float cellH = getHeight() / 6f;
        int offset = getFirstOffset();
        Calendar today = Calendar.getInstance();
        boolean thisMonth = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month;
        int accent = ContextCompat.getColor(getContext(), R.color.color_A051D8);
        int normal = ContextCompat.getColor(getContext(), R.color.color_333333);
        int white = ContextCompat.getColor(getContext(), R.color.color_FFFFFF);
        // The radius is 40% of the smaller cell side; the task dot sits 0.7 radius below the
        // centre and has a tenth of the radius.
        float radius = Math.min(cellW, cellH) * 0.4f;
        for (int day = 1; day <= getDaysInMonth(); day++) {
            int index = day - 1 + offset;
            float cx = (index % 7) * cellW + cellW / 2;
            float cy = (index / 7) * cellH + cellH / 2;
            boolean selected = day == selectedDay;
            if (selected) {
                circlePaint.setColor(accent);
                canvas.drawCircle(cx, cy, radius, circlePaint);
            }
            // The selected day is white on the accent circle; otherwise today's date uses the
            // accent colour, but only in the month it falls in.
            textPaint.setColor(selected ? white : (thisMonth && day == today.get(Calendar.DAY_OF_MONTH) ? accent : normal));
            // Moving the baseline by half of ascent plus descent centres the digits vertically on
            // cy.
            canvas.drawText(String.valueOf(day), cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            if (taskHints.contains(day)) {
                // The dot turns white on the selected circle so it stays visible.
                circlePaint.setColor(selected ? white : accent);
                canvas.drawCircle(cx, cy + radius * 0.7f, radius * 0.1f, circlePaint);
            }
        }
    }
}
