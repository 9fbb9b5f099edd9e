/*
 * Draws a bar chart of recent daily values and shows a data popup with a vertical indicator line
 * when a bar is tapped. One of the setList overloads stores the data, the scale maximum and the
 * popup anchor view, then invalidates. onDraw then draws the axis, three dashed grid lines, an
 * optional target line, the date labels and the bars, and records each bar's rectangle in
 * selectIndexRectF. onTouchEvent hit-tests against those rectangles and uses the height cached by
 * onDraw to place the two popups, which dismiss each other when either closes.
 */
package cc.vv.baselibrary.view.columnchart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.vv.baselibrary.R;
import cc.vv.baselibrary.server.HealthRecordPopupwindowServer;
import cc.vv.baselibrary.util.BaseTimeUtil;
import cc.vv.baselibrary.util.ColorUtil;
import cc.vv.baselibrary.util.LKCommonUtil;
import cc.vv.baselibrary.util.LKLogUtil;
import cc.vv.baselibrary.view.columnchart.bean.ShowPopwinDataObj;

import java.util.ArrayList;
import java.util.List;

/**
 * 近期数据的柱状统计图，点击柱形可弹出数据窗口
 * 自定义view：定义属性，控制轴的坐标，绘制文字以及柱形
 */
public class SingleViewNearlyDays extends View
{

	/**
	 * Pixels added on every side of a bar's rectangle during hit testing, so a tap up to 20 px
	 * outside a bar still selects it.
	 */
	private static final int CIRCLE_SIZE = 20; // 坐标圆的大小

	/**
	 * 画轴的Paint
	 */
	private Paint mPaint;
	/**
	 * 测量文字边界
	 */
	private Rect mBound;
	/**
	 * 画柱状图的Paint
	 */
	private Paint mChartPaint;
	/**
	 * X,Y轴的颜色
	 */
	private int lineColor;
	/**
	 * 柱状图的颜色
	 */
	private int leftColor;

	private int lefrColorBottom;

	private int selectLeftColor;
	/**
	 * X轴标签的当前绘制位置
	 */
	private int mStartWidth;
	/**
	 * 当前柱形的中心X坐标
	 */
	private int mChartWidth;
	/**
	 * 容器 的高度
	 */
	private int mHeight;
	/**
	 * 柱形数据的最大值，默认100
	 */
	private double numMax = 100;

	/**
	 * Grid-line value; every setList overload recomputes it as two thirds of numMax, and numBottom
	 * below as one third.
	 */
	private double numMiddle = numMax / 2;

	private double numBottom = numMax / 3;

	private int linesAndNumberSpace = 10;

	/**
	 * X轴距底部的距离
	 */
	private int bottomSpace = 98;

	/**
	 * X轴可用的总宽度
	 */
	private int zongjuli;
	private String unit = "";

	/**
	 * 控制绘制标准值的
	 */
	private Double taraetNum = 0.0;

	/**
	 * 每个条目的宽度
	 */
	private int mSize;

	/**
	 * Used as the fallback for colour attributes, as the initial bar colour and as the colour of
	 * the target line.
	 */
	private int defaultColor = ColorUtil.setBCColor(R.color.color_28BFA9);

	/**
	 * 弹出时间和数据值查看的view
	 */
	private View contentView;
	/**
	 * 弹出长指示线的view
	 */
	private View contentViewline;
	/**
	 * 时间
	 */
	private TextView tv_hdp_data;
	/**
	 * 一些控件
	 */
	private TextView tv_hdp_time, tv_hdp_value, tv_hdp_unitj;

	/**
	 * Needed by init to inflate the popup layouts and by the show methods to load the popup
	 * background drawable.
	 */
	private Context context;

	/**
	 * 柱状图数据
	 */
	private List<ShowPopwinDataObj> list = new ArrayList<ShowPopwinDataObj>();

	/**
	 * 每个柱形的区域，在onDraw中记录，点击时用来判断所在索引
	 */
	private List<RectF> selectIndexRectF = new ArrayList<RectF>();

	/**
	 * A new window is created on every show; the dismiss listeners set in the show methods link
	 * the two windows, so closing either one closes the other.
	 */
	private PopupWindow popupWindow;
	private PopupWindow popupWindowline;
	/**
	 * 总天数
	 */
	private int totalDays;
	/**
	 * 原始布局
	 */
	private View mOutView;

