/*
 * Draws the drawable as a circle in onDraw without calling the superclass, so scaleType has no
 * effect. A ColorDrawable fills the circle with its colour; any other drawable is turned into a
 * bitmap by toBitmap and painted through a BitmapShader scaled to cover the circle's square. The
 * border setters only store a value and invalidate, and the next onDraw uses them.
 */
package cc.vv.baselibrary.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：图片按中心裁成圆形显示，可带描边（描边画在图片外圈，overlay 时压在图片上）
 */
public class LKCircleImageView extends ImageView {

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();

    private int borderWidth = 0;
    private int borderColor = Color.BLACK;
    private boolean borderOverlay = false;

    public LKCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public void setBorderOverlay(boolean borderOverlay) {
        this.borderOverlay = borderOverlay;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float outer = Math.min(w, h) / 2f;
        // Without overlay the image shrinks by the border width so it ends where the stroke
        // begins; e.g. a 100 px box with a 4 px border gives outer 50 and image radius 46.
        float imageRadius = borderOverlay ? outer : outer - borderWidth;

        Drawable drawable = getDrawable();
        if (drawable instanceof ColorDrawable) {
            // Clears any shader left from a previous bitmap, otherwise the colour would be
            // ignored.
            bitmapPaint.setShader(null);
            bitmapPaint.setColor(((ColorDrawable) drawable).getColor());
            canvas.drawCircle(cx, cy, imageRadius, bitmapPaint);
        } else {
            Bitmap bitmap = toBitmap(drawable);
            if (bitmap != null) {
                BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                // centre crop into the circle's square
                float size = imageRadius * 2;
                // The larger ratio makes the bitmap cover the square, then it is centred on the
                // circle: radius 50 and a 200x100 bitmap give scale 1, offset by 100 and 50 from
                // the centre.
                float scale = Math.max(size / bitmap.getWidth(), size / bitmap.getHeight());
                shaderMatrix.reset();
                shaderMatrix.setScale(scale, scale);
                shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
                shader.setLocalMatrix(shaderMatrix);
                bitmapPaint.setShader(shader);
                canvas.drawCircle(cx, cy, imageRadius, bitmapPaint);
            }
        }
        if (borderWidth > 0) {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            // A stroke is centred on its path, so moving half the width in from outer keeps the
            // border inside the view.
            canvas.drawCircle(cx, cy, outer - borderWidth / 2f, borderPaint);
        }
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1; the floor of 2 keeps createBitmap from
        // failing.
        int w = Math.max(drawable.getIntrinsicWidth(), 2);
        int h = Math.max(drawable.getIntrinsicHeight(), 2);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
