/*
 * Builds and shows a bottom dialog holding a month calendar, and reports the date the user picks
 * to a DateSelectedEvent callback. Both show methods inflate the same layout, wire the calendar's
 * click and page-change listeners, then the confirm and cancel buttons, and finally show the
 * dialog. A date click writes yearCurrent, monthCurrent and dayCurrent and refills strList, and
 * confirm reads that shared state, so confirming before any click sees zeros. Page changes go to
 * the callback and also load per-month task hints from the given year map.
 */
package cc.vv.baselibrary.view.calendar;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cc.vv.baselibrary.R;
import cc.vv.baselibrary.util.BaseTimeUtil;
import cc.vv.baselibrary.util.LKDialogUtil;
import cc.vv.baselibrary.util.LKLogUtil;
import cc.vv.baselibrary.view.WindowBottomDialog;
import cc.vv.baselibrary.view.calendar.month.MonthCalendarView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 日历View的工具类封装
 */


public class BaseCalendarViewUtil {
    /**
     * Must be an Activity, because it is cast to one when the bottom dialog is built.
     */
    private Context mContext;

    public BaseCalendarViewUtil(Context mContext) {
        this.mContext = mContext;
    }

    //日历控件
    private WindowBottomDialog windowBottomDialog;
    /**
     * Set only by a calendar date click and read by confirm; they stay 0 until the first click.
     */
    private int yearCurrent, monthCurrent, dayCurrent;
    private TextView tv_data;       //当前的日期
    /**
     * Holds the strings CalendarUtils.convertWeekByDate returns for the last clicked date; type 1
     * confirm reads index 0 and index 6.
     */
    ArrayList<String> strList = new ArrayList<String>();


    /**
     * @param type
     * @param dateSelectedEvent 日期选中的接口回调
     */
    public void showCalendarDialog(final int type, final DateSelectedEvent dateSelectedEvent,HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> yearHashMap) {
        // With no context nothing is inflated or shown.
        if (mContext == null) {
            return;
        }
        // Any exception, such as a context that is not an Activity, is only printed and no dialog
        // appears.
        try {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_calendar_layout, null);
            windowBottomDialog = (WindowBottomDialog) LKDialogUtil.getBottomDialog((Activity) mContext, view);

            tv_data = (TextView) view.findViewById(R.id.tv_clv_data);      //当前的日期
            //数组 0 年 1 月 2 日
            String[] time = BaseTimeUtil.getStrTime(System.currentTimeMillis(), "yyyy-MM-dd").split("-");

            tv_data.setText(time[0] + "年" + time[1] + "月" + time[2] + "日");

            final MonthCalendarView mcvCalendar = (MonthCalendarView) view.findViewById(R.id.mcv_clv_calendar);
            mcvCalendar.setOnCalendarClickListener(new OnCalendarClickListener() {
                @Override
                public void onClickDate(int year, int month, int day) {
                    // Stored for the confirm button, which builds the reported date from these
                    // three fields.
                    yearCurrent = year;
                    monthCurrent = month;
                    dayCurrent = day;
                    // After a click the header shows only year and month, replacing the full date
                    // set above.
                    tv_data.setText(yearCurrent + "年" + monthCurrent);

                    // Cleared first so the list holds only the week of the latest click.
                    strList.clear();
                    strList.addAll(CalendarUtils.convertWeekByDate(year + "-" + month + "-" + day));

                }

                @Override
                public void onPageChange(int year, int month, int day) {
                    if (dateSelectedEvent != null) {
                        dateSelectedEvent.onPageChange(year, month, day);
                    }
                    // The year map is keyed by year, then by page month plus one, so a page month
                    // of 4 reads key 5; an absent or empty list leaves the month view's hints
                    // unchanged.
                    if (null != yearHashMap && yearHashMap.size()>0) {
                        if (null != yearHashMap.get(year)) {
                            if (null!=yearHashMap.get(year).get(month+1) && yearHashMap.get(year).get(month+1).size()>0) {
                                mcvCalendar.getCurrentMonthView().setTaskHintList(yearHashMap.get(year).get(month+1));
                            }

                        }
                    } 

                }
            });

            TextView tv_confirm = (TextView) view.findViewById(R.id.tv_schedule_clv_confirm);
            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_schedule_clv_cancel);

            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is hidden before anything is computed, so the early return for
                    // type 1 still closes it.
                    windowBottomDialog.hide();