	/**
	 * 点击的第几个位置的索引
	 */
	private int position;

	public SingleViewNearlyDays(Context context)
	{
		this(context, null);
	}

	public SingleViewNearlyDays(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	/**
	 * Colour attributes not set in XML stay 0, but the bar colour is then defaultColor. Set
	 * attributes default to defaultColor when they cannot be read.
	 */
	public SingleViewNearlyDays(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		// Set before the attribute loop so the bar keeps defaultColor when the XML does not set
		// leftColor.
		leftColor = defaultColor;
		TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MyChartView,
				defStyle, 0);
		int indexCount = arr.getIndexCount();
		for (int i = 0; i < indexCount; i++)
		{
			int index = arr.getIndex(i);
			if (index == R.styleable.MyChartView_xyColor)
			{
				lineColor = arr.getColor(index, defaultColor);
			} else if (index == R.styleable.MyChartView_leftColor)
			{
				leftColor = arr.getColor(index, defaultColor);
			} else if (index == R.styleable.MyChartView_leftColorBottom)
			{
				lefrColorBottom = arr.getColor(index, defaultColor);
			} else if (index == R.styleable.MyChartView_selectLeftColor)
			{
				selectLeftColor = arr.getColor(index, defaultColor);
			} else
			{
				// Any other styleable index from this array brings the view to the front instead
				// of setting a colour.
				bringToFront();
			}
		}
		arr.recycle();
		// Runs after the attributes are read; it creates the paints that onDraw needs and inflates
		// both popup content views once.
		init();
	}

	public void dismissPopuWindow()
	{
		// Only acts when both windows exist, so nothing is dismissed if no bar has been tapped
		// yet.
		if (popupWindow != null && popupWindowline != null)
		{
			popupWindow.dismiss();
			popupWindowline.dismiss();
		}

	}

	/**
	 * 设置数据/最大值/弹窗锚点/总天数
	 */
	public void setList(List<ShowPopwinDataObj> list_params, double numMax_params, View out,
			int totalday)
	{
		// The list reference is stored as is, and invalidate() schedules onDraw. The overloads
		// differ only in setting unit and the target value; a target from an earlier call stays in
		// force.
		mOutView = out;
		this.list = list_params;
		this.numMax = numMax_params;
		this.numMiddle = 2 * numMax / 3;
		this.numBottom = numMax / 3;
		this.totalDays = totalday;
		invalidate();
	}

	/**
	 * 设置数据/最大值/弹窗锚点/总天数/单位
	 */
	public void setList(List<ShowPopwinDataObj> list_params, double numMax_params, View out,
			int totalday, String unit)
	{
		mOutView = out;
		this.list = list_params;
		this.numMax = numMax_params;
		this.numMiddle = 2 * numMax / 3;
		this.numBottom = numMax / 3;
		this.totalDays = totalday;
		this.unit = unit;
		invalidate();
	}

