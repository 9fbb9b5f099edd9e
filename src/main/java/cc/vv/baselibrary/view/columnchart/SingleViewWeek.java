/*
 * Draws a seven-day column chart, Sunday first, and shows a data popup with a vertical marker line
 * when a bar is tapped. A setList overload stores the data, the scale maximum and the optional
 * target, then invalidates. onDraw lays out the axis, three dashed gridlines, the target line, the
 * day labels and one bar per list entry, and records each entry's hit rectangle in
 * selectIndexRectF. onTouchEvent matches a touch against those rectangles, which line up with the
 * list by index. The two popups are created per tap on shared content views, and dismissing either
 * one dismisses the other.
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
import cc.vv.baselibrary.util.ColorUtil;
import cc.vv.baselibrary.util.LKCommonUtil;
import cc.vv.baselibrary.view.columnchart.bean.ShowPopwinDataObj;

import java.util.ArrayList;
import java.util.List;

/**
 * 按周显示的柱状图
 */
public class SingleViewWeek extends View {

    /**
     * Top of the value axis; the scale divides by it, so it must stay above zero. numMiddle and
     * numBottom hold two thirds and one third of it and are recomputed by every setList overload.
     */
    private double numMax = 100;//最大数
    private double numMiddle = numMax * 2 / 3;//中间数
    private double numBottom = numMax / 3;//底部数
    private int linesAndNumberSpace = 10;//表格与下面文字的距离
    /**
     * Distance in pixels from the view's bottom edge to the x-axis baseline; bars grow upward from
     * mHeight - bottomSpace.
     */
    private int bottomSpace = 98 ;
    /**
     * Index of the bar last matched by onTouchEvent; showPopupWindowLine reads this field rather
     * than taking an index argument.
     */
    private int position;
    private Paint mPaint;
    private Rect mBound;

    private int leftColor;
    private int selectLeftColor;
    private int lefrColorBottom;
    /**
     * 总的画板宽度
     */
    private int zongjuli;

    /**
     * 画柱状图的画笔
     **/
    private Paint mChartPaint;
    /**
     * 当时点击的x坐标
     */
    private int x;
    /**
     * 当时点击的y坐标
     */
    private int y;
    /**
     * Left edge of the plot, reset to 100 in each onDraw and then moved right one day slot per
     * label.
     */
    private int mStartWidth;
    private int mHeight;
    /**
     * 当前柱子中心的x坐标
     */
    private int mChartWidth;
    /**
     * 每一块的长度
     */
    private int mSize;
    /**
     * x轴底部线颜色
     */
    private int lineColor;
    /**
     * 单位
     */
    private String unit = "";
    /**
     * 目标数
     */
    private double targetNum = 0;
    /**
     * 默认颜色
     */
    private int defaultColor;

    /**
     * 原始数据
     */
    private List<ShowPopwinDataObj> list = new ArrayList<>();;
    /**
     * 每根柱子的区域，用于点击判断
     */
    private List<RectF> selectIndexRectF = new ArrayList<>();
    /**
     * Kept from the constructor because init and both popups need it for inflating views and
     * loading drawables.
     */
    private Context context;
    /**
     * 弹窗内容view
     */
    private View contentView;
    /**
     * 显示数据以及时间的弹窗
     */
    private PopupWindow popupWindow;
    /**
     * 柱形图x轴顶部的线以及箭头弹窗内容view
     */
    private View contentViewline;
    /**
     * 柱形图x轴顶部的线以及箭头弹窗
     */
    private PopupWindow popupWindowline;
    /**
     * 显示弹窗的 view
     */
    private View mOutView;
    /**
     * Views inside contentView, looked up once in init and refilled each time the data popup
     * opens.
     */
    private TextView tv_hdp_data;
    private TextView tv_hdp_time;
    private TextView tv_hdp_value;
    private TextView tv_hdp_unitj;
    /**
     * Extra pixels around each bar rectangle that still count as a hit in onTouchEvent.
     */
    private static final int CIRCLE_SIZE = 30;


    /**
     * Delegates through the two-argument constructor to the three-argument one, so init always
     * runs.
     */
    public SingleViewWeek(Context context) {
        this(context, null);
    }

