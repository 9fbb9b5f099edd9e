/*
 * Builds and shows a date picker dialog from one shared instance, then hands the confirmed date to
 * a registered callback. A caller registers the callback, calls one of the initBirthDatePicker
 * overloads to build the picker, then calls showBirthDateDialog. The shorter overloads fill in
 * missing fields from the current time and delegate to the full overload. That overload picks the
 * visible columns and the allowed date range by type. The picker, the last selected date and the
 * callback are shared fields on the single instance.
 */
package cc.vv.baselibrary.view.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.vv.baselibrary.R;
import cc.vv.baselibrary.view.pickerview.TimePickerView;
import cc.vv.baselibrary.view.pickerview.listener.CustomListener;

import java.util.Calendar;
import java.util.Date;

public class DateChoseDialog {
   
    
	/**
	 * Created lazily by getInstance and shared by every caller.
	 */
	private static DateChoseDialog sInstance;
	private BrithDateChoseInter brithDateChoseInter;

	//------------需要的值-----------------
	private Date mDate;
	private TimePickerView pvCustomTime;

	public static final int DATE_TYPE_1 = 1;

	public static final int DATE_TYPE_2 = 2;

	public static final int DATE_TYPE_3 = 3;
	/**
	 * Creates the instance on first call; later calls return the same object, so a callback or
	 * picker set earlier stays in place.
	 */
	public static DateChoseDialog getInstance() {
		if (sInstance == null)
			sInstance = new DateChoseDialog();
		return sInstance;
	}

	public void setBrithDatenterface(BrithDateChoseInter brithDateChoseInter){
		this.brithDateChoseInter = brithDateChoseInter;
	}

	public void showBirthDateDialog(){
		// Does nothing until an initBirthDatePicker call has built a picker.
		if(pvCustomTime!=null){
			pvCustomTime.show();
		}
	}

	/**
	 * Preselects today at the current hour and minute.
	 */
	public void initBirthDatePicker(Context context,int type){
		//选中时间 =当前系统时间
		//初始化 表盘的时间
		Calendar currentCalendar=Calendar.getInstance();

		int currentYear=currentCalendar.get(Calendar.YEAR);
		int currentMonth=currentCalendar.get(Calendar.MONTH);
		int currentDay=currentCalendar.get(Calendar.DATE);

		int currentHour=currentCalendar.get(Calendar.HOUR_OF_DAY);
		int currentMinute=currentCalendar.get(Calendar.MINUTE);

		initBirthDatePicker(context,currentYear,currentMonth,currentDay,currentHour,currentMinute, type);
	}
    /**
     * Month is zero-based as in Calendar, so 0 is January.
     */
    public void initBirthDatePicker(Context context,int year,int month,int dayOfMonth, int type){
        //小时和分钟取当前系统时间
        Calendar currentCalendar=Calendar.getInstance();
        int currentHour=currentCalendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute=currentCalendar.get(Calendar.MINUTE);
        initBirthDatePicker(context,year,month,dayOfMonth,currentHour,currentMinute, type);
    }

	/**
	 *
	 * @param context
	 * @param year      选中的时间
	 * @param month
	 * @param dayOfMonth
     * @param hour
     * @param minute
	 * @param type   类型
	 *        DATE_TYPE_1 选择月天
	 *        DATE_TYPE_2 选择年月日
	 *        DATE_TYPE_3 约定返回
	 */
	public void initBirthDatePicker(Context context, int year, int month, int dayOfMonth,int hour,int minute, int type){
		// Six column flags passed to setType; an unknown type keeps these defaults and the range
		// below.
		boolean[] typeArr = {true, true, true, false, false, false};

		Calendar cal = Calendar.getInstance();
		int currentYear = cal.get(Calendar.YEAR);
		int currentMonth = cal.get(Calendar.MONTH);  //获取当前月份
		int currentDay = cal.get(Calendar.DAY_OF_MONTH);  //获取当前月份的日期号码

		// Default range runs from 1 January 1900 (month 0) to today.
		int startY = 1900;
		int startM = 0;
		int startD = 1;

		int endY = currentYear;
		int endM = currentMonth;
		int endD = currentDay;

		// Start is today. On 20 May the range is 20 May to 31 December.
		if(type == DATE_TYPE_1){
			typeArr = new boolean[]{false, true, true, true, true, false};

			startY = currentYear;
			startM = currentMonth;
			startD = currentDay;
			endY = currentYear;
			// Months are zero-based, so 11 with day 31 ends the range on 31 December of this year.
			endM = 11;
			endD = 31;

		}else if(type == DATE_TYPE_2){
			typeArr = new boolean[]{true, true, true, false, false, false};

		}else if(type == DATE_TYPE_3){
			typeArr = new boolean[]{true, true, true, false, false, false};
			// Range ends on 1 January 2050, since 1-1 is month 0.
			endY = 2050;
			endM = 1-1;
			endD = 1;

		}

		// 选中日期无效时不创建选择器
		if(year<=0 || dayOfMonth<=0){
			return;
		}

		Calendar selectedDate = Calendar.getInstance();
		// Seconds and milliseconds keep the current time's values because set only overwrites the
		// given fields.
		selectedDate.set(year,month,dayOfMonth,hour,minute);//选中的时间

		Calendar startDate = Calendar.getInstance();
		startDate.set(startY,startM,startD);
		Calendar endDate = Calendar.getInstance();
		endDate.set(endY,endM,endD);

		pvCustomTime = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {

				@Override
				public void onTimeSelect(Date date, View v) {//选中事件回调
					// mDate is only set here, so it holds the last date this listener received.
					mDate = date;
				}
			})
                .setLineSpacingMultiplier(2)//设置行间距；
				.setDate(selectedDate)
				.setRangDate(startDate,endDate)
				.setBackgroundId(Color.parseColor("#73000000"))//设置半透明黑色
				.setLayoutRes(R.layout.pickerview_birth_date_chose, new CustomListener()
				{
					@Override
					public void customLayout(final View v)
					{
						final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_bc_sure);
						TextView tvCancel = (TextView)v.findViewById(R.id.tv_bc_cancel);
						RelativeLayout rl_date_choose_layout = (RelativeLayout) v.findViewById(R.id.rl_date_choose_layout);


						tvSubmit.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The dialog always closes; without a callback the selection is
								// not reported.
								pvCustomTime.dismiss();
								if (brithDateChoseInter!=null){
									pvCustomTime.returnData();
									// Reports mDate after returnData, which is called first so the
									// picker can deliver its selection.
									brithDateChoseInter.resultData(mDate);
								}
							}
						});
						tvCancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								pvCustomTime.dismiss();
							}
						});

					// An empty click listener makes this layout take clicks without acting on
					// them.
					rl_date_choose_layout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						});

					}
				})
				.setType( typeArr)
				.isCenterLabel(false)
				.setDividerColor(Color.parseColor("#C3DEFA"))
				.build();

	}
}
