/*
 * Holds every display option for one image load and is built only through the nested Builder.
 * Builder setters record choices on top of defaults, and several of them ignore out-of-range input
 * instead of failing. build() hands the builder to the constructor, which copies each value into a
 * field of the option. The option has no setters, and BTImageUtil reads it only through its
 * getters to configure a LoadConfig builder. For shape and animation, the last Builder call wins.
 */
package cc.vv.baselibrary.util;

import android.graphics.drawable.Drawable;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.view.animation.Animation;

import cc.vv.lkimagecomponent2.initplugin.InitPlugin;
import cc.vv.lkimagecomponent2.lib.mode.AnimationMode;
import cc.vv.lkimagecomponent2.lib.mode.DiskCacheMode;
import cc.vv.lkimagecomponent2.lib.mode.PriorityMode;
import cc.vv.lkimagecomponent2.lib.mode.ScaleMode;
import cc.vv.lkimagecomponent2.lib.mode.ShapeMode;
import cc.vv.lkimagecomponent2.loaderplugin.BitmapListener;

/**
 * 图片加载参数
 */
public class BTImageLoadOption {
    /**
     * 交叉渐变动画时间
     */
    private int crossFadeDuration;

    /**
     * 是否交叉渐变
     */
    private boolean isCrossFade;

    /**
     * 是否用动画
     */
    private boolean isAnim;

    /**
     * 缩略图比率
     */
    private float thumbnail;

    /**
     * 占位图
     */
    private int placeHolderResId;

    /**
     * 占位图
     */
    private Drawable placeHolderDrawable;

    /**
     * 异常图
     */
    private int errorResId;

    /**
     * 异常图
     */
    private Drawable errorDrawable;

    /**
     * 是否有模糊效果
     */
    private boolean needBlur;

    /**
     * 模糊半径
     */
    private int blurRadius;

    /**
     * 是否有滤镜
     */
    private boolean needFilteColor;

    /**
     * 滤镜颜色
     */
    private int filteColor;

    /**
     * 是否调节亮度
     */
    private boolean isNeedBrightness;

    /**
     * -1<=brightnessLeve<=1
     */
    private float brightnessLeve;

    /**
     * 是否调节对比度
     */
    private boolean isNeedContrast;

    /**
     * 0<contrastLevel<=4
     */
    private float contrastLevel;
    
    /**
     * 是否反色
     */
    private boolean isNeedInvert;
    
    /**
     * 是否素描
     */
    private boolean isNeedSketch;
    
    /**
     * 是否像素化
     */
    private boolean isNeedPixelation;
    /**
     * Only meaningful when isNeedPixelation is true; pixelationFilter stores it only for values
     * above 0, so it is otherwise 0.
     */
    private float pixelationLevel;
    
    /**
     * 是否晕映
     */
    private boolean isNeedVignette;
        
    /**
     * Sepia-tone flag, set by sepiaFilter; false unless that method was called.
     */
    private boolean isNeedSepia;
    
    /**
     * 是否卡通
     */
    private boolean isNeedToon;
    
    /**
     * 是否漩涡
     */
    private boolean isNeedSwirl;

    /**
     * 是否灰化
     */
    private boolean isNeedGrayscale;

    /**
     * 图片形状
     */
    private ShapeMode shapeMode;

    /**
     * 圆角半径
     */
    private int rectRoundRadius;

    /**
     * 缩放方式
     */
    private ScaleMode scaleMode;

    /**
     * 重写高度
     */
    private int oHeight;

    /**
     * 重写宽度
     */
    private int oWidth;

    /**
     * 磁盘缓存策略
     */
    private DiskCacheMode diskCacheStrategy;

    /**
     * 动画类型
     */
    private AnimationMode animationType;

    /**
     * 动画资源Id
     */
    private int animationId;

    /**
     * 动画
     */
    private Animation animation;

    /**
     * 设置加载图片优先级
     */
    private PriorityMode priority;

