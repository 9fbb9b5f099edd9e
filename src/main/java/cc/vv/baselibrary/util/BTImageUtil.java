/*
 * Loads an image from a URL, File, file path, resource id, asset path or raw id into a
 * BitmapListener, an ImageView or a TargetViewCallback. Every public method first turns the option
 * into a fresh LoadConfig.ConfigBuilder via initImageLoadAttribute. It then names the source and
 * finally the target, and calling the target method is what starts the request. No state is kept
 * between calls.
 */
package cc.vv.baselibrary.util;

import android.widget.ImageView;

import cc.vv.lkimagecomponent2.LKImage;
import cc.vv.lkimagecomponent2.lib.mode.AnimationMode;
import cc.vv.lkimagecomponent2.loaderplugin.BitmapListener;
import cc.vv.lkimagecomponent2.loaderplugin.LoadConfig;
import cc.vv.lkimagecomponent2.loaderplugin.TargetViewCallback;

import java.io.File;

/**
 * 图片加载
 */
public class BTImageUtil {

    /**
     * Listener variants end with asBitmap(listener); the ImageView and callback variants end with
     * into(target).
     */
    public static void load(String url, BTImageLoadOption imageOption, BitmapListener bitmapListener) {
        initImageLoadAttribute(imageOption).load(url).asBitmap(bitmapListener);
    }

    public static void load(String url, BTImageLoadOption imageOption, ImageView imageView) {
        initImageLoadAttribute(imageOption).load(url).into(imageView);
    }

    public static void load(String url, BTImageLoadOption imageOption, TargetViewCallback callback) {
        initImageLoadAttribute(imageOption).load(url).into(callback);
    }

    public static void loadFile(File file, BTImageLoadOption imageOption, BitmapListener bitmapListener) {
        initImageLoadAttribute(imageOption).loadFile(file).asBitmap(bitmapListener);
    }

    public static void loadFile(File file, BTImageLoadOption imageOption, ImageView imageView) {
        initImageLoadAttribute(imageOption).loadFile(file).into(imageView);
    }

    public static void loadFile(File file, BTImageLoadOption imageOption, TargetViewCallback callback) {
        initImageLoadAttribute(imageOption).loadFile(file).into(callback);
    }

    public static void loadFile(String filePath, BTImageLoadOption imageOption, BitmapListener bitmapListener) {
        initImageLoadAttribute(imageOption).loadFile(filePath).asBitmap(bitmapListener);
    }

    public static void loadFile(String filePath, BTImageLoadOption imageOption, ImageView imageView) {
        initImageLoadAttribute(imageOption).loadFile(filePath).into(imageView);
    }

    public static void loadFile(String filePath, BTImageLoadOption imageOption, TargetViewCallback callback) {
        initImageLoadAttribute(imageOption).loadFile(filePath).into(callback);
    }

    public static void loadRes(int resId, BTImageLoadOption imageOption, BitmapListener bitmapListener) {
        initImageLoadAttribute(imageOption).loadRes(resId).asBitmap(bitmapListener);
    }

    public static void loadRes(int resId, BTImageLoadOption imageOption, ImageView imageView) {
        initImageLoadAttribute(imageOption).loadRes(resId).into(imageView);
    }

    public static void loadRes(int resId, BTImageLoadOption imageOption, TargetViewCallback callback) {
        initImageLoadAttribute(imageOption).loadRes(resId).into(callback);
    }

    public static void loadAsserts(String assertsPath, BTImageLoadOption imageOption, BitmapListener bitmapListener) {
        initImageLoadAttribute(imageOption).loadAsserts(assertsPath).asBitmap(bitmapListener);
    }

    public static void loadAsserts(String assertsPath, BTImageLoadOption imageOption, ImageView imageView) {
        initImageLoadAttribute(imageOption).loadAsserts(assertsPath).into(imageView);
    }

    public static void loadAsserts(String assertsPath, BTImageLoadOption imageOption, TargetViewCallback callback) {
        initImageLoadAttribute(imageOption).loadAsserts(assertsPath).into(callback);
    }

    public static void loadRaw(int rawId, BTImageLoadOption imageOption, BitmapListener bitmapListener) {
        initImageLoadAttribute(imageOption).loadRaw(rawId).asBitmap(bitmapListener);
    }

    public static void loadRaw(int rawId, BTImageLoadOption imageOption, ImageView imageView) {
        initImageLoadAttribute(imageOption).loadRaw(rawId).into(imageView);
    }

    public static void loadRaw(int rawId, BTImageLoadOption imageOption, TargetViewCallback callback) {
        initImageLoadAttribute(imageOption).loadRaw(rawId).into(callback);
    }