	/**
	 * 设置数据/标准值/最大值/弹窗锚点/总天数/单位
	 */
	public void setList(List<ShowPopwinDataObj> list_params, double taget, double numMax_params,
			View out, int totalday, String unit)
	{
		mOutView = out;
		this.list = list_params;
		this.numMax = numMax_params;
		this.numMiddle = 2 * numMax / 3;
		this.numBottom = numMax / 3;
		this.totalDays = totalday;
		this.unit = unit;
		taraetNum = taget;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// totalDays only gates drawing here; a value of 0 leaves the chart blank even when data is
		// present.
		if (totalDays == 0 || list == null || list.isEmpty())
		{
			return;
		}
		mHeight = 0;
		mStartWidth = 0;
		zongjuli = 0;
		mSize = 0;
		mChartWidth = 0;

		mHeight = getHeight();
		// Bars and labels share this width equally. For example, a width of 1080 gives 990, and 7
		// items give a 141 px step, so bar centres run from 100 to 946.
		zongjuli = getWidth() - getWidth() / 12;
		mSize = zongjuli / list.size();

		mStartWidth = 100;
		mChartWidth = mStartWidth;
		this.mPaint.setColor(lineColor);
		// The baseline sits 98 px above the bottom, matching bottomSpace and the literal 98 used
		// for the bar bottoms and the popup positions.
		canvas.drawLine(100, mHeight - 98, getWidth(), mHeight - 98, this.mPaint);

		// 每单位数值对应的像素高度
		double scale = (mHeight - 150) / numMax;

		Paint xyLinePaint = new Paint();
		xyLinePaint.setTextAlign(Paint.Align.CENTER);
		xyLinePaint.setStyle(Paint.Style.STROKE);
		xyLinePaint.setColor(Color.parseColor("#CCCCCC"));
		xyLinePaint.setTextSize(35);
		xyLinePaint.setPathEffect(new DashPathEffect(new float[] { 8, 8, 8, 8 }, 1));
		Path XYPath = new Path();

		// With scale = (height - 150) / numMax, numMax always lands 52 px from the top. For
		// example, height 600 and numMax 100 give 4.5 px per unit.
		XYPath.moveTo(mStartWidth, mHeight - bottomSpace - ((float) (numMax * scale)));
		XYPath.lineTo(getWidth(), mHeight - bottomSpace - ((float) (numMax * scale)));
		canvas.drawPath(XYPath, xyLinePaint);
		canvas.drawText("" + (int) numMax, 50F, mHeight - bottomSpace
				- ((float) (numMax * scale)) + 14F, xyLinePaint);

		// XYPath accumulates its segments, so each drawPath call also redraws the lines already
		// added; this has no visible effect because the lines overlap exactly.
		XYPath.moveTo(mStartWidth, mHeight - bottomSpace - ((float) (numMiddle * scale)));
		XYPath.lineTo(getWidth(), mHeight - bottomSpace - ((float) (numMiddle * scale)));
		canvas.drawPath(XYPath, xyLinePaint);
		canvas.drawText("" + (int) numMiddle, 50F, mHeight - bottomSpace
				- ((float) (numMiddle * scale)) + 14F, xyLinePaint);

		XYPath.moveTo(mStartWidth, mHeight - bottomSpace - ((float) (numBottom * scale)));
		XYPath.lineTo(getWidth(), mHeight - bottomSpace - ((float) (numBottom * scale)));
		canvas.drawPath(XYPath, xyLinePaint);
		canvas.drawText("" + (int) numBottom, 50F, mHeight - bottomSpace
				- ((float) (numBottom * scale)) + 14F, xyLinePaint);

		// The target line is drawn only when it lies strictly between 0 and numMax; otherwise no
		// target line appears.
		if (taraetNum < numMax && taraetNum > 0)
		{
			Paint paint = new Paint();
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(defaultColor);
			paint.setStrokeWidth(5);
			paint.setPathEffect(new DashPathEffect(new float[] { 8, 8, 8, 8 }, 1));
			Path path = new Path();
			path.moveTo(mStartWidth, mHeight - bottomSpace - ((float) (taraetNum * scale)));
			path.lineTo(getWidth(), mHeight - bottomSpace - ((float) (taraetNum * scale)));
			canvas.drawPath(path, paint);
		}

		for (int i = 0; i < list.size(); i++)
		{
			this.mPaint.setTextSize(30);
			this.mPaint.setTextAlign(Paint.Align.CENTER);
			// mBound supplies a text height that centres the date label vertically around mHeight
			// - 60.
			this.mPaint.getTextBounds("" + String.valueOf(i + 1), 0, String.valueOf(i).length(),
					mBound);

			String dateIntervalString = BaseTimeUtil.getDateIntervalString(
					list.get(i).getTimeStr(), "MM/dd");
			canvas.drawText(dateIntervalString, mStartWidth, mHeight - 60 + mBound.height() * 1 / 2,
					this.mPaint);
			// Uses the same integer step as mChartWidth in the bar loop, so each date label sits
			// under its bar.
			mStartWidth = mStartWidth + zongjuli / list.size();
		}

		double scaleData = (mHeight - 150) / numMax;

		// The list is rebuilt on every draw, so index i here always matches list index i in
		// onTouchEvent.
		selectIndexRectF.clear();

		mChartPaint.setStyle(Paint.Style.FILL);
		mChartPaint.setColor(leftColor);

		if (null == list)
		{
			return;
		}
		for (int i = 0; i < list.size(); i++)
		{
			if (list.size() <= 0)
			{
				continue;
			}

			double v1 = list.get(i).getValueData();
			double v2 = list.get(i).getValueData_2();

			// 超出最大值时柱形固定略高于最大值
			if (v1 > numMax)
			{
				// Over-range values are drawn as numMax + 20. With 4.5 px per unit, the bar then
				// rises 90 px above the top grid line.
				v1 = numMax + 20;
			}
			if (v2 > numMax)
			{
				v2 = numMax + 20;
			}

			double min = Math.min(v1, v2);
			double max = Math.max(v1, v2);

			mChartPaint.setColor(leftColor);
			// 圆角矩形chart
			RectF chartRect = new RectF();
			chartRect.left = mChartWidth - 10;
			chartRect.right = mChartWidth + 10;
			chartRect.bottom = mHeight - 98;

			// Each bar is 20 px wide, centred on mChartWidth, with its height set by the larger of
			// the two values.
			chartRect.top = mHeight - 98 - (float) (max * scaleData);
			canvas.drawRoundRect(chartRect, 10, 10, mChartPaint);
			selectIndexRectF.add(chartRect);
			// 补充底部
			if (min > 0)
			{
				// The smaller value is painted over the lower part of the bar in a second colour
				// with square corners.
				mChartPaint.setColor(Color.parseColor("#70C887"));
				RectF bottomRect = new RectF();
				bottomRect.left = mChartWidth - 10;
				bottomRect.right = mChartWidth + 10;
				bottomRect.bottom = mHeight - 98;
				bottomRect.top = mHeight - 98 - (float) (min * scaleData);
				canvas.drawRect(bottomRect, mChartPaint);
			}
			// 底部补一段直角矩形，盖住圆角
			if (v1 > 1)
			{
				// This 7 px strip squares the bar's rounded bottom. It uses whichever colour the
				// paint currently holds: green when min > 0, otherwise leftColor.
				RectF baseRect = new RectF();

				baseRect.left = mChartWidth - 10;
				baseRect.right = mChartWidth + 10;
				baseRect.bottom = mHeight - 98;
				baseRect.top = mHeight - 105;
				canvas.drawRoundRect(baseRect, 0, 0, mChartPaint);
			}

			mChartWidth = mChartWidth + zongjuli / list.size();
		}

	}

