/*
 * Shows a full-screen translucent dialog with up to six NumberPicker wheels, for year down to
 * second, inside a layout the caller can supply. The constructor builds the view tree and creates
 * one wheel per enabled type slot. It seeds the wheels from the builder date, clamped to the
 * range, and then hands the root to the CustomListener. Each wheel change calls updateRanges,
 * which reads every wheel through selected() and narrows each range to the start and end dates and
 * to the chosen month's length. returnData reports that same selected() value, with hidden fields
 * taken from the clamped base date.
 */
package cc.vv.baselibrary.view.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import cc.vv.baselibrary.R;
import cc.vv.baselibrary.view.pickerview.listener.CustomListener;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间选择器：按 type（年 月 日 时 分 秒 是否显示）放滚轮，范围由 setRangDate 限定。
 * 自定义布局（setLayoutRes）里 id 为 timepicker 的容器放滚轮，按钮由 CustomListener 绑定；
 * returnData() 把选中的时间交给 OnTimeSelectListener。
 */
public class TimePickerView {

    private final Builder builder;
    private final Dialog dialog;
    private final View rootView;
    /**
     * Indexed like FIELDS and LABELS; a slot stays null when its wheel is hidden, and every loop
     * over it checks for that.
     */
    private final NumberPicker[] pickers = new NumberPicker[6];
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private TimePickerView(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        FrameLayout outer = new FrameLayout(context);
        outer.setBackgroundColor(builder.backgroundColor);
        // Inflating against outer with attachToRoot false gives rootView FrameLayout params, which
        // the cast below depends on; BOTTOM then pins the picker to the lower edge of the screen.
        rootView = LayoutInflater.from(context).inflate(builder.layoutRes, outer, false);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        lp.gravity = Gravity.BOTTOM;
        outer.addView(rootView, lp);
        // A tap on the dimmed frame around the picker closes the dialog without reporting a date.
        outer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The layout must hold a LinearLayout with id timepicker whenever any wheel is enabled;
        // wheels are added to it in index order with equal weights.
        LinearLayout wheels = (LinearLayout) rootView.findViewById(R.id.timepicker);
        for (int i = 0; i < 6; i++) {
            // A null type array shows no wheels, and a shorter array leaves the missing trailing
            // wheels hidden.
            if (builder.type != null && i < builder.type.length && builder.type[i]) {
                NumberPicker picker = new NumberPicker(context);
                // Blocking descendant focus keeps the wheel's inner text field from taking focus
                // and opening the keyboard.
                picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                        // Any change can alter what later wheels allow; for example, a month
                        // change moves the last valid day.
                        updateRanges();
                    }
                });
                wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                pickers[i] = picker;
            }
        }
        Calendar start = getCalendar();
        setValues(start);
        if (builder.customListener != null) {
            builder.customListener.customLayout(rootView);
        }

        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(outer);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Base for both seeding and reading: a clone of the builder date, or the current time, moved
     * to startDate or endDate if it lies outside them. The clone keeps the set calls in selected()
     * away from the builder's Calendar objects.
     */
    private Calendar getCalendar() {
        Calendar cal = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
        if (builder.startDate != null && cal.before(builder.startDate)) {
            cal = (Calendar) builder.startDate.clone();
        }
        if (builder.endDate != null && cal.after(builder.endDate)) {
            cal = (Calendar) builder.endDate.clone();
        }
        return cal;
    }

    private void setValues(Calendar cal) {
        for (int i = 0; i < 6; i++) {
            if (pickers[i] != null) {
                // The range is set before the value because NumberPicker keeps its value within
                // the current min and max.
                setRange(i, cal);
                pickers[i].setValue(value(cal, i));
            }
        }
        // A second pass is needed because each setRange above used the seed date, while the ranges
        // of later wheels must follow the values actually set on the earlier ones.
        updateRanges();
    }

    /**
     * Calendar.MONTH counts from 0, so the month wheel shows one more: March is MONTH 2 and wheel
     * value 3.
     */
    private static int value(Calendar cal, int i) {
        return cal.get(FIELDS[i]) + (i == 1 ? 1 : 0);
    }

    /** 各滚轮的范围：跟随上一级的选中值，限定在起止日期内 */
    private void updateRanges() {
        Calendar cal = selected();
        for (int i = 0; i < 6; i++) {
            if (pickers[i] != null) {
                setRange(i, cal);
            }
        }
    }

    /**
     * Fixed per-unit limits are tightened by startDate or endDate only while every larger unit of
     * cal equals that bound. Example: with start 2020-03-15 and cal in March 2020, month min
     * becomes 3 and day min becomes 15; with cal in April 2020, day min stays 1.
     */
    private void setRange(int i, Calendar cal) {
        int min = i == 1 || i == 2 ? 1 : 0;
        int max;
        switch (i) {
            case 0:
                min = builder.startDate != null ? builder.startDate.get(Calendar.YEAR) : 1900;
                max = builder.endDate != null ? builder.endDate.get(Calendar.YEAR) : 2100;
                break;
            case 1:
                max = 12;
                break;
            case 2:
                max = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                break;
            case 3:
                max = 23;
                break;
            default:
                max = 59;
                break;
        }
        if (i > 0 && sameUpTo(cal, builder.startDate, i)) {
            min = Math.max(min, value(builder.startDate, i));
        }
        if (i > 0 && sameUpTo(cal, builder.endDate, i)) {
            max = Math.min(max, value(builder.endDate, i));
        }
        // If the bounds cross, a single item is kept so the wheel has a non-empty range.
        if (max < min) {
            max = min;
        }
        NumberPicker picker = pickers[i];
        // The old labels are dropped first so the new range is not checked against a label array
        // sized for the previous range.
        picker.setDisplayedValues(null);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        String[] shown = new String[max - min + 1];
        for (int v = min; v <= max; v++) {
            shown[v - min] = builder.centerLabel ? String.valueOf(v) : v + LABELS[i];
        }
        picker.setDisplayedValues(shown);
    }

    /** cal 与 bound 在第 i 个字段之前的字段都相同 */
    private static boolean sameUpTo(Calendar cal, Calendar bound, int i) {
        // A null bound means no limit on that side, so nothing is tightened.
        if (bound == null) {
            return false;
        }
        for (int k = 0; k < i; k++) {
            if (cal.get(FIELDS[k]) != bound.get(FIELDS[k])) {
                return false;
            }
        }
        return true;
    }

    private Calendar selected() {
        Calendar cal = getCalendar();
        // Milliseconds are zeroed so the reported time carries no sub-second part from the clock.
        cal.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < 6; i++) {
            if (pickers[i] != null) {
                int v = pickers[i].getValue() - (i == 1 ? 1 : 0);
                if (i == 2) {
                    // Day is set to 1 before reading the month length, because the lenient
                    // Calendar would otherwise roll an overlong day forward: a base day of 31 with
                    // the month set to April resolves to May 1. The wheel value is then capped, so
                    // a shown 31 in April becomes 30.
                    cal.set(Calendar.DAY_OF_MONTH, 1);
                    v = Math.min(v, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                }
                cal.set(FIELDS[i], v);
            }
        }
        return cal;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** 把选中的时间交给 OnTimeSelectListener */
    public void returnData() {
        if (builder.timeSelectListener != null) {
            // The date is read at call time; this method does not close the dialog.
            builder.timeSelectListener.onTimeSelect(selected().getTime(), rootView);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener timeSelectListener;
        /**
         * Stored without copying, and getCalendar clones it on each read, so later changes to this
         * object by the caller still affect the seed and the hidden fields.
         */
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private int backgroundColor = 0x73000000;
        private int layoutRes = R.layout.pickerview_birth_date_chose;
        private CustomListener customListener;
        private boolean[] type = {true, true, true, true, true, true};
        private boolean centerLabel = true;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.timeSelectListener = listener;
        }

        /** NumberPicker 无行距与分隔线颜色可设, 这两项不起作用 */
        public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /**
         * Either bound may be null, which leaves that side open; the year wheel then falls back to
         * 1900 or 2100.
         */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** 选择器外面的背景色 */
        public Builder setBackgroundId(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setLayoutRes(int res, CustomListener listener) {
            this.layoutRes = res;
            this.customListener = listener;
            return this;
        }

        /** 年 月 日 时 分 秒 是否显示 */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        /** false：每个数字后带单位（年/月/日…） */
        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