    /**
     * gif加载方式
     */
    private boolean asBitmap;
    /**
     * gif重复次数
     */
    private int gifRepeatCount;

    /**
     * Reads the Builder's private fields directly, which the nested class allows. Primitives and
     * enums are copied, so later Builder calls do not change an option already built. The Drawable
     * and Animation fields refer to the same objects the builder holds.
     */
    public BTImageLoadOption(Builder b) {
        isCrossFade = b.isCrossFade;
        crossFadeDuration = b.crossFadeDuration;
        thumbnail = b.thumbnail;
        oWidth = b.oWidth;
        oHeight = b.oHeight;
        shapeMode = b.shapeMode;
        // The radius survives only when the final shape is RECT_ROUND. For example,
        // rectRoundCorner(8) followed by asCircle() leaves shapeMode OVAL, and rectRoundRadius
        // here stays 0.
        if (shapeMode == ShapeMode.RECT_ROUND) {
            rectRoundRadius = b.rectRoundRadius;
        }
        scaleMode = b.scaleMode;
        diskCacheStrategy = b.diskCacheStrategy;
        isAnim = b.isAnimation;
        animationId = b.animationId;
        animationType = b.animationType;
        animation = b.animation;
        priority = b.priority;

        // The filter flags and levels below are copied in pairs. A level only matters when its
        // flag is true, because BTImageUtil reads a level only after checking its flag.
        isNeedVignette = b.isNeedVignette;

        isNeedSketch = b.isNeedSketch;

        pixelationLevel = b.pixelationLevel;

        isNeedPixelation = b.isNeedPixelation;

        isNeedInvert = b.isNeedInvert;

        contrastLevel = b.contrastLevel;
        isNeedContrast = b.isNeedContrast;

        isNeedSepia = b.isNeedSepia;

        isNeedToon = b.isNeedToon;

        isNeedSwirl = b.isNeedSwirl;

        isNeedGrayscale = b.isNeedGrayscale;

        isNeedBrightness = b.isNeedBrightness;

        brightnessLeve = b.brightnessLeve;

        filteColor = b.filteColor;

        needBlur = b.needBlur;

        needFilteColor = b.needFilteColor;

        placeHolderResId = b.placeHolderResId;

        placeHolderDrawable = b.placeHolderDrawable;

        errorDrawable = b.errorDrawable;

        // asBitmap has no Builder setter, so it keeps the Builder's default of false.
        asBitmap = b.asBitmap;
        blurRadius = b.blurRadius;
        errorResId = b.errorResId;

        // This may be the value read from the InitPlugin config when the Builder was created, not
        // a value set by the caller.
        gifRepeatCount = b.gifRepeatCount;

    }

    /**
     * 加载gif时是否按Bitmap加载
     * 默认false
     */
    public boolean isAsBitmap() {
        return asBitmap;
    }

    public boolean isCrossFade() {
        return isCrossFade;
    }

    public boolean isAnim() {
        return isAnim;
    }

    /**
     * Returns -1 when the Builder was created while no InitPlugin config existed and
     * gifRepeatCount was never called.
     */
    public int getGifRepeatCount() {
        return gifRepeatCount;
    }

    /**
     * Returns 0 when crossFade() was called without a duration. BTImageUtil treats 0 as "use the
     * default duration".
     */
    public int getCrossFadeDuration() {
        return crossFadeDuration;
    }

    /**
     * Returns null only if diskCacheStrategy(null) was called. In that case BTImageUtil passes no
     * strategy.
     */
    public DiskCacheMode getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public boolean isNeedBlur() {
        return needBlur;
    }

    public int getPlaceHolderResId() {
        return placeHolderResId;
    }

    /**
     * Returns a value in dp, and it is non-zero only when getShapeMode() is RECT_ROUND.
     */
    public int getRectRoundRadius() {
        return rectRoundRadius;
    }

    public ScaleMode getScaleMode() {
        return scaleMode;
    }

    public ShapeMode getShapeMode() {
        return shapeMode;
    }