	/**
	 * 初始化画笔工具
	 */
	private void init()
	{
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mBound = new Rect();
		mChartPaint = new Paint();
		mChartPaint.setAntiAlias(true);

		contentView = View.inflate(context, R.layout.layout_pop_window_showdata, null);

		tv_hdp_data = (TextView) contentView.findViewById(R.id.tv_hdp_data);
		tv_hdp_time = (TextView) contentView.findViewById(R.id.tv_hdp_time);
		tv_hdp_value = (TextView) contentView.findViewById(R.id.tv_hdp_value);
		tv_hdp_unitj = (TextView) contentView.findViewById(R.id.tv_hdp_unit);

		contentViewline = View.inflate(context, R.layout.layout_pop_window_showdata_line, null);

	}

	/**
	 * 触摸点坐标
	 */
	private int x;
	private int y;

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Kept in fields, but they are read only within this method.
		x = (int) event.getX();
		y = (int) event.getY();

		if (list == null || list.size() == 0)
		{
			return super.onTouchEvent(event);
		}

		// Before the first draw this list is empty, so a tap does nothing; after a draw its size
		// equals list.size().
		for (int i = 0; i < selectIndexRectF.size(); i++)
		{
			ShowPopwinDataObj mDataObj = list.get(i);
			position = i;// 记录点击下标

			RectF rectF = selectIndexRectF.get(i);

			int left = (int) rectF.left;
			int right = (int) rectF.right;
			int bottom = (int) rectF.bottom;
			int top = (int) rectF.top;
			boolean inRangeX = false;
			boolean inRangeY = false;
			// For example, a bar spanning x 90 to 110 accepts taps with x between 70 and 130
			// exclusive; the same margin applies to y.
			if (((left - CIRCLE_SIZE) < x) && (x < (right + CIRCLE_SIZE)))
			{
				inRangeX = true;
			}
			if ((top - CIRCLE_SIZE) < y && y < (bottom + CIRCLE_SIZE))
			{
				inRangeY = true;
			}

			if (rectF.contains(x, y) || (inRangeX && inRangeY))
			{
				LKLogUtil.e("result答应数据==" + i);

				// 弹窗
				int middle = (int) ((rectF.left) + (rectF.right - rectF.left) / 2);
				// popupWindow
				int posx = middle - LKCommonUtil.dip2px(1) - LKCommonUtil.dip2px(69) + 4;// 向右移动4像素
				// numMax cancels out here, so posy = 52 - dip2px(16) and hengy = 52 + dip2px(16),
				// independent of the data. Both are offsets from the anchor's bottom edge passed
				// to showAsDropDown.
				float posy = mHeight - 98 - (float) (numMax * ((mHeight - 150) / numMax)
						+ LKCommonUtil.dip2px(16));
				// 柱状线指
				int hengx = middle - LKCommonUtil.dip2px(1);

				float hengy = mHeight - 98 - (float) (numMax * ((mHeight - 150) / numMax)
						- LKCommonUtil.dip2px(16));

				if (mDataObj != null)
				{
					// Bars whose first value is 0 open no popup.
					if (mDataObj.getValueData() != 0)
					{
						if (popupWindow != null)
						{
							if (!popupWindow.isShowing())// 没有显示
							{
								// A tap is ignored while a data popup is still showing; that popup
								// is focusable and outside-touchable, so a tap outside it
								// dismisses it first.
								showPopupWindow(mOutView, posx, (int) posy, position);
								showPopupWindowLine(mOutView, hengx, (int) hengy);
							}
						} else
						{
							showPopupWindow(mOutView, posx, (int) posy, position);
							showPopupWindowLine(mOutView, hengx, (int) hengy);
						}
					}
				}

				break;// 跳出循环
			}

		}

