/*
 * Draws one vertical bar whose height is proportional to a value, topped by a filled half-ellipse
 * cap. setDate stores the value, the selection flag and an optional maximum, then invalidates.
 * onLayout caches the view height, and onDraw turns the value and that height into pixel geometry,
 * so a bar only appears once layout has run. The horizontal position is fixed in dp by leftInt and
 * rightInt rather than taken from the view width.
 */
package cc.vv.baselibrary.view.columnchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import cc.vv.baselibrary.R;
import cc.vv.baselibrary.util.ColorUtil;

/**
 * 显示的图形
 * <p>
 * 单个柱形，顶部带半圆弧
 * setDate(float value, boolean isSelete, float maxValue)
 * 设置柱形的值、是否选中以及最大值(为0时沿用默认最大值100)
 */

public class GraphView extends View {

    //柱状绘制
    private Paint mChartPaint;
    //柱状图的高度
    private int mHeight;
    private float mValue;
    private int mWidth = 60;
    // 最大值
    private float mMaxTime = 100;
    // 是否选中
    private boolean mIsSelete;

    /**
     * Bar edges in dp from the view's left edge; 26 to 34 gives an 8 dp wide bar, and the cap arc
     * spans the same width.
     */
    private int leftInt = 26;
    private int rightInt = 34;
    private int circleRadius = 5;
    private int pillarWidth = 8;

    //正常柱形颜色
    private int leftColor = ColorUtil.setBCColor(R.color.color_28BFA9);
    private int lefrColorBottom = ColorUtil.setBCColor(R.color.color_28BFA9);


    public GraphView(Context context) {
        this(context, null);
    }

    public GraphView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GraphView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 设置数据
     *
     * @param value           柱形的值
     * @param isSelete        是否选中
     * @param maxValue        最大值，为0时不修改
     */
    public void setDate(float value, boolean isSelete, float maxValue) {
        mValue = value;
        mIsSelete = isSelete;
        // A zero maximum keeps the previous one (initially 100), so callers can update only the
        // value.
        if (maxValue != 0) {
            mMaxTime = maxValue;
        }

        invalidate();
    }


    /**
     * 初始化画笔
     */
    private void init() {
        mChartPaint = new Paint();
        mChartPaint.setAntiAlias(true);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        //获取到画布的高度和宽度
        mHeight = getHeight();
        mWidth = getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制柱形
        double scale = (mHeight - dip2px(circleRadius + 4)) / mMaxTime;
        mChartPaint.setStyle(Paint.Style.FILL);
        RectF barRect = new RectF();
        barRect.left = dip2px(leftInt);
        barRect.right = dip2px(rightInt);
        barRect.bottom = mHeight;
        // A zero value draws nothing at all, neither bar nor cap.
        if (mValue != 0) {
            barRect.top = (float) (mHeight) - (float) (mValue * scale) - 1;
            if (mIsSelete) {
                LinearGradient gradient = new LinearGradient(dip2px(leftInt), (float) (mHeight) - (float) (mValue * scale), dip2px(leftInt), mHeight, leftColor, leftColor, Shader.TileMode.MIRROR);
                mChartPaint.setShader(gradient);
            } else {
                LinearGradient gradient = new LinearGradient(dip2px(leftInt), (float) (mHeight) - (float) (mValue * scale), dip2px(leftInt), mHeight, leftColor, lefrColorBottom, Shader.TileMode.MIRROR);
                mChartPaint.setShader(gradient);
            }
            // While a shader is set, the shader supplies the fill colours and this paint colour
            // contributes only its alpha.
            mChartPaint.setColor(leftColor);
            canvas.drawRoundRect(barRect, 0, 0, mChartPaint);


            // 绘制半圆弧
            RectF capRect = new RectF(dip2px(leftInt), (float) (mHeight) - (float) (mValue * scale) - dip2px(circleRadius), dip2px(rightInt), (float) (mHeight) - (float) (mValue * scale) + dip2px(circleRadius));
            LinearGradient gradient = new LinearGradient(dip2px(15), (float) (mHeight) - (float) (mValue * scale) - dip2px(circleRadius), dip2px(15), (float) (mHeight) - (float) (mValue * scale), leftColor, leftColor, Shader.TileMode.MIRROR);
            mChartPaint.setShader(gradient);
            canvas.drawArc(capRect, 180f, 180f, false, mChartPaint);
        }
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel; 26 dp at density 2.75 is
        // 71.5 px, which becomes 72.
        return (int) (dpValue * scale + 0.5f);
    }

}