    /**
     * Returns a value in dp that is 0 unless override was called. BTImageUtil forwards it even
     * when it is 0.
     */
    public int getoWidth() {
        return oWidth;
    }

    public int getoHeight() {
        return oHeight;
    }

    /**
     * Returns null when animate was never called. BTImageUtil then passes no animation at all.
     */
    public AnimationMode getAnimationType() {
        return animationType;
    }

    public int getAnimationId() {
        return animationId;
    }

    public Animation getAnimation() {
        return animation;
    }

    public PriorityMode getPriority() {
        return priority;
    }

    public int getFilteColor() {
        return filteColor;
    }

    public float getContrastLevel() {
        return contrastLevel;
    }

    public boolean isNeedFilteColor() {
        return needFilteColor;
    }

    /**
     * Returns a non-zero value only when isNeedBrightness() is true, because the Builder skips 0.
     */
    public float getBrightnessLeve() {
        return brightnessLeve;
    }

    public boolean isNeedBrightness() {
        return isNeedBrightness;
    }

    /**
     * Returns a default of 0. BTImageUtil forwards it unconditionally.
     */
    public float getThumbnail() {
        return thumbnail;
    }

    /**
     * 模糊半径大小
     * @return
     */
    public int getBlurRadius() {
        // Returns a value that is greater than 0 whenever isNeedBlur() is true, because blur()
        // ignores radii of 0 or less.
        return blurRadius;
    }

    public boolean isNeedGrayscale() {
        return isNeedGrayscale;
    }

    public boolean isNeedSwirl() {
        return isNeedSwirl;
    }

    public Drawable getPlaceHolderDrawable() {
        return placeHolderDrawable;
    }

    public Drawable getErrorDrawable() {
        return errorDrawable;
    }

    public boolean isNeedToon() {
        return isNeedToon;
    }

    public boolean isNeedSepia() {
        return isNeedSepia;
    }

    public boolean isNeedContrast() {
        return isNeedContrast;
    }

    public boolean isNeedInvert() {
        return isNeedInvert;
    }

    public boolean isNeedPixelation() {
        return isNeedPixelation;
    }

    /**
     * Returns a value that is greater than 0 whenever isNeedPixelation() is true.
     */
    public float getPixelationLevel() {
        return pixelationLevel;
    }

    public boolean isNeedSketch() {
        return isNeedSketch;
    }

    public boolean isNeedVignette() {
        return isNeedVignette;
    }

    /**
     * Collects options through chained setters, each of which returns this, and starts from
     * defaults. Those defaults are a RECT shape, FIT_CENTER scale, immediate priority, animation
     * on, and a disk cache strategy and GIF repeat count read from InitPlugin when the builder is
     * constructed. build() may be called more than once; each call snapshots the current state.
     */
    public static class Builder {
        /**
         * Stays 0 until a positive rectRoundCorner call is made.
         */
        private int rectRoundRadius = 0;
        /**
         * Stays null until one of the animate overloads is called; after that, the later call
         * replaces the earlier choice.
         */
        private AnimationMode animationType;
        /**
         * 异常图
         */
        private Drawable errorDrawable;

        /**
         * Stays 0 unless error(int) is called. Setting the drawable form does not clear it, so
         * both are kept independently.
         */
        private int errorResId;

        /**
         * 占位图
         */
        private Drawable placeHolderDrawable;

        /**
         * Stays 0 unless placeHolder(int) is called. It is independent of placeHolderDrawable, and
         * both are forwarded.
         */
        private int placeHolderResId;

        /**
         * 是否有模糊效果
         */
        private boolean needBlur = false;

        /**
         * 模糊半径
         */
        private int blurRadius;

        /**
         * 是否有滤镜
         */
        private boolean needFilteColor = false;

        /**
         * 滤镜颜色
         */
        private int filteColor;

        /**
         * 是否调节亮度
         */
        private boolean isNeedBrightness = false;

        /**
         * -1<=brightnessLeve<=1
         */
        private float brightnessLeve;