		// The hit test only opens popups and never consumes the event itself.
		return super.onTouchEvent(event);
	}

	/**
	 * 显示窗口
	 * 
	 * @param parent
	 * @param posx -x轴坐标点
	 * @param posy -y轴坐标点
	 * @param index
	 */
	private void showPopupWindow(View parent, int posx, int posy, int index)
	{
		// The text views are filled before the zero check, so a zero entry still updates them even
		// though no window is shown.
		final ShowPopwinDataObj mDataObj = list.get(index);
		// data不为空的时候显示
		if (mDataObj != null)
		{
			// 修改text 数据
			tv_hdp_data.setText(mDataObj.getMonthStr());
			// 填充数值和单位
			HealthRecordPopupwindowServer.getInstance().setHealthRecordData(tv_hdp_value,
					tv_hdp_unitj, mDataObj, true);
			// 当集合中数据为0的时候不弹窗
			if (mDataObj.getValueData() == 0)
			{
				return;
			}
		}

		// Reuses the single inflated contentView. The window is focusable, which lets an outside
		// tap dismiss it.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 点击外部可关闭
		popupWindow.setOutsideTouchable(true);
		// 设置背景--完全透明
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.transparent_background));
		// 下拉window窗口
		popupWindow.showAsDropDown(parent, posx, posy);

		// 关闭时同时关闭指示线
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{

			@Override
			public void onDismiss()
			{
				// Closing the data window also closes the indicator line.
				if (popupWindowline != null)
				{
					if (popupWindowline.isShowing())
					{
						popupWindowline.dismiss();
					}
				}

			}
		});

	}

	/**
	 * 显示基准线
	 */
	private void showPopupWindowLine(View parent, int posx, int posy)
	{
		// Reads the position field set in onTouchEvent rather than a parameter, so it must run
		// right after a hit.
		final ShowPopwinDataObj mDataObjleft = list.get(position);
		if (mDataObjleft != null)
		{
			// 当集合中数据为0的时候不弹窗
			if (mDataObjleft.getValueData() == 0)
			{
				return;
			}
		}

		// The line is 3 dp wide and stretches from the popup area down toward the baseline, using
		// the mHeight cached by the last onDraw.
		popupWindowline = new PopupWindow(contentViewline, LKCommonUtil.dip2px(3),
				mHeight - 98 - LKCommonUtil.dip2px(32), true);
		// 点击外部可关闭
		popupWindowline.setOutsideTouchable(true);
		// 设置背景--完全透明
		popupWindowline.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.transparent_background));
		// 下拉window窗口
		popupWindowline.showAsDropDown(parent, posx, posy);

		// 关闭时同时关闭数据窗口
		popupWindowline.setOnDismissListener(new PopupWindow.OnDismissListener()
		{

			@Override
			public void onDismiss()
			{
				if (popupWindow != null)
				{
					if (popupWindow.isShowing())
					{
						popupWindow.dismiss();
					}
				}

			}
		});

	}

}