    /**
     * 根据图片相关属性构建加载配置
     * @param imageOption 为null时返回默认配置
     * @return ConfigBuilder
     */
    private static LoadConfig.ConfigBuilder initImageLoadAttribute(BTImageLoadOption imageOption) {
        // A new ConfigBuilder is created on every call, so options from one load never leak into
        // the next.
        LoadConfig.ConfigBuilder builder = LKImage.load();
        if (imageOption == null) {
            // A null option applies no settings at all, leaving whatever LKImage.load() starts
            // with.
            return builder;
        }
        // Only the animation form that was set last is passed on; with none set, none is.
        if (imageOption.getAnimationType() == AnimationMode.ANIMATION) {
            builder.animate(imageOption.getAnimation());
        } else if (imageOption.getAnimationType() == AnimationMode.ANIMATIONID) {
            builder.animate(imageOption.getAnimationId());
        }
        // Always forwarded, even when it is only the default taken from the InitPlugin config.
        builder.gifRepeatCount(imageOption.getGifRepeatCount());

        // The placeholder and error forms are all forwarded, including unset values of 0 or null.
        builder.placeHolder(imageOption.getPlaceHolderResId());
        builder.placeHolder(imageOption.getPlaceHolderDrawable());
        builder.error(imageOption.getErrorResId());
        builder.error(imageOption.getErrorDrawable());

        builder.thumbnail(imageOption.getThumbnail());
        // Passes 0, 0 when override was never called. The values are in dp.
        builder.override(imageOption.getoWidth(), imageOption.getoHeight());

        // RECT, the Builder's default, has no case here, so a plain rectangle adds no shape call.
        if (imageOption.getShapeMode() != null) {
            switch (imageOption.getShapeMode()) {
                case RECT_ROUND:
                    // 圆角
                    builder.rectRoundCorner(imageOption.getRectRoundRadius());
                    break;
                case OVAL:
                    // 圆形
                    builder.asCircle();
                    break;
                case SQUARE:
                    // 正方形
                    builder.asSquare();
                    break;
                default:
                    break;
            }
        }
        // Each filter is forwarded only when its flag is set. The order of calls below is fixed
        // and does not follow the order of the Builder calls.
        if (imageOption.isNeedFilteColor()) {
            builder.colorFilter(imageOption.getFilteColor());
        }

        if (imageOption.isNeedBrightness()) {
            builder.brightnessFilter(imageOption.getBrightnessLeve());
        }

        if (imageOption.isNeedContrast()) {
            builder.contrastFilter(imageOption.getContrastLevel());
        }

        if (imageOption.isNeedInvert()) {
            builder.invertFilter();
        }

        if (imageOption.isNeedPixelation()) {
            builder.pixelationFilter(imageOption.getPixelationLevel());
        }

        if (imageOption.isNeedSepia()) {
            builder.sepiaFilter();
        }

        if (imageOption.isNeedSketch()) {
            builder.sketchFilter();
        }

        if (imageOption.isNeedSwirl()) {
            builder.swirlFilter();
        }

        if (imageOption.isNeedToon()) {
            builder.toonFilter();
        }

        if (imageOption.isNeedVignette()) {
            builder.vignetteFilter();
        }

        if (imageOption.isNeedGrayscale()) {
            builder.grayscaleFilter();
        }

        // Blur is applied after all the colour and effect filter calls above.
        if (imageOption.isNeedBlur()) {
            builder.blur(imageOption.getBlurRadius());
        }

        if (imageOption.isCrossFade()) {
            // Because crossFade(int) stores only positive durations, a non-zero value is always
            // positive. crossFade(300) leads to builder.crossFade(300), and crossFade() with no
            // duration leads to builder.crossFade().
            if (imageOption.getCrossFadeDuration() != 0) {
                builder.crossFade(imageOption.getCrossFadeDuration());
            } else {
                builder.crossFade();
            }
        }

        if (imageOption.getPriority() != null) {
            builder.priority(imageOption.getPriority());
        }

        if (imageOption.getDiskCacheStrategy() != null) {
            // 磁盘缓存策略
            builder.diskCacheStrategy(imageOption.getDiskCacheStrategy());
        }

        if (imageOption.getScaleMode() != null) {
            builder.scale(imageOption.getScaleMode());
        }

        // Animation is on by default, so dontAnim is sent only after Builder.dontAnim() was
        // called.
        if (!imageOption.isAnim()) {
            builder.dontAnim();
        }
        // The caller must still name a source and a target on the returned builder.
        return builder;
    }
}