        /**
         * 是否调节对比度
         */
        private boolean isNeedContrast = false;

        /**
         * 0<contrastLevel<=4
         */
        private float contrastLevel;
        
        /**
         * 是否反色
         */
        private boolean isNeedInvert;
        
        /**
         * 是否素描
         */
        private boolean isNeedSketch;
        
        /**
         * 是否像素化
         */
        private boolean isNeedPixelation;
        /**
         * Written only by pixelationFilter, and only for values above 0.
         */
        private float pixelationLevel;
        
        /**
         * 是否晕映
         */
        private boolean isNeedVignette;
        
        /**
         * 是否灰调
         */
        private boolean isNeedSepia = false;
        
        /**
         * 是否卡通
         */
        private boolean isNeedToon = false;
        
        /**
         * 是否漩涡
         */
        private boolean isNeedSwirl = false;

        /**
         * 是否灰化
         */
        private boolean isNeedGrayscale = false;

        /**
         * 图片形状
         */
        private ShapeMode shapeMode = ShapeMode.RECT;

        /**
         * 磁盘缓存策略
         */
        private DiskCacheMode diskCacheStrategy = InitPlugin.getInstance().mConfig == null ? DiskCacheMode.AUTOMATIC
                : InitPlugin.getInstance().mConfig.getDiskCacheStrategy();

        /**
         * 缩放方式
         */
        private ScaleMode scaleMode = ScaleMode.FIT_CENTER;

        /**
         * 设置加载图片优先级
         */
        private PriorityMode priority = PriorityMode.PRIORITY_IMMEDIATE;

        /**
         * 是否交叉渐变
         */
        private boolean isCrossFade = false;

        /**
         * 交叉渐变动画时间
         */
        private int crossFadeDuration = 0;

        /**
         * 是否用动画
         */
        private boolean isAnimation = true;

        /**
         * 动画资源Id
         */
        private int animationId;

        /**
         * 动画
         */
        private Animation animation;

        /**
         * 缩略图比率
         */
        private float thumbnail;

        /**
         * 是否是gif
         */
        private boolean isGif = false;

        /**
         * Height in dp as given to override (LoadConfig converts it to pixels); stays 0 unless
         * override is called.
         */
        private int oHeight;

        /**
         * Holds the width in dp, paired with oHeight; it stays 0 unless override is called.
         */
        private int oWidth;
        /**
         * gif加载方式
         */
        private boolean asBitmap;
        private int rawId;

        private String assertspath;

        private String filePath;

        private int resId;

        private String url;

        private String contentProvider;

        private BitmapListener bitmapListener;

        /**
         * Evaluated when each Builder is constructed. If the InitPlugin config is null at that
         * moment, the value is -1; otherwise it is the config's repeat count.
         */
        private int gifRepeatCount = InitPlugin.getInstance().mConfig == null ? -1
                : InitPlugin.getInstance().mConfig.getGifRepeatCount();

        /**
         * Each call produces a fresh option from the builder's current state, so later setter
         * calls affect only later builds.
         */
        public BTImageLoadOption build() {
            return new BTImageLoadOption(this);
        }

        /**
         * 使用默认时长的交叉渐变动画
         *
         * @return
         */
        public Builder crossFade() {
            // Sets no duration. crossFadeDuration stays at whatever an earlier crossFade(int)
            // stored, which is 0 by default.
            isCrossFade = true;
            return this;
        }

        /**
         * gif重复次数
         *
         * @param t int
         */
        public Builder gifRepeatCount(@IntRange(from = -1) int t) {
            // @IntRange is only a lint hint; values below -1 are stored unchanged.
            this.gifRepeatCount = t;
            return this;
        }

        /**
         * 使用指定时长的交叉渐变动画，时长不大于0时忽略
         *
         * @return
         */
        public Builder crossFade(int duration) {
            // A duration of 0 or less changes nothing, including the enabled flag. For example,
            // crossFade(300) then crossFade(0) keeps 300.
            if (duration > 0) {
                isCrossFade = true;
                this.crossFadeDuration = duration;
            }
            return this;
        }