                    // Default range is the whole selected day, start of day to end of day.
                    String startDate = yearCurrent + "-" + monthCurrent + "-" + dayCurrent + " 00:00:00";
                    String endDate = yearCurrent + "-" + monthCurrent + "-" + dayCurrent + " 23:59:59";
                    if (type == 0) {
                        LKLogUtil.e("=======DstartDate" + startDate);
                        LKLogUtil.e("=======DendDate" + endDate);

                    } else if (type == 1) {
                        // Type 1 with no clicked date returns without calling the callback.
                        if (strList.size() == 0) {
                            return;
                        }
                        String[] str = strList.get(0).split("-");
                        String start = "";

                        if (str.length > 2) {
                            start = str[1] + "-" + str[2];
                        }
                        // Type 1 widens the range to the clicked date's list: index 6 becomes the
                        // start and index 0 the end, so the list needs at least seven entries.
                        startDate = strList.get(6) + " 00:00:00";
                        endDate = strList.get(0) + " 23:59:59";

                        LKLogUtil.e("=======MstartDate" + startDate);
                        LKLogUtil.e("=======MendDate" + endDate);
                    }
                    // The callback gets two calls in order: first the raw year, month and day,
                    // then the start date string.
                    if (dateSelectedEvent != null) {
                        dateSelectedEvent.confirmDate(yearCurrent, monthCurrent, dayCurrent);

                        // With no date clicked the fields are all 0, so the string is "0-0-0
                        // 00:00:00" and is sent as an empty string instead.
                        if (startDate.equals("0-0-0 00:00:00")) {
                            startDate = "";
                        }
                        dateSelectedEvent.confirmDate(startDate);
                    }

                }
            });

            // Cancel only closes the dialog and reports nothing.
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    windowBottomDialog.hide();
                }
            });

            // The pager moves forward one page and, when the dialog was not yet showing, moves
            // back one after showing it, so it ends on its first page; if the dialog was already
            // showing it stays one page ahead.
            mcvCalendar.setCurrentItem(mcvCalendar.getCurrentItem() + 1);
            if (!windowBottomDialog.isShowing()) {
                windowBottomDialog.show();
                mcvCalendar.setCurrentItem(mcvCalendar.getCurrentItem() - 1);
            }

        } catch (Exception e) {
            // Failures are printed only; the caller gets no signal.
            e.printStackTrace();
        }
    }

    /**
     * 日历类型选择的公共回调事件
     */

    public interface DateSelectedEvent {
        /**
         * Called on every calendar page change, before task hints for that month are applied.
         */
        void onPageChange(int year, int month, int day);

        /**
         * Called first on confirm with the stored fields, which are zeros if no date was clicked.
         */
        void confirmDate(int year, int month, int day);

        /**
         * Called second on confirm with the range start, or with "all" when the "全部" cancel button
         * is pressed in showCalendarDialogTake.
         */
        void confirmDate(String startDate);
    }

    /**
     * Same flow as showCalendarDialog, with two differences: the cancel button shows cancelText
     * and can report "all", and an unclicked "0-0-0 00:00:00" start is passed through unchanged.
     */
    public void showCalendarDialogTake(final int type, final DateSelectedEvent dateSelectedEvent, HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> yearHashMap, final String cancelText) {
        if (mContext == null) {
            return;
        }
        try {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_calendar_layout, null);
            windowBottomDialog = (WindowBottomDialog) LKDialogUtil.getBottomDialog((Activity) mContext, view);

            tv_data = (TextView) view.findViewById(R.id.tv_clv_data);      //当前的日期
            //数组 0 年 1 月 2 日
            String[] time = BaseTimeUtil.getStrTime(System.currentTimeMillis(), "yyyy-MM-dd").split("-");
            tv_data.setText(time[0] + "年" + time[1] + "月" + time[2] + "日");
            int cyear = Integer.valueOf(time[0]);
            int cmonth = Integer.valueOf(time[1]);
            final MonthCalendarView mcvCalendar = (MonthCalendarView) view.findViewById(R.id.mcv_clv_calendar);
            mcvCalendar.setOnCalendarClickListener(new OnCalendarClickListener() {
                @Override
                public void onClickDate(int year, int month, int day) {
                    yearCurrent = year;
                    monthCurrent = month;
                    dayCurrent = day;
                    tv_data.setText(yearCurrent + "年" + monthCurrent);

                    strList.clear();
                    strList.addAll(CalendarUtils.convertWeekByDate(year + "-" + month + "-" + day));

                }

                @Override
                public void onPageChange(int year, int month, int day) {
                    if (dateSelectedEvent != null) {
                        dateSelectedEvent.onPageChange(year, month, day);
                    }
                    // Same year-then-month-plus-one lookup as in showCalendarDialog, written as
                    // one short-circuit condition so each get runs only after the previous check
                    // passes.
                    if (yearHashMap != null && yearHashMap.size() > 0 && yearHashMap.get(year) != null && yearHashMap.get(year).get(month + 1) != null && yearHashMap.get(year).get(month + 1).size() > 0) {
                        mcvCalendar.getCurrentMonthView().setTaskHintList(yearHashMap.get(year).get(month + 1));
                    }
                }
            });
            TextView tv_confirm = (TextView) view.findViewById(R.id.tv_schedule_clv_confirm);
            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_schedule_clv_cancel);
            /**
             * 设置取消按钮的文字
             */

            tv_cancel.setText(cancelText);
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    windowBottomDialog.hide();

                    String startDate = yearCurrent + "-" + monthCurrent + "-" + dayCurrent + " 00:00:00";
                    String endDate = yearCurrent + "-" + monthCurrent + "-" + dayCurrent + " 23:59:59";
                    // Type 0 keeps the single-day range; type 1 replaces it with entries 6 and 0
                    // of strList, needing at least seven.
                    if (type == 0) {
                        LKLogUtil.e("=======DstartDate" + startDate);
                        LKLogUtil.e("=======DendDate" + endDate);

                    } else if (type == 1) {
                        if (strList.size() == 0) {
                            return;
                        }
                        String[] str = strList.get(0).split("-");
                        String start = "";

                        if (str.length > 2) {
                            start = str[1] + "-" + str[2];
                        }
                        startDate = strList.get(6) + " 00:00:00";
                        endDate = strList.get(0) + " 23:59:59";

                        LKLogUtil.e("=======MstartDate" + startDate);
                        LKLogUtil.e("=======MendDate" + endDate);
                    }
                    if (dateSelectedEvent != null) {
                        dateSelectedEvent.confirmDate(yearCurrent, monthCurrent, dayCurrent);
                        // Without the empty-string mapping, confirming with no clicked date sends
                        // "0-0-0 00:00:00".
                        dateSelectedEvent.confirmDate(startDate);
                    }

                }
            });

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only when the cancel text is exactly "全部" does cancel report "all" through
                    // confirmDate(String); any other text just hides the dialog.
                    if ("全部".equals(cancelText) && dateSelectedEvent != null) {
                        dateSelectedEvent.confirmDate("all");
                    }
                    windowBottomDialog.hide();
                }
            });

            // Same forward-then-back paging as in showCalendarDialog.
            mcvCalendar.setCurrentItem(mcvCalendar.getCurrentItem() + 1);
            if (!windowBottomDialog.isShowing()) {
                windowBottomDialog.show();
                mcvCalendar.setCurrentItem(mcvCalendar.getCurrentItem() - 1);
            }

        } catch (Exception e) {
            // As above, errors are only printed.
            e.printStackTrace();
        }
    }
}
