package cc.vv.baselibrary.view.calendar;

/**
 * 日历点击与翻页回调
 */
public interface OnCalendarClickListener {
    /**
     * 点击某天；month 为 1-12
     */
    void onClickDate(int year, int month, int day);

    /**
     * 翻到某月；month 为 0-11（与 Calendar.MONTH 相同），day 为该页选中的日
     */
    void onPageChange(int year, int month, int day);
}