        /**
         * 加载缩略图
         *
         * @param t float
         */
        public Builder thumbnail(@FloatRange(from = 0.0, to = 1.0) float t) {
            // The range 0.0 to 1.0 is a lint hint only; no runtime check clamps the value.
            this.thumbnail = t;
            return this;
        }

        /**
         * 加载失败
         *
         * @return
         */
        public Builder error(int t) {
            // Stored next to any error drawable; it does not replace that drawable.
            errorResId = t;
            return this;
        }

        /**
         * 加载失败
         *
         * @return
         */
        public Builder error(Drawable t) {
            // A null argument clears only the drawable; errorResId is left as it is.
            errorDrawable = t;
            return this;
        }
        /**
         * 设置Override宽、高
         * 注意,dp
         * @param width int
         * @param height int
         * @return
         */
        public Builder override(@IntRange(from = 0) int width, @IntRange(from = 0) int height){
            // Both values stay in dp; LoadConfig converts them to pixels once.
            oWidth = width;
            // Neither value is checked at runtime, and 0 is accepted.
            oHeight = height;
            return this;
        }
        /**
         * 占位图
         *
         * @return
         */
        public Builder placeHolder(int t) {
            // Stored next to any placeholder drawable, and BTImageUtil forwards both.
            placeHolderResId = t;
            return this;
        }

        /**
         * 占位图
         *
         * @return
         */
        public Builder placeHolder(Drawable t) {
            // A null argument clears only the drawable form.
            placeHolderDrawable = t;
            return this;
        }

        /**
         * 模糊效果
         * 半径不大于0时忽略
         * @return
         */
        public Builder blur(@IntRange(from = 0, to = 25) int t) {
            // A radius of 0 or less is ignored. Once enabled, blur stays on, and a later valid
            // call only replaces the radius; for example, blur(10) then blur(0) keeps 10. The
            // upper bound of 25 is only a lint hint.
            if(t <= 0){
                return this;
            }
            needBlur = true;
            blurRadius = t;
            return this;
        }

        /**
         * 设置为圆形
         *
         * @return
         */
        public Builder asCircle() {
            // Replaces any earlier shape. A radius from an earlier rectRoundCorner stays in the
            // builder, but build drops it because the shape is no longer RECT_ROUND.
            shapeMode = ShapeMode.OVAL;
            return this;
        }

        /**
         * 设置为圆角
         *
         * @param t int 圆角半径
         * @return
         */
        public Builder rectRoundCorner(@IntRange(from = 0) int t) {
            // A call with 0 or less returns before touching shapeMode, so rectRoundCorner(0)
            // leaves an earlier circle or square in place.
            if(t <= 0){
                return this;
            }
            // Stored in dp; LoadConfig converts it to pixels once.
            rectRoundRadius = t;
            // Shape calls overwrite each other, so a later asCircle or asSquare cancels this.
            shapeMode = ShapeMode.RECT_ROUND;
            return this;
        }

        /**
         * 设置为正方形
         *
         * @return
         */
        public Builder asSquare() {
            // Replaces any earlier shape, and the stored corner radius is then dropped at build
            // time.
            shapeMode = ShapeMode.SQUARE;
            return this;
        }

        /**
         * 设置磁盘缓存策略
         *
         * @return
         */
        public Builder diskCacheStrategy(DiskCacheMode mode) {
            // Passing null makes BTImageUtil skip the strategy, so the config default read at
            // construction is lost.
            diskCacheStrategy = mode;
            return this;
        }

        /**
         * 图片缩放属性
         * 默认FIT_CENTER
         *
         * @param t ScaleMode
         * @return
         */
        public Builder scale(ScaleMode t) {
            // Passing null makes BTImageUtil skip the scale call.
            scaleMode = t;
            return this;
        }

