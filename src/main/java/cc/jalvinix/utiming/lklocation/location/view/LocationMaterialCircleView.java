/*
 * Each frame draws one round-capped 3 dp arc whose start angle turns a full circle every 1333 ms
 * and whose sweep grows from 30 to 270 degrees and back. It then asks for the next frame while the
 * view is shown. Timing comes from uptime on every draw, so nothing is kept between frames except
 * the reused paint and rectangle.
 */
package cc.jalvinix.utiming.lklocation.location.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 定位加载中的转圈动画：一段弧线不停旋转并伸缩，显示时才刷新
 */
public class LocationMaterialCircleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public LocationMaterialCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationMaterialCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 3 dp, converted to pixels with the screen density; at density 2 it is 6
        // px.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFFA051D8);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        // The oval is inset by half the stroke width inside the padding, so the outer half of the
        // stroke is not cut off at the view edges.
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        long t = SystemClock.uptimeMillis();
        // When t % 1333 is 333, the start is about 90 degrees, pointing straight down.
        float start = (t % 1333) * 360f / 1333;
        // |sin(t / 1333 · π)| repeats every 1333 ms, so the sweep rises to 270 halfway through
        // each turn and falls back to 30.
        float sweep = 30 + 240 * (float) Math.abs(Math.sin(t / 1333.0 * Math.PI));
        canvas.drawArc(oval, start, sweep, false, paint);
        // Frames are only requested while the view is visible and shown, so a hidden spinner stops
        // animating.
        if (getVisibility() == VISIBLE && isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