    public SingleViewWeek(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 隐藏弹窗
     */
    public void dismissPopuWindow(){
        // Both popups are created only by a tap on a bar, so before the first tap there is nothing
        // to dismiss.
        if (popupWindow == null || popupWindowline == null){
            return;
        }
        popupWindow.dismiss();
        popupWindowline.dismiss();
    }
    /**
     * Keeps the current numMax and unit and only replaces the list and anchor view.
     */
    public void setList(List<ShowPopwinDataObj> list, View mOutView) {
        this.mOutView = mOutView;
        this.list = list;
        numMiddle = numMax * 2 / 3;
        numBottom = numMax / 3;
        invalidate();
    }

    public void setList(List<ShowPopwinDataObj> list, double maxData, View mOutView, String unit) {
        this.mOutView = mOutView;
        this.list = list;
        this.unit = unit;
        this.numMax = maxData;
        numMiddle = numMax * 2 / 3;
        numBottom = numMax / 3;
        invalidate();
    }


    /**
     * The target line is drawn only when 0 < targetNum < numMax, so passing 0 hides it.
     */
    public void setList(List<ShowPopwinDataObj> list, double targetNum, double maxData, View mOutView, String unit) {
        this.mOutView = mOutView;
        this.list = list;
        this.unit = unit;
        this.numMax = maxData;
        numMiddle = numMax * 2 / 3;
        numBottom = numMax / 3;
        this.targetNum = targetNum;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layout values are rebuilt on every draw from the current size, so a resize takes effect
        // on the next frame.
        mHeight = 0;
        mStartWidth = 0;
        zongjuli = 0;
        mSize = 0;
        mChartWidth = 0;
        mHeight = getHeight();
        mStartWidth = 100;
        // Usable width is eleven twelfths of the view, split into seven day slots. For a width of
        // 1080: zongjuli = 990, slot = 141, and the first bar centre is 141 + 70 - 20 = 191.
        zongjuli = getWidth() - getWidth() / 12;
        mSize = zongjuli / 7;
        mChartWidth = (zongjuli / 7) + (zongjuli / 14) - 20;

        mPaint.setColor(lineColor);
        //画x轴底部线
        canvas.drawLine(mStartWidth, mHeight - bottomSpace, getWidth(), mHeight - bottomSpace, mPaint);

        // scale is pixels per unit. numMax maps to mHeight - 150 above the baseline, so the top
        // gridline always lands at y = 52 whatever the height. With height 600 and max 100 this
        // gives 4.5 px per unit, and the middle line sits 300 px above the baseline at y = 202.
        // numMax must be above zero, because the scale divides by it.
        double scale = (mHeight - 150.0) / numMax;

        //画虚线
        Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#CCCCCC"));
        paint.setTextSize(35);
        // 8 px dashes with 8 px gaps, shared by all three gridlines.
        paint.setPathEffect(new DashPathEffect(new float[]{8, 8, 8, 8}, 1));
        //虚线1
        Path path = new Path();

        // Because the path is never reset, each later drawPath call also redraws the segments
        // added before it.
        path.moveTo(mStartWidth, mHeight - bottomSpace - (float) (numMax * scale));
        path.lineTo(getWidth(), mHeight - bottomSpace - (float) (numMax * scale));
        canvas.drawPath(path, paint);
        // The label is drawn at x = 50, left of the plot start at 100; the +14 moves the text
        // baseline down so the digits sit roughly centred on the line.
        canvas.drawText("" + (int) numMax, 50, mHeight - bottomSpace - (float) (numMax * scale) + 14, paint);


        path.moveTo(mStartWidth, mHeight - bottomSpace - (float) (numMiddle * scale));
        path.lineTo(getWidth(), mHeight - bottomSpace - (float) (numMiddle * scale));
        canvas.drawPath(path, paint);
        canvas.drawText("" + (int) numMiddle, 50, mHeight - bottomSpace - (float) (numMiddle * scale) + 14, paint);


        path.moveTo(mStartWidth, mHeight - bottomSpace - (float) (numBottom * scale));
        path.lineTo(getWidth(), mHeight - bottomSpace - (float) (numBottom * scale));
        canvas.drawPath(path, paint);
        canvas.drawText("" + (int) numBottom, 50, mHeight - bottomSpace - (float) (numBottom * scale) + 14, paint);

        // Stroke width 5 in defaultColor makes the target line stand out against the thinner grey
        // gridlines.
        if (targetNum < numMax && targetNum > 0){

            Paint targetPaint = new Paint();
            targetPaint.setTextAlign(Paint.Align.CENTER);
            targetPaint.setStyle(Paint.Style.STROKE);
            targetPaint.setColor(defaultColor);
            targetPaint.setStrokeWidth(5);
            targetPaint.setPathEffect(new DashPathEffect(new float[]{8, 8, 8, 8}, 1));
            //目标线
            Path targetPath = new Path();

            targetPath.moveTo(mStartWidth, mHeight - bottomSpace - (float) (targetNum * scale));
            targetPath.lineTo(getWidth(), mHeight - bottomSpace - (float) (targetNum * scale));
            canvas.drawPath(targetPath, targetPaint);
        }

        //画星期几
        for (int i = 0; i < 7; i++) {
            mPaint.setTextSize(35);
            mPaint.setTextAlign(Paint.Align.CENTER);
            // Only the height of this measured digit is used, to centre each label vertically on
            // mHeight - 60.
            mPaint.getTextBounds(String.valueOf(i + 1), 0, String.valueOf(i).length(), mBound);

            String strDes = "";
            int color = Color.parseColor("#999999");
            mPaint.setColor(color);

            int colorEd = Color.parseColor("#999999");
            switch (i) {
                case 0:
                    strDes = "周日";
                    mPaint.setColor(colorEd);
                    break;
                case 1:
                    strDes = "周一";
                    break;
                case 2:
                    strDes = "周二";
                    break;
                case 3:
                    strDes = "周三";
                    break;
                case 4:
                    strDes = "周四";
                    break;
                case 5:
                    strDes = "周五";
                    break;
                case 6:
                    strDes = "周六";
                    mPaint.setColor(colorEd);
                    break;
            }
            // Labels are centred at slot start + zongjuli/14 - 10; with the 1080 example the first
            // is at 100 + 70 - 10 = 160, and the next ones follow every 141 px.
            canvas.drawText(strDes, mStartWidth + (zongjuli/14) - 10, mHeight - 60 + (mBound.height() * 1 / 2), mPaint);
            mStartWidth += zongjuli / 7;
        }

        double scaleData = (mHeight - 150.0) / numMax;
        if (list == null) return;
        // Rebuilt on every draw with one rectangle per list entry, so the index i here matches
        // list.get(i) in onTouchEvent.
        selectIndexRectF.clear();
        mChartPaint.setStyle(Paint.Style.FILL);
        mChartPaint.setColor(leftColor);
        for (int i = 0; i < list.size(); i++) {
            // A null entry keeps its day's slot: an empty rectangle on the axis is added and the x
            // position advances.
            if(list.get(i) == null || list.size() <= 0){
                selectIndexRectF.add(new RectF(mChartWidth - 10, mHeight - bottomSpace, mChartWidth + 10, mHeight - bottomSpace));
                mChartWidth += zongjuli / 7;
                continue;
            }
            double valueData = list.get(i).getValueData();
            double valueData_2 = list.get(i).getValueData_2();
            // An over-range value is drawn as numMax + 20, so its bar reaches 20 units above the top
            // gridline.
            if (valueData > numMax){
                valueData = numMax + 20;
            }
            if (valueData_2 > numMax){
                valueData_2 = numMax + 20;
            }
            // The taller value sets the full bar in leftColor, and the shorter one is overdrawn in
            // green from the baseline. With height 600, max 100 and values 80 and 30, the scale is
            // 4.5, the bar top is 502 - 360 = 142, and the green top is 502 - 135 = 367.
            double minValue = Math.min(valueData,valueData_2);
            double maxValue = Math.max(valueData,valueData_2);
            System.out.println("数据显示: " + valueData + "  minAFloat: " + minValue  + "  maxAFloat: " + maxValue);
            mChartPaint.setColor(leftColor);
            RectF rectF = new RectF();
            rectF.left = mChartWidth - 10;
            rectF.right = mChartWidth + 10;
            rectF.bottom = mHeight - bottomSpace;
            rectF.top = mHeight - bottomSpace - (float)(maxValue*scaleData);
            // Rounded with radius 10 on all corners; the square patch drawn below squares off the
            // bottom corners again.
            canvas.drawRoundRect(rectF,10,10,mChartPaint);

            // The stored rectangle covers the full bar height, so a tap anywhere on the bar, green
            // part included, selects it.
            selectIndexRectF.add(rectF);

            // A zero or negative minimum leaves the whole bar in leftColor.
            if (minValue > 0){
                mChartPaint.setColor(Color.parseColor("#70C887"));
                RectF lowerRect = new RectF();
                lowerRect.left = mChartWidth - 10;
                lowerRect.right = mChartWidth + 10;
                lowerRect.bottom = mHeight - bottomSpace;
                lowerRect.top = mHeight - bottomSpace - (float)(minValue*scaleData);
                canvas.drawRect(lowerRect,mChartPaint);
            }

            // The paint is still whatever was set last: green if the lower part was drawn,
            // otherwise the bar colour. The patch spans y = mHeight - 105 to the baseline at mHeight
            // - 98, which is 7 px.
            if (valueData > 1) {//数值大于1时在柱子底部补画一段直角矩形
                RectF baseRect = new RectF();
                baseRect.left = mChartWidth - 10;
                baseRect.right = mChartWidth + 10;
                baseRect.bottom = mHeight - bottomSpace;
                baseRect.top = mHeight - 105;
                canvas.drawRoundRect(baseRect,0,0,mChartPaint);
            }
            // Moves to the next day slot, keeping bars spaced like the labels.
            mChartWidth += zongjuli / 7;
        }
    }

    private void init() {

        // mPaint is reused for the axis line and the day labels; mChartPaint is reused for every
        // bar.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mBound = new Rect();
        mChartPaint = new Paint();
        mChartPaint.setAntiAlias(true);
        // The popup content views are inflated once here and reused by every PopupWindow built
        // later, so the text views stay valid across taps.
        contentView = View.inflate(context, R.layout.layout_pop_window_showdata, null);
        tv_hdp_data = (TextView) contentView.findViewById(R.id.tv_hdp_data) ;
        tv_hdp_time = (TextView) contentView.findViewById(R.id.tv_hdp_time) ;
        tv_hdp_value = (TextView) contentView.findViewById(R.id.tv_hdp_value) ;
        tv_hdp_unitj = (TextView) contentView.findViewById(R.id.tv_hdp_unit) ;
        contentViewline = View.inflate(context, R.layout.layout_pop_window_showdata_line, null);
    }

    /**
     * context must be assigned before init runs, because init inflates the popup layouts with it.
     */
    public SingleViewWeek(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        defaultColor = ColorUtil.setBCColor(R.color.color_28BFA9);
        // leftColor starts as defaultColor so bars have a colour even when the attribute is not
        // set.
        leftColor = defaultColor;

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MyChartView, defStyle, 0);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.MyChartView_xyColor) {
                // A colour attribute that is absent stays 0, but the bar colour is then
                // defaultColor. One that is present falls back to defaultColor only when it
                // can't be read as a colour.
                lineColor = a.getColor(attr, defaultColor);
            } else if (attr == R.styleable.MyChartView_leftColor) {
                leftColor = a.getColor(attr, defaultColor);
            }else if (attr == R.styleable.MyChartView_leftColorBottom) {
                lefrColorBottom = a.getColor(attr, defaultColor);
            }else if (attr == R.styleable.MyChartView_selectLeftColor) {
                selectLeftColor = a.getColor(attr, defaultColor);
            } else {
                // Any other styled attribute in the set brings this view to the front of its
                // parent.
                bringToFront();
            }
        }
        // The TypedArray is recycled only after all attributes have been read.
        a.recycle();
        init();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        x = (int) event.getX();
        y = (int) event.getY();

        // With no data there are no bars to match, and the event goes straight to the default
        // handling.
        if (list == null || list.size() == 0){
            return super.onTouchEvent(event);
        }

        for (int i = 0; i < selectIndexRectF.size(); i++) {
            // Assumes the list has at least as many entries as selectIndexRectF, which holds as
            // long as the list has not been replaced since the last draw.
            ShowPopwinDataObj showPopwinDataObj = list.get(i);
            position = i;
            RectF rectF = selectIndexRectF.get(i);
            int left = (int) rectF.left;
            int right = (int) rectF.right;
            int bottom = (int) rectF.bottom;
            int top = (int) rectF.top;
            boolean inRangeX = false;//点击的点是否在柱状图区域内的x轴
            boolean inRangeY = false;//点击的点是否在柱状图区域内的y轴
            // Widens the hit box by 30 px on each side. For a bar from x = 181 to 201, a touch at
            // x = 220 still matches because 151 < 220 < 231.
            if (left - CIRCLE_SIZE < x && x < right + CIRCLE_SIZE) {
                inRangeX = true;
            }
            if (top - CIRCLE_SIZE < y && y < bottom + CIRCLE_SIZE){
                inRangeY = true;
            }

            // The loop stops at the first bar that matches, so where widened boxes overlap, the
            // lower index wins.
            if (rectF.contains(x,y) || (inRangeX && inRangeY)) {
                int textX = (int) (rectF.left + ((rectF.right - rectF.left) /2.0f));//柱子中心的x坐标
                // Moves the data popup left of the bar centre by 70 dp minus 4 px, so it sits to
                // the left of the marker line.
                int dataX = textX - LKCommonUtil.dip2px(1)-LKCommonUtil.dip2px(69)+4;//x轴指示顶部的数据左边距
                int centerX = textX-LKCommonUtil.dip2px(1);
                // numMax * ((mHeight - 150) / numMax) reduces to mHeight - 150, so popupY = 52 -
                // 16 dp and lineY = 52 + 16 dp, measured as offsets from the bottom of mOutView.
                // Both are independent of the view height.
                float popupY = (float) (mHeight - bottomSpace) - (float) (numMax * ((mHeight - 150.0) / numMax) + LKCommonUtil.dip2px(16));
                float lineY = (float) (mHeight - bottomSpace) - (float) (numMax * ((mHeight - 150.0) / numMax) - LKCommonUtil.dip2px(16));
                // Entries that are null or have a zero value never open a popup, although they
                // still have a hit rectangle.
                if (showPopwinDataObj == null || showPopwinDataObj.getValueData() == 0){
                    break;
                }
                // A tap while the data popup is showing does not replace it.
                if (popupWindow == null || !popupWindow.isShowing()){
                    showPopupWindow(mOutView,dataX,(int) popupY,position);
                    showPopupWindowLine(mOutView,centerX,(int) lineY);
                }

                break;
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * 显示数据及测量时间
     */
    private void showPopupWindow(View view, int x, int y, int index) {
        // The texts are filled before the zero check, so even an entry whose popup is skipped
        // updates the shared views.
        final ShowPopwinDataObj showPopwinDataObj = list.get(index);
        if (showPopwinDataObj != null){
            tv_hdp_data.setText(showPopwinDataObj.getMonthStr());
            HealthRecordPopupwindowServer.getInstance().setHealthRecordData(tv_hdp_value, tv_hdp_unitj, showPopwinDataObj, true);
            if (showPopwinDataObj.getValueData() == 0){
                return;
            }
        }
        // Passing true makes the popup focusable; together with outside touch and a background, a
        // tap outside dismisses it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //外部点击隐藏popupWindow
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent_background));
        popupWindow.showAsDropDown(view, x, y);
        // Dismissing the data popup also closes the marker line. The isShowing check stops the two
        // listeners from dismissing each other in a loop.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popupWindowline != null){
                    if (popupWindowline.isShowing()){
                        popupWindowline.dismiss();
                    }
                }

            }
        });
    }
    private void showPopupWindowLine(View view, int x, int y ) {
        // Uses the position field set by onTouchEvent, which is the same index that was passed to
        // showPopupWindow.
        ShowPopwinDataObj showPopwinDataObj = list.get(position);
        if (showPopwinDataObj != null){
            if (showPopwinDataObj.getValueData() == 0){
                return;
            }
        }
        // A 3 dp wide line whose height is the plot height from the baseline minus 32 dp.
        popupWindowline = new PopupWindow(contentViewline,  LKCommonUtil.dip2px(3), (mHeight - bottomSpace) - LKCommonUtil.dip2px(32), true);
        //外部点击隐藏popupWindow
        popupWindowline.setOutsideTouchable(true);
        popupWindowline.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent_background));
        popupWindowline.showAsDropDown(view, x, y);
        // This mirrors the data popup's listener, so closing either popup closes both.
        popupWindowline.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

}
