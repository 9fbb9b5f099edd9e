/*
 * Draws a one-day bar chart of 24 hourly slots in a custom View and shows a pair of popups when a
 * bar is touched. Callers pass the data, the axis maximum, an anchor view and optionally a unit
 * and a target through setList, which recomputes the two lower gridline values and requests a
 * redraw. onDraw lays out the baseline, dashed gridlines, hour labels and bars, and records each
 * bar's rectangle in selectIndexRectF. onTouchEvent matches touches against those rectangles by
 * index into the same list. The data popup and the thin vertical line popup are created together,
 * and each one closes the other when dismissed.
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
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.vv.baselibrary.R;
import cc.vv.baselibrary.server.HealthRecordPopupwindowServer;
import cc.vv.baselibrary.util.ColorUtil;
import cc.vv.baselibrary.util.LKCommonUtil;
import cc.vv.baselibrary.view.columnchart.bean.ShowPopwinDataObj;

import java.util.ArrayList;
import java.util.List;

public class SingleViewToday extends View {

    private int mHeight;
    private int mStartWidth;
    private Paint mPaint;
    private Rect mBound;
    private Paint mChartPaint;
    private int zongjuli;
    private int mSize;
    private int mChartWidth;
    /**
     * numMiddle and numBottom are the dashed gridlines at two thirds and one third of numMax.
     * Every setList overload recomputes them from the new maximum, so max 300 gives 200 and 100.
     */
    private double numMax = 100;
    private double numMiddle = numMax * 2 / 3;
    private double numBottom = numMax / (double) 3;
    /**
     * Must be either empty or hold at least 24 entries: onDraw reads indexes 0 to 23 whenever the
     * list is non-empty, and onTouchEvent reads the entry at the index of each stored bar
     * rectangle.
     */
    private List<ShowPopwinDataObj> list = new ArrayList<ShowPopwinDataObj>();
    private Context context;
    //线的颜色
    private int lineColor;
    //条形图底部数字与线之间的间隙
    private int linesAndNumberSpace = 10;
    //X底部时间和线之间的间隙
    private int bottomSpace = 98;
    //左侧条形图颜色
    private int leftColor;
    private int lefrColorBottom;
    private int selectLeftColor;

    /**
     * Anchor for both popups. The x and y offsets computed in onTouchEvent are applied relative to
     * this view through showAsDropDown, so setList must set it before a touch can show anything.
     */
    private View mOutView;
    private PopupWindow popupWindow;
    private View contentView;
    private TextView tv_hdp_data;//日期
    private TextView tv_hdp_time;//时间
    private TextView tv_hdp_value;//数值
    private TextView tv_hdp_unitj;//单位

    //popwindow竖线
    private PopupWindow popupWindowline;
    private View contentViewline;

    private String unit = "";
    private double targetNum = 0;  // 目标血糖线 ，默认不显示
    private int defaultColor = ColorUtil.setBCColor(R.color.color_28BFA9);

    public SingleViewToday(Context context) {
        this(context, null);
    }

    public SingleViewToday(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleViewToday(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Only attributes actually set are visited. The bar colour left out of the XML is
        // defaultColor; any other colour left out stays 0, which is fully transparent.
        leftColor = defaultColor;
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MyChartView, defStyle, 0);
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
                this.bringToFront();
            }
        }
        a.recycle();
        init();
    }

    /**
     * Closes both popups, but only once each one has been created at least once.
     */
    public void dismissPopuWindow() {
        if (popupWindow != null && popupWindowline != null) {
            popupWindow.dismiss();
            popupWindowline.dismiss();
        }
    }

    /**
     * Keeps the unit and target set by earlier calls. A new max also moves the middle and bottom
     * gridlines.
     */
    public void setList(List<ShowPopwinDataObj> list, double max, View view) {
        this.mOutView = view;
        this.list = list;
        this.numMax = max;
        this.numMiddle = 2 * numMax / 3;
        this.numBottom = numMax / (double) 3;
        invalidate();
    }

    public void setList(List<ShowPopwinDataObj> list, double max, View view, String unit) {
        this.mOutView = view;
        this.list = list;
        this.unit = unit;
        this.numMax = max;
        this.numMiddle = 2 * numMax / 3;
        this.numBottom = numMax / (double) 3;
        invalidate();
    }

    /**
     * The target is drawn as a thicker dashed line only when it lies strictly between 0 and max,
     * so 0, or any value at or above max, hides it.
     */
    public void setList(List<ShowPopwinDataObj> list, double target, double max, View view, String unit) {
        this.mOutView = view;
        this.list = list;
        this.unit = unit;
        this.numMax = max;
        this.numMiddle = 2 * numMax / 3;
        this.numBottom = numMax / (double) 3;
        this.targetNum = target;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(lineColor);               //线和字体的颜色
        //画X轴（底线坐标）
        mHeight = 0;
        mStartWidth = 0;
        zongjuli = 0;
        mSize = 0;
        mChartWidth = 0;
        // Geometry is recomputed on every draw from the current size: a 100 px left margin for the
        // gridline labels, then the remaining width split into 24 integer steps. For a 1060 px
        // wide view, zongjuli is 960, each step is 40 px, and the first bar centre mChartWidth is
        // 40 + 68 = 108.
        mHeight = getHeight();
        mStartWidth = 100;
        zongjuli = getWidth() - mStartWidth;
        mSize = (zongjuli) / 24;
        mChartWidth = (zongjuli) / 24 + (zongjuli) / 14;

        //底部线
        canvas.drawLine(mStartWidth, mHeight - bottomSpace, getWidth(), mHeight - bottomSpace, mPaint);

        /**
         * 画虚线
         */
        double distance = (mHeight - 150.0) / numMax;
        Paint dashPaint = new Paint();
        dashPaint.setTextAlign(Paint.Align.CENTER);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(Color.parseColor("#CCCCCC"));
        dashPaint.setTextSize(35);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{8, 8, 8, 8}, 1));
        Path path = new Path();
        //最大值线
        path.moveTo(mStartWidth, mHeight - bottomSpace - (float) (numMax * distance));
        path.lineTo(getWidth(), mHeight - bottomSpace - (float) (numMax * distance));
        canvas.drawPath(path, dashPaint);      //画线
        canvas.drawText("" + (int) numMax, 50, mHeight - bottomSpace - (float) (numMax * distance) + 14, dashPaint); //注意必须这里的路径画在线路上


        //中间值虚线
        path.moveTo(mStartWidth, mHeight - bottomSpace - (float) (numMiddle * distance));
        path.lineTo(getWidth(), mHeight - bottomSpace - (float) (numMiddle * distance));
        canvas.drawPath(path, dashPaint);      //画线
        canvas.drawText("" + (int) numMiddle, 50, mHeight - bottomSpace - (float) (numMiddle * distance) + 14, dashPaint); //注意必须这里的路径画在线路上

        //最低线
        path.moveTo(mStartWidth, mHeight - bottomSpace - (float) (numBottom * distance));
        path.lineTo(getWidth(), mHeight - bottomSpace - (float) (numBottom * distance));
        canvas.drawPath(path, dashPaint);      //画线
        canvas.drawText("" + (int) numBottom, 50, mHeight - bottomSpace - (float) (numBottom * distance) + 14, dashPaint); //注意必须这里的路径画在线路上

        // 目标线
        if (targetNum < numMax && targetNum > 0) {
            Paint targetPa = new Paint();
            targetPa.setTextAlign(Paint.Align.CENTER);
            targetPa.setStyle(Paint.Style.STROKE);
            targetPa.setColor(defaultColor);
            targetPa.setStrokeWidth(5);
            targetPa.setPathEffect(new DashPathEffect(new float[]{8, 8, 8, 8}, 1));
            Path targetPath = new Path();
            targetPath.moveTo(mStartWidth, mHeight - bottomSpace - (float) (targetNum * distance));
            targetPath.lineTo(getWidth(), mHeight - bottomSpace - (float) (targetNum * distance));
            canvas.drawPath(targetPath, targetPa);      //画线
        }

        // Same scale as distance: pixels per data unit, used below to turn values into bar
        // heights.
        double lineTofloat = (mHeight - 150.0) / numMax;            //线总长除以最大值。得到单位线宽度。后边画区域根据这个值就能定位
        //画底部 X的坐标（24小时）
        for (int i = 0; i < 24; i++) {
            mPaint.setTextSize(35);
            mPaint.setTextAlign(Paint.Align.CENTER);
            // Only the height of mBound is used, to drop each hour label by half its text height
            // below y = mHeight - 60.
            mPaint.getTextBounds(i + 1 + "", 0, (i + "").length(), mBound);   //字母的范围边框
            if (i == 0) {
                canvas.drawText("0时", mStartWidth, mHeight - 60 + mBound.height() * 1 / 2, mPaint);
            } else if (i == 6) {
                canvas.drawText("6时", mStartWidth, mHeight - 60 + mBound.height() * 1 / 2, mPaint);
            } else if (i == 12) {
                canvas.drawText("12时", mStartWidth, mHeight - 60 + mBound.height() * 1 / 2, mPaint);
            } else if (i == 18) {
                canvas.drawText("18时", mStartWidth, mHeight - 60 + mBound.height() * 1 / 2, mPaint);
            } else if (i == 23) {
                // The 23 o'clock label is drawn linesAndNumberSpace (10 px) left of its slot
                // position.
                canvas.drawText("23时", mStartWidth - linesAndNumberSpace, mHeight - 60 + mBound.height() * 1 / 2, mPaint);
            }
            // mStartWidth serves as a running x during this loop and is reset to 100 at the next
            // draw. With a 40 px step, the labels land at 100, 340, 580, 820 and 1010.
            mStartWidth += (zongjuli / 24);      //每隔一小时，X轴字体向右移动 zongjuli/24 个像素
        }


        /**
         * 画颜色区域
         */
        if (list == null) {
            return;
        }
        // Hit rectangles are rebuilt on each draw, one per bar in list order, so index i here
        // matches list index i in onTouchEvent.
        selectIndexRectF.clear();
        mChartPaint.setStyle(Paint.Style.FILL);     //填充色
        mChartPaint.setColor(leftColor);            //填充色的颜色
        for (int i = 0; i < 24; i++) {
            // An empty list draws no bars and leaves selectIndexRectF empty, so touches find
            // nothing to match.
            if (list.size() > 0) {  //有数据

                double vlaueData = list.get(i).getValueData();
                double vlaueData_2 = list.get(i).getValueData_2();
                // Values above the axis maximum are clamped to numMax + 10, with
                // linesAndNumberSpace reused as a data offset, so an overflowing bar rises just
                // past the top gridline.
                if (vlaueData > numMax) {
                   vlaueData = numMax + linesAndNumberSpace;
                }
                if (vlaueData_2 > numMax) {
                   vlaueData_2 = numMax + linesAndNumberSpace;
                }

                // The larger of the two values sets the full bar height. The smaller one, when
                // positive, is overlaid from the baseline in a second colour.
                double vmin = Math.min(vlaueData, vlaueData_2);
                double vmax = Math.max(vlaueData, vlaueData_2);

                //创建一个虚拟矩形
                mChartPaint.setColor(leftColor);
                RectF barRect = new RectF();                                  //他是画图的基础
                // Each bar is 20 px wide, centred on mChartWidth, and runs up from the baseline by
                // vmax times the pixel scale.
                barRect.left = mChartWidth - 10 ;
                barRect.right = mChartWidth + 10 ;
                barRect.bottom = mHeight - bottomSpace;
                barRect.top = (mHeight - bottomSpace) - (float) (vmax * lineTofloat);
                canvas.drawRoundRect(barRect, 10, 10, mChartPaint);    //画圆角矩形
                // Only this full-height rectangle is kept for hit testing; the overlay rectangles
                // are not stored.
                selectIndexRectF.add(barRect);
                if(vmin > 0){
                    mChartPaint.setColor(Color.parseColor("#70C887"));
                    RectF bottomRect = new RectF();
                    bottomRect.left = mChartWidth - 10 ;
                    bottomRect.right = mChartWidth + 10;
                    // 98 here equals bottomSpace, so the overlay shares the bar's baseline.
                    bottomRect.bottom = mHeight - 98;
                    bottomRect.top = (mHeight - 98) - (float) (vmin * lineTofloat);
                    canvas.drawRect(bottomRect, mChartPaint);
                }

                // When the first value is above 1, a 7 px strip from mHeight - 105 down to the
                // baseline is drawn with corner radius 0. It takes whichever colour the paint
                // currently holds: the overlay colour when vmin > 0, otherwise leftColor. This
                // squares off the bar's rounded bottom corners.
                if(vlaueData > 1.0d) {
                    RectF baseRect = new RectF();
                    baseRect.left = mChartWidth - 10;
                    baseRect.right = mChartWidth + 10;
                    baseRect.bottom = mHeight - bottomSpace;//因为中间有空隙，但是跟这个无关，这个只是最后底部跟X轴贴着的边缘距离
                    baseRect.top = mHeight - 105;
                    canvas.drawRoundRect(baseRect, 0, 0, mChartPaint);
                }
                // Step to the next hour slot, using the same spacing as the labels.
                mChartWidth += (zongjuli / 24);
            }

        }
    }

    /**
     * Creates the paints and inflates both popup layouts once. Every later popup reuses these same
     * content views and text fields.
     */
    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);      //抗锯齿
        mBound = new Rect();
        mChartPaint = new Paint();
        mChartPaint.setAntiAlias(true);


        contentView = View.inflate(context, R.layout.layout_pop_window_showdata, null);
        tv_hdp_data = (TextView) contentView.findViewById(R.id.tv_hdp_data);
        tv_hdp_time = (TextView) contentView.findViewById(R.id.tv_hdp_time);
        tv_hdp_value = (TextView) contentView.findViewById(R.id.tv_hdp_value);
        tv_hdp_unitj = (TextView)contentView.findViewById(R.id.tv_hdp_unit);
        contentViewline = View.inflate(context, R.layout.layout_pop_window_showdata_line, null);
    }

    /**
     * Extra touch margin in pixels on each side of a bar, so thin or zero-height bars can still be
     * hit.
     */
    private final static int CIRCLE_SIZE = 30;
    private List<RectF> selectIndexRectF = new ArrayList<RectF>();
    /**
     * onTouchEvent writes position for each bar it tests, and showPopupWindowLine reads it, so it
     * has to be set before that call.
     */
    private int x, y, position;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The fields x and y hold the touch point.
        x = (int)event.getX();
        y = (int)event.getY();
        // Without data there are no bars to match, and the event goes straight to the default View
        // handling.
        if (null == list || 0 == list.size()) {
            return super.onTouchEvent(event);
        }

        // Every touch action runs this test, not only the final lift. Bars are tested in hour
        // order, and the first whose rectangle, widened by CIRCLE_SIZE on each side, contains the
        // point wins; the loop then stops.
        for (int i = 0; i < selectIndexRectF.size(); i++) {
            ShowPopwinDataObj dataObj = list.get(i);
            position = i;
            RectF rectF = selectIndexRectF.get(i);
            int rectLeft = (int) rectF.left;
            int rectRight = (int) rectF.right;
            int rectBottom = (int) rectF.bottom;
            int rectTop = (int) rectF.top;
            boolean inRangeX = false;
            boolean inRangeY = false;
            if(rectLeft - CIRCLE_SIZE < this.x && this.x < rectRight + CIRCLE_SIZE) {
                inRangeX = true;
            }

            if(rectTop - CIRCLE_SIZE < this.y && this.y < rectBottom + CIRCLE_SIZE) {
                inRangeY = true;
            }

            if(rectF.contains(this.x, this.y) || (inRangeX && inRangeY)) {
                // xshow is the bar's centre shifted 1 dp left and is where the line popup goes.
                // The data popup is placed 69 dp further left, plus 4 px.
                int xshow = (int) ((rectF.right - rectF.left) / 2 + rectF.left);
                xshow = xshow - LKCommonUtil.dip2px(1);
                int xShowCenter = xshow - LKCommonUtil.dip2px(69) +4;
                // numMax * ((mHeight - 150) / numMax) reduces to mHeight - 150, so fshow is 52 px
                // minus 16 dp and fshowline is 52 px plus 16 dp, whatever the height. Both are y
                // offsets from the anchor.
                float fshow = (float)(mHeight - bottomSpace) - (float) (numMax * ((mHeight - 150.0) / numMax) + LKCommonUtil.dip2px(16));
                float fshowline = (float)(mHeight - bottomSpace) - (float) (numMax * ((mHeight - 150.0) / numMax) - LKCommonUtil.dip2px(16));

                if (dataObj != null) {
                    // A first value of exactly 0 shows nothing. While the data popup is open,
                    // further touches do not open another.
                    if(0.0d != dataObj.getValueData()){
                        if (popupWindow != null) {
                            if (!popupWindow.isShowing()) {
                                // The order matters: showPopupWindow fills and shows the data
                                // popup, then showPopupWindowLine reads the entry through the
                                // position field set above.
                                showPopupWindow(mOutView, xShowCenter, (int) fshow,i);
                                showPopupWindowLine(mOutView, xshow, (int)fshowline);
                            }
                        } else {
                            showPopupWindow(mOutView, xShowCenter, (int) fshow,i);
                            showPopupWindowLine(mOutView, xshow, (int)fshowline);
                        }
                    }
                }

                break;
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Fills the date field, and through HealthRecordPopupwindowServer the value and unit fields,
     * for the entry. It then builds a new focusable, outside-touchable popup on each call; the
     * background drawable lets an outside touch dismiss it.
     */
    private void showPopupWindow(View view, int x, int y,int index) {
        ShowPopwinDataObj dataObj = list.get(index);
        if (dataObj != null) {
            tv_hdp_data.setText(dataObj.getMonthStr());
            HealthRecordPopupwindowServer.getInstance().setHealthRecordData(tv_hdp_value, tv_hdp_unitj, dataObj, false);
            if(0.0d == dataObj.getValueData()){
                return;
            }
        }

        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent_background));
        popupWindow.showAsDropDown(view, x, y);
        // Dismissing this popup also closes the line popup, and the line popup's listener does the
        // reverse, so closing either one closes both.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popupWindowline != null && popupWindowline.isShowing()) {
                    popupWindowline.dismiss();
                }
            }
        });
    }

    private void showPopupWindowLine(View view, int x, int y) {
        ShowPopwinDataObj dataObj = list.get(position);
        if(dataObj!=null){
            if(0.0d == dataObj.getValueData()){
                return;
            }
        }
        popupWindowline = new PopupWindow(contentViewline, LKCommonUtil.dip2px(3)
         , mHeight - bottomSpace - LKCommonUtil.dip2px(32), true);
        popupWindowline.setOutsideTouchable(true);
        popupWindowline.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent_background));
        popupWindowline.showAsDropDown(view, x, y);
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
