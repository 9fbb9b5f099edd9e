/*
 * Holds the crop view's settings: viewport aspect ratio, minimum and maximum image scale, and
 * overlay colour and padding. Each field starts at its default constant, and from() overwrites
 * them with values read from XML attributes. Setters are package-private, so only code in this
 * package changes a config after it is built. The ratio and scale setters treat zero or negative
 * input as "use the default".
 */
package cc.vv.baselibrary.view.imgselector.cropimage.crop;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import cc.vv.baselibrary.R;

/**
 * 截图view配置
 */
class CropViewConfig {
    public static final float DEFAULT_VIEWPORT_RATIO = 0f;
    public static final float DEFAULT_MAXIMUM_SCALE = 10;
    public static final float DEFAULT_MINIMUM_SCALE = 0f;
    public static final int DEFAULT_IMAGE_QUALITY = 100;
    /**
     * ARGB black with alpha 0xC8 (200 of 255), so the area outside the viewport is darkened but
     * still visible.
     */
    public static final int DEFAULT_VIEWPORT_OVERLAY_COLOR = 0xC8000000;
    public static final int DEFAULT_VIEWPORT_OVERLAY_PADDING = 0;

    private float viewportRatio = DEFAULT_VIEWPORT_RATIO;
    private float maxScale = DEFAULT_MAXIMUM_SCALE;
    private float minScale = DEFAULT_MINIMUM_SCALE;
    private int viewportOverlayPadding = DEFAULT_VIEWPORT_OVERLAY_PADDING;
    private int viewportOverlayColor = DEFAULT_VIEWPORT_OVERLAY_COLOR;

    /**
     * 获取截图板阴影颜色
     */
    public int getViewportOverlayColor() {
        return viewportOverlayColor;
    }

    /**
     * 设置截图板阴影颜色
     */
    void setViewportOverlayColor(int viewportOverlayColor) {
        this.viewportOverlayColor = viewportOverlayColor;
    }

    /**
     * 获取截图板偏移量
     */
    public int getViewportOverlayPadding() {
        return viewportOverlayPadding;
    }

    /**
     * 设置截图板偏移量
     */
    void setViewportOverlayPadding(int viewportOverlayPadding) {
        this.viewportOverlayPadding = viewportOverlayPadding;
    }

    /**
     * 获取截图板宽高比
     */
    public float getViewportRatio() {
        return viewportRatio;
    }

    /**
     * 设置截图板宽高比
     */
    void setViewportRatio(float ratio) {
        // A ratio of 1.5 is kept, while 0 or -2 falls back to 0.
        viewportRatio = ratio > 0.0f ? ratio : DEFAULT_VIEWPORT_RATIO;
    }

    /**
     * 获取图片最大缩放倍数
     */
    public float getMaxScale() {
        return maxScale;
    }

    /**
     * 设置图片最大缩放倍数
     */
    void setMaxScale(float scale) {
        // A scale of 0 or -3 resets the maximum to 10.
        maxScale = scale > 0.0f ? scale : DEFAULT_MAXIMUM_SCALE;
    }

    /**
     * 获取图片最小缩放倍数
     */
    public float getMinScale() {
        return minScale;
    }

    /**
     * 设置图片最小缩放 倍数
     */
    void setMinScale(float scale) {
        // The default here is itself 0, so any non-positive input ends up as 0.
        minScale = scale > 0.0f ? scale : DEFAULT_MINIMUM_SCALE;
    }

    public static CropViewConfig from(Context context, AttributeSet attrs) {
        CropViewConfig cropViewConfig = new CropViewConfig();

        // Without attributes, for example when the view is built in code, every field keeps its
        // default.
        if (attrs == null) {
            return cropViewConfig;
        }

        final TypedArray imgSelectorAttr = context.obtainStyledAttributes(attrs, R.styleable.CropView);

        cropViewConfig.setViewportRatio(imgSelectorAttr.getFloat(R.styleable.CropView_ViewportRatio, DEFAULT_VIEWPORT_RATIO));
        cropViewConfig.setMaxScale(imgSelectorAttr.getFloat(R.styleable.CropView_MaxScale, DEFAULT_MAXIMUM_SCALE));
        cropViewConfig.setMinScale(imgSelectorAttr.getFloat(R.styleable.CropView_MinScale, DEFAULT_MINIMUM_SCALE));
        cropViewConfig.setViewportOverlayColor(imgSelectorAttr.getColor(R.styleable.CropView_ViewportOverlayColor, DEFAULT_VIEWPORT_OVERLAY_COLOR));
        // The dimension is converted to whole pixels, so a value given in dp is scaled by screen
        // density.
        cropViewConfig.setViewportOverlayPadding(imgSelectorAttr.getDimensionPixelSize(R.styleable.CropView_ViewportOverlayPadding, DEFAULT_VIEWPORT_OVERLAY_PADDING));

        // Must come after every read above, because a recycled TypedArray cannot be read again.
        imgSelectorAttr.recycle();

        return cropViewConfig;
    }
}
