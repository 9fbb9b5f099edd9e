/*
 * Draws a one-month column chart and shows a detail bubble for a touched column. setList supplies
 * the items, axis maximum, anchor view and day count, then invalidates. onDraw draws a baseline,
 * three labelled dashed guides, an optional target line, day labels and one column per item with
 * its smaller second value overlaid, recording each column's rectangle. onTouchEvent matches a
 * touch against those rectangles and opens two popups on the anchor view, a text bubble and a thin
 * line, whose dismiss listeners close each other. Drawing and hit testing share list, mHeight and
 * numMax.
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
import cc.vv.baselibrary.util.LKLogUtil;
import cc.vv.baselibrary.view.columnchart.bean.ShowPopwinDataObj;

import java.util.ArrayList;
import java.util.List;

public class SingleViewMonth extends View {
    private Context context;

    private Paint mPaint;
    //柱状绘制
    private Paint mChartPaint;

    private Rect mBound;
    //所需总天数
    private int totalDays;
    //图表高度
    private int mHeight;
    //图表开始宽度
    private int mStartWidth;

    /**
     * Usable x-axis length in pixels; onDraw sets it to the width minus one twelfth, e.g. 1080 -
     * 90 = 990.
     */
    private int zongjuli;

    private int mSize;
    //图表单页的宽度
    private int mChartWidth;

    //底部距离
    private int bottomSpace = 98;

    //三个线最大值
    private double numMax = 100;
    private double numMiddle = numMax / 2;
    private double numBottom = numMax / 3;

    //坐标轴单位
    private String unit = "";

    //目标值
    private Double taraetNum = 0d;

    //默认
    private int defaultColor = ColorUtil.setBCColor(R.color.color_28BFA9);

    //圆的半径
    private static final int CIRCLE_SIZE = 20;

    /**
     * One entry per column, drawn left to right; onTouchEvent indexes it in parallel with
     * selectIndexRectF.
     */
    private List<ShowPopwinDataObj> list = new ArrayList();

    /**
     * Hit rectangles of the drawn columns, rebuilt on every onDraw; touches are matched only
     * against these, so nothing can be selected before the first draw.
     */
    private List<RectF> selectIndexRectF = new ArrayList();

    /**
     * Anchor for both popups; the offsets passed to showAsDropDown are measured from its
     * bottom-left corner.
     */
    private View mOutView;

    //点击的x点
    private int x;
    //点击的y点
    private int y;

    //正常柱形颜色
    private int lineColor;
    private int leftColor;
    private int selectLeftColor;
    private int lefrColorBottom;

    /**
     * 设置柱状图的数据
     */
    public void setList(List<ShowPopwinDataObj> list, double numMax, View outView, int totalDays) {
        mOutView = outView;
        this.list = list;
        this.numMax = numMax;
        // The guides are placed at two thirds and one third of the maximum, so a maximum of 90
        // gives guides labelled 90, 60 and 30.
        this.numMiddle = numMax * 2 / 3;
        this.numBottom = numMax / 3;
        this.totalDays = totalDays;
        invalidate();
    }

    /**
     * Same setup as the four-argument form, and it also replaces the unit string.
     */
    public void setList(List<ShowPopwinDataObj> list, double numMax, View outView, int totalDays, String unit) {
        mOutView = outView;
        this.list = list;
        this.numMax = numMax;
        this.numMiddle = numMax * 2 / 3;
        this.numBottom = numMax / 3;
        this.totalDays = totalDays;
        this.unit = unit;
        invalidate();
    }

    /**
     * Also stores the target value that onDraw may draw as a dashed line.
     */
    public void setList(List<ShowPopwinDataObj> list, Double taraetNum, double numMax, View outView, int totalDays, String unit) {
        mOutView = outView;
        this.list = list;
        this.numMax = numMax;
        this.numMiddle = numMax * 2 / 3;
        this.numBottom = numMax / 3;
        this.totalDays = totalDays;
        this.unit = unit;
        this.taraetNum = taraetNum;
        invalidate();
    }

    /**
     * Index of the column last matched in onTouchEvent; showPopupWindowLine reads it instead of
     * taking an index parameter, so it must be set before that call.
     */
    private int position;

    public SingleViewMonth(Context context) {
        this(context, null);
    }

    public SingleViewMonth(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleViewMonth(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        /**
         * 获取自定义属性特征数组
         */
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.MyChartView, defStyleAttr, 0
        );

        // Only attributes actually set in XML are visited. The bar color never set is
        // defaultColor; any other color never set stays 0, which is fully transparent.
        leftColor = defaultColor;
        int n = a.getIndexCount();

        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.MyChartView_xyColor) {
                lineColor = a.getColor(attr, defaultColor);
            } else if (attr == R.styleable.MyChartView_leftColor) {
                leftColor = a.getColor(attr, defaultColor);
            } else if (attr == R.styleable.MyChartView_leftColorBottom) {
                lefrColorBottom = a.getColor(attr, defaultColor);
            } else if (attr == R.styleable.MyChartView_selectLeftColor) {
                selectLeftColor = a.getColor(attr, defaultColor);
            } else {
                // Any other attribute present in the set brings this view to the front of its
                // parent, and the loop carries on.
                this.bringToFront();
            }
        }

        a.recycle();//回收
        init();
    }

    private PopupWindow popupWindow;//弹窗
    private PopupWindow popupWindowline;//弹窗线

    /**
     * 关闭pop
     */
    public void dismissPopuWindow() {
        // Acts only after both popups have been created at least once; dismissing either one also
        // closes the other through its listener.
        if (popupWindow != null && popupWindowline != null) {
            popupWindow.dismiss();
            popupWindowline.dismiss();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //所需总天数
        if (totalDays == 0) {
            return;
        }
        //图表高度
        mHeight = 0;
        //图表开始宽度
        mStartWidth = 0;

        zongjuli = 0;

        mSize = 0;
        //图表单页的宽度
        mChartWidth = 0;


        mHeight = getHeight();

        //X轴长度
        zongjuli = getWidth() - getWidth() / 12;
        //每一个X轴长度
        mSize = (list == null || list.isEmpty()) ? 0 : zongjuli / list.size();
        //图表的开始宽度
        mStartWidth = 100;
        //图表单页的宽度
        mChartWidth = mStartWidth;


        mPaint.setColor(lineColor);
        canvas.drawLine(mStartWidth, mHeight - bottomSpace, getWidth(), mHeight - bottomSpace, mPaint);


        // Pixels per data unit, keeping 150 px of the height for labels and headroom; a height of
        // 600 and a maximum of 100 give 4.5, so the top guide lies at 600 - 98 - 450 = 52.
        double scale = (mHeight - 150.0) / numMax;


        /**
         *     // 下边3条虚线表示Y轴刻度
         */
        Paint line = new Paint();
        line.setTextAlign(Paint.Align.CENTER);
        line.setStyle(Paint.Style.STROKE);
        line.setColor(Color.parseColor("#CCCCCC"));
        line.setTextSize(35);
        line.setPathEffect(new DashPathEffect(new float[]{8, 8, 8, 8}, 1));//设置虚线的间隔和点的长度
        Path path = new Path();
        // One Path is reused: each moveTo starts a new contour without clearing earlier ones, so
        // later drawPath calls also redraw the earlier segments.
        path.moveTo(mStartWidth, mHeight - bottomSpace - (float) (numMax * scale));
        path.lineTo(getWidth(), mHeight - bottomSpace - (float) (numMax * scale));
        canvas.drawPath(path, line);
        // Labels are centred at x = 50 and moved 14 px down so the 35 px text sits roughly level
        // with its guide line.
        canvas.drawText("" + (int) numMax, 50, mHeight - bottomSpace - (float) (numMax * scale) + 14, line);


        path.moveTo(mStartWidth, mHeight - bottomSpace - (float) (numMiddle * scale));
        path.lineTo(getWidth(), mHeight - bottomSpace - (float) (numMiddle * scale));
        canvas.drawPath(path, line);

        canvas.drawText("" + (int) numMiddle, 50, mHeight - bottomSpace - (float) (numMiddle * scale) + 14, line);


        path.moveTo(mStartWidth, mHeight - bottomSpace - (float) (numBottom * scale));
        path.lineTo(getWidth(), mHeight - bottomSpace - (float) (numBottom * scale));
        canvas.drawPath(path, line);

        canvas.drawText("" + (int) numBottom, 50, mHeight - bottomSpace - (float) (numBottom * scale) + 14, line);


        /***
         * 目标线
         */
        if (taraetNum < numMax && taraetNum > 0) {
            Paint targetLine = new Paint();
            targetLine.setTextAlign(Paint.Align.CENTER);
            targetLine.setStyle(Paint.Style.STROKE);
            targetLine.setColor(defaultColor);
            targetLine.setStrokeWidth(5);

            targetLine.setPathEffect(new DashPathEffect(new float[]{8, 8, 8, 8}, 1));//设置虚线的间隔和点的长度
            Path targetPath = new Path();
            targetPath.moveTo(mStartWidth, mHeight - bottomSpace - (float) (taraetNum * scale));
            targetPath.lineTo(getWidth(), mHeight - bottomSpace - (float) (taraetNum * scale));
            canvas.drawPath(targetPath, targetLine);

        }

        /**
         * X轴日期刻度(1、10、20、30日)
         */
        for (int i = 1; i <= totalDays; i++) {
            this.mPaint.setTextSize(30);
            this.mPaint.setTextAlign(Paint.Align.CENTER);
            // Only the height of these bounds is used, to centre the labels vertically about 60 px
            // above the bottom.
            this.mPaint.getTextBounds((i + 1) + "", 0, String.valueOf(i).length(), mBound);
            if (i == 1 || i == 10 || i == 20 || i == 30) {
                if (i == 1) {
                    // Day 1 is padded as "01" and days 10, 20 and 30 are printed as they are;
                    // other days get no label but still advance the x position.
                    canvas.drawText("0" + i, mStartWidth, mHeight - 60 + mBound.height() * 1 / 2, mPaint);
                } else {
                    canvas.drawText(i + "", mStartWidth, mHeight - 60 + mBound.height() * 1 / 2, mPaint);
                }
            }
            // The label step is an integer division: 990 px over 30 days gives 33 px, so day 30
            // lands at 100 + 29 × 33 = 1057.
            mStartWidth = mStartWidth + zongjuli / totalDays;
        }


        /**
         * 绘制各个柱形
         */
        double scaleData = (mHeight - 150.0) / numMax;
        selectIndexRectF.clear();
        //绘制背景
        mChartPaint.setStyle(Paint.Style.FILL);
        mChartPaint.setColor(leftColor);
        // Checked only after the axis, guides and labels are drawn, so a null list still shows an
        // empty chart.
        if (list == null) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            // Columns use the step zongjuli / list.size() rather than the day step, so they line
            // up with the day labels only when the list has totalDays entries.
            if (list.size() > 0) {
                double data = list.get(i).getValueData();
                double data_2 = list.get(i).getValueData_2();
                //数据大于了最大值了加20
                if (data > numMax) {
                    // Each value over the max is clamped on its own, so an overflowing bar rises a
                    // fixed 20 units above the top guide.
                    data = numMax + 20;
                }
                if (data_2 > numMax) {
                    data_2 = numMax + 20;
                }
                double minValue, maxValue;
                // The taller value is drawn first in the bar color. The shorter one is
                // overlaid from the baseline in #70C887.
                minValue = Math.min(data, data_2);
                maxValue = Math.max(data, data_2);

                //所有柱形图的默认颜色
                mChartPaint.setColor(leftColor);
                /**
                 * 绘制柱形图 参数：矩形的左x坐标、矩形顶边的y坐标、矩形的右x坐标、矩形底边的y坐标、矩形的x方向上的圆角半径、矩形的y方向上的圆角半径
                 */
                RectF barRect = new RectF();
                // Columns are CIRCLE_SIZE (20) px wide, centred on mChartWidth, and rise from the
                // baseline at mHeight - bottomSpace.
                barRect.left = mChartWidth - CIRCLE_SIZE / 2;
                barRect.right = mChartWidth + CIRCLE_SIZE / 2;
                barRect.bottom = mHeight - bottomSpace;
                barRect.top = (float) (mHeight - bottomSpace) - (float) (maxValue * scaleData);

                canvas.drawRoundRect(barRect, 10, 10, mChartPaint);
                // The rectangle of the taller value is stored as the hit area, so a touch anywhere
                // over the full column selects it.
                selectIndexRectF.add(barRect);
                //绘制较小值的矩形
                if (minValue > 0) {
                    mChartPaint.setColor(Color.parseColor("#70C887"));
                    RectF lowerRect = new RectF();
                    lowerRect.left = mChartWidth - CIRCLE_SIZE / 2;
                    lowerRect.right = mChartWidth + CIRCLE_SIZE / 2;
                    lowerRect.bottom = mHeight - bottomSpace;
                    lowerRect.top = (float) (mHeight - bottomSpace) - (float) (minValue * scaleData);
                    canvas.drawRect(lowerRect, mChartPaint);
                }

                //绘制底部较短矩形
                if (data > 1) {
                    RectF baseRect = new RectF();
                    baseRect.left = mChartWidth - CIRCLE_SIZE / 2;
                    baseRect.right = mChartWidth + CIRCLE_SIZE / 2;
                    baseRect.bottom = mHeight - bottomSpace;
                    baseRect.top = mHeight - bottomSpace - 7;
                    canvas.drawRoundRect(baseRect, 0, 0, mChartPaint);
                }

                // Advances by the column step; 990 px over 30 entries moves 33 px per column.
                mChartWidth = mChartWidth + zongjuli / list.size();
            }

        }
    }

    //气泡点击的位置
    private TextView tv_hdp_time, tv_hdp_value, tv_hdp_data, tv_hdp_unitj;

    private View contentView;
    private View contentViewline;

    private void init() {
        //默认
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mBound = new Rect();
        //柱状绘制
        mChartPaint = new Paint();
        mChartPaint.setAntiAlias(true);


        // Both popup contents are inflated once here and reused by every PopupWindow created
        // later, so the context field must be set before init runs.
        contentView = View.inflate(context, R.layout.layout_pop_window_showdata, null);

        tv_hdp_data = (TextView) contentView.findViewById(R.id.tv_hdp_data);
        tv_hdp_time = (TextView) contentView.findViewById(R.id.tv_hdp_time);
        tv_hdp_value = (TextView) contentView.findViewById(R.id.tv_hdp_value);
        tv_hdp_unitj = (TextView) contentView.findViewById(R.id.tv_hdp_unit);

        contentViewline = View.inflate(context, R.layout.layout_pop_window_showdata_line, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        x = (int) event.getX();
        y = (int) event.getY();

        if (list == null || list.size() == 0) {
            return super.onTouchEvent(event);
        }

        // Iterates the drawn rectangles and reads list at the same index, so list must still match
        // what was last drawn.
        for (int i = 0; i < selectIndexRectF.size(); i++) {
            ShowPopwinDataObj showPopwinDataObj = list.get(i);
            position = i;

            RectF rectF = selectIndexRectF.get(i);
            int hitMargin = 20;
            int left = (int) rectF.left;
            int right = (int) rectF.right;
            int bottom = (int) rectF.bottom;
            int top = (int) rectF.top;

            // A touch counts if it falls within 20 px beyond the column on both axes, which widens
            // the 20 px column into a 60 px wide target.
            int horizontality    //设置选中范围X坐标
                    = left - hitMargin < x && x < right + hitMargin ? 1 : 0;
            int vertical          //设置选中范围y坐标
                    = top - hitMargin < y && y < bottom + hitMargin ? 1 : 0;

            // The first matching column wins, and the loop stops after it even when no popup is
            // shown.
            if (rectF.contains(x, y) || (horizontality == 1 && vertical == 1)) {

                LKLogUtil.e("result答应数据==" + i);
                //弹窗显示详情数据
                int padding = 1;//线的宽度
                // lineX is the column centre minus 1 dp, used as the left offset of the 3 dp wide
                // line popup.
                int lineX = (int) (rectF.left + (rectF.right - rectF.left) / 2) - LKCommonUtil.dip2px(padding);
                int popupWidth = LKCommonUtil.dip2px(69); //弹窗宽度
                // The popup is shifted left by its 69 dp width so its right edge lands near the
                // bar center, which is lineX (the center minus 1 dp).
                int popupX = lineX - popupWidth + 4;// popWindow 默认是显示在它正対的上面
                //底部距离-三条虚线的距离-一个数据最后高度
                double scaleData = (mHeight - 150.0) / numMax;
                // numMax * scaleData equals mHeight - 150, so popupY is always 52 - 16 dp and lineY is
                // 52 + 16 dp, whatever the height. At density 3 they are 4 and 100, both offsets
                // from the bottom of mOutView.
                float popupY = (float) (mHeight - bottomSpace) - (float) (numMax * scaleData + LKCommonUtil.dip2px(16));
                float lineY = (float) (mHeight - bottomSpace) - (float) (numMax * scaleData - LKCommonUtil.dip2px(16));
                //值为0时不弹窗
                if (showPopwinDataObj != null && showPopwinDataObj.getValueData() != 0) {
                    if (popupWindow != null) {
                        if (!popupWindow.isShowing()) {
                            showPopupWindow(mOutView, popupX, (int) popupY, position);
                            showPopupWindowLine(mOutView, lineX, (int) lineY);
                        }
                    } else {
                        showPopupWindow(mOutView, popupX, (int) popupY, position);
                        showPopupWindowLine(mOutView, lineX, (int) lineY);
                    }
                }


                break;
            }
        }

        // Always ends in the default View handling, whether or not a column was hit.
        return super.onTouchEvent(event);
    }


    /**
     * 弹出显示详细数据
     */
    private void showPopupWindow(View mOutView, int x, int y, int i) {
        ShowPopwinDataObj showPopwinDataObj = list.get(i);
        if (showPopwinDataObj != null) {
            // The texts are filled before the zero check, so the shared content view is updated
            // even when no popup follows.
            tv_hdp_data.setText(showPopwinDataObj.getMonthStr());

            //设置血压和金额的数据
            HealthRecordPopupwindowServer.getInstance().setHealthRecordData(tv_hdp_value, tv_hdp_unitj, showPopwinDataObj, true);

            //金额和体重
            if (showPopwinDataObj.getValueData() == 0) {
                return;
            }
        }

        // Each call wraps the same contentView in a new focusable PopupWindow, replacing the
        // reference held in popupWindow.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,//宽度
                ViewGroup.LayoutParams.WRAP_CONTENT,//高度
                true);//设置PopupWindow是否可以获取焦点
        //注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
        popupWindow.setOutsideTouchable(true);
        //设置点击弹框外部取消弹框
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent_background));
        // Shown below the anchor's bottom-left corner, shifted by x and y; dismissing it also
        // closes the line popup if that is showing.
        popupWindow.showAsDropDown(mOutView, x, y);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popupWindowline != null && popupWindowline.isShowing()) {
                    popupWindowline.dismiss();
                }
            }
        });
    }


    /**
     * 显示弹窗竖线
     */
    private void showPopupWindowLine(View mOutView, int x, int y) {
        // Uses the field position set in onTouchEvent, not an index passed by the caller.
        ShowPopwinDataObj mShowPopwinDataObj = list.get(position);
        if (mShowPopwinDataObj != null) {
            if (mShowPopwinDataObj.getValueData() == 0) {
                return;
            }
        }
        // The line popup is 3 dp wide, and its height is the chart height above the baseline minus
        // 32 dp.
        popupWindowline = new PopupWindow(contentViewline, LKCommonUtil.dip2px(3), mHeight - bottomSpace - LKCommonUtil.dip2px(32), true);
        //注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
        popupWindowline.setOutsideTouchable(true);
        //设置点击弹框外部取消弹框
        popupWindowline.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent_background));

        popupWindowline.showAsDropDown(mOutView, x, y);

        popupWindowline.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the line also closes the detail popup, so dismissing either one closes
                // both.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }
}