        /**
         * 无动画加载
         *
         * @return
         */
        public Builder dontAnim() {
            // There is no setter that turns animation back on; BTImageUtil calls dontAnim on its
            // side only when this flag is false.
            isAnimation = false;
            return this;
        }

        /**
         * 动画id
         *
         * @param t
         * @return
         */
        public Builder animate(int t) {
            // The last animate call decides animationType. An Animation set earlier is still
            // stored, but BTImageUtil passes on only the form animationType names.
            animationType = AnimationMode.ANIMATIONID;
            // The res id is kept even if animate(Animation) is called later, but it is then not
            // forwarded.
            animationId = t;
            return this;
        }

        /**
         * 动画
         *
         * @return
         */
        public Builder animate(Animation t) {
            // Overwrites animationType only; an earlier animationId is kept but not passed on.
            animationType = AnimationMode.ANIMATION;
            // A null Animation is still recorded with type ANIMATION and forwarded as null.
            animation = t;
            return this;
        }

        /**
         * 设置加载优先级
         *
         * @return
         */

        public Builder priority(PriorityMode t) {
            // Null is accepted, and BTImageUtil then skips the priority call.
            priority = t;
            return this;
        }
        /**
         * 颜色滤镜
         *
         * @param t 滤镜颜色
         * @return
         */

        public Builder colorFilter(int t) {
            // Any int, including 0, turns the filter on, and it cannot be turned off again.
            filteColor = t;
            needFilteColor = true;
            return this;
        }

        /**
         * 设置亮度
         *
         * @param t t的取值范围:[-1.0, 1.0], 0.0表示原图
         * @return
         */
        public Builder brightnessFilter(@FloatRange(from = -1.0, to = 1.0) float t) {
            // 0.0 is skipped because it means the original image. Values outside -1.0 to 1.0 are
            // not checked at runtime.
            if (t == 0) {
                return this;
            }
            isNeedBrightness = true;
            brightnessLeve = t;
            return this;
        }

        /**
         * 去掉图片中的颜色, 灰度化
         *
         * @return
         */
        public Builder grayscaleFilter() {
            // This flag and the similar ones below are one-way switches with no parameter;
            // repeated calls have no further effect.
            isNeedGrayscale = true;
            return this;
        }

        /**
         * 图片漩涡
         * @return
         */
        public Builder swirlFilter() {
            isNeedSwirl = true;
            return this;
        }

        /**
         * 卡通效果
         * @return
         */
        public Builder toonFilter() {
            isNeedToon = true;
            return this;
        }

        /**
         * 灰色，(怀旧老照片效果)
         * @return
         */
        public Builder sepiaFilter() {
            isNeedSepia = true;
            return this;
        }

        /**
         * 设置对比参数
         * t的取值范围： 0 -- 4，不大于0时忽略
         * @return
         */
        public Builder contrastFilter(@FloatRange(from = 0, to = 4.0) float t) {
            // Values of 0 or less are ignored. The upper limit of 4 is a lint hint, so for example
            // 6.0 is stored as is.
            if(t <= 0){
                return this;
            }
            contrastLevel = t;
            isNeedContrast = true;
            return this;
        }

        /**
         * 反色
         * @return
         */
        public Builder invertFilter() {
            isNeedInvert = true;
            return this;
        }

        /**
         * 素描效果
         * @return
         */
        public Builder sketchFilter() {
            isNeedSketch = true;
            return this;
        }

        /**
         * 设置像素化程度
         * @param t
         * 不大于0时忽略
         * @return
         */
        public Builder pixelationFilter(float t) {
            // Values of 0 or less are ignored, and no upper bound is enforced.
            if(t <= 0){
                return this;
            }
            pixelationLevel = t;
            isNeedPixelation = true;
            return this;
        }

        /**
         * 设置晕映效果
         * @return
         */
        public Builder vignetteFilter() {
            // Sets a plain flag, and BTImageUtil forwards only the flag.
            isNeedVignette = true;
            return this;
        }
    }
}
