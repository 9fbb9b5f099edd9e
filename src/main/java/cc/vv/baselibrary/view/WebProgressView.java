/*
 * Thin progress bar: setProgress clamps the value, hides the view at 100 and redraws, and onDraw
 * fills a rectangle from the left in proportion.
 */
package cc.vv.baselibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import cc.vv.baselibrary.R;

/**
 * 网页加载进度条：按 0-100 的进度画一条横线，到 100 时隐藏
 */
public class WebProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public WebProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(ContextCompat.getColor(context, R.color.color_A051D8));
    }

    /** @param newProgress 0-100 */
    public void setProgress(int newProgress) {
        // Clamped to 0–100, e.g. 150 becomes 100 and hides the bar, -5 becomes 0.
        progress = Math.max(0, Math.min(100, newProgress));
        setVisibility(progress >= 100 ? GONE : VISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Width share of progress, e.g. 40 on a 1080 px view fills 432 px.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
