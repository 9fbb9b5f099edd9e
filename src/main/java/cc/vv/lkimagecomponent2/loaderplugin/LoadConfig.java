/*
 * Gathers every option for one image load through the nested ConfigBuilder, then copies them into
 * a LoadConfig that the engine reads through getters. A caller chains builder setters for the
 * source, size, shape, cache, priority, animation, filters and placeholders. The chain ends with
 * into(ImageView), into(TargetViewCallback) or asBitmap(BitmapListener). Each of these terminal
 * calls stores its target or listener, builds a new LoadConfig from the builder and calls show(),
 * which hands it through LoadPlugin to the engine. Nothing is sent before a terminal call, and
 * terminal calls never reset the builder, so a second one sends another config with the same
 * fields.
 */
package cc.vv.lkimagecomponent2.loaderplugin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import cc.vv.lkimagecomponent2.initplugin.InitPlugin;
import cc.vv.lkimagecomponent2.lib.Contants;
import cc.vv.lkimagecomponent2.lib.mode.AnimationMode;
import cc.vv.lkimagecomponent2.lib.mode.DiskCacheMode;
import cc.vv.lkimagecomponent2.lib.mode.PriorityMode;
import cc.vv.lkimagecomponent2.lib.mode.ScaleMode;
import cc.vv.lkimagecomponent2.lib.mode.ShapeMode;
import cc.vv.lkimagecomponent2.loaderplugin.util.ImageUtil;
import cc.vv.lklibrary.log.LogOperate;

import java.io.File;

/**
 * 加载配置
 */
public class LoadConfig {

    /**
     * Copied from the builder; it is never null when the builder came from LoadPlugin.load.
     */
    private Context context;
    //网络文件路径
    private String url;
    //文件路径
    private String filePath;
    //文件
    private File file;
    //资源文件
    private int resId;
    /**
     * Raw resource id from loadRaw; stays 0 when not set, as resId does.
     */
    private int rawId;
    /**
     * Stored exactly as passed to loadAsserts.
     */
    private String assertspath;
    /**
     * The ImageView from into(ImageView); null for asBitmap and callback loads unless an earlier
     * into(ImageView) on the same builder set it.
     */
    private View target;
    //图片 宽
    private int oWidth;
    //图片 高
    private int oHeight;
    //默认图片类型
    private ShapeMode shapeMode;
    //矩形幅度
    private int rectRoundRadius;
    //默认图片缩放类型
    private ScaleMode scaleMode;
    /**
     * Comes from the builder, which starts at AUTOMATIC.
     */
    private DiskCacheMode diskCacheStrategy;
    private int animationId;



    /**
     * Null unless animate() ran; then tells whether animationId or animation holds the animation.
     */
    private AnimationMode animationType;
    private Animation animation;
    private PriorityMode priority;
    /**
     * Size multiplier from thumbnail(), with no range check; 0 when it was never called.
     */
    private float thumbnail;
    /**
     * Set by the builder's source methods when a source looks like a GIF; nothing ever sets it
     * back to false, so a later non-GIF source on the same builder keeps it true.
     */
    private boolean isGif;
    private int errorResId;
    private Drawable errorDrawable;
    /**
     * The -1 here is always overwritten by the constructor with the builder's value.
     */
    private int gifRepeatCount = -1;
    private boolean asBitmap;
    private BitmapListener bitmapListener;
    private boolean needBlur;
    private int blurRadius;
    /**
     * Only true after crossFade() or crossFade(int) with a positive duration.
     */
    private boolean isCrossFade = false;
    /**
     * Mirrors the builder's isAnimation, true unless dontAnim() was called.
     */
    private boolean isAnim = true;
    private int crossFadeDuration = 0;

    private int placeHolderResId;
    private Drawable placeHolderDrawable;

    private boolean isNeedBrightness;//是否需要亮度处理
    private boolean isNeedGrayscale;//是否需要灰度处理
    private boolean isNeedSwirl;//是否需要漩涡处理
    private boolean isNeedToon;//是否需要卡通处理
    private boolean isNeedSepia;//是否需要怀旧处理
    private boolean isNeedContrast;//是否需要对比度处理

    private boolean isNeedInvert;//是否需要反转处理
    /**
     * Read together with isNeedPixelation; its value is 0 when pixelationFilter was never called.
     */
    private float pixelationLevel;//像素化程度
    private boolean isNeedPixelation;//是否需要像素化处理

    private boolean isNeedSketch;//是否需要素描处理
    private boolean isNeedVignette;//是否需要晕映处理


    private boolean needFilteColor;//是否需要着色处理
    /**
     * Only meaningful while needFilteColor is true.
     */
    private int filteColor;//着色处理
    private float contrastLevel;//对比度

    private float brightnessLeve;//亮度

    public boolean isAsBitmap() {
        return asBitmap;
    }

    public boolean isCrossFade() {
        return isCrossFade;
    }

    public boolean isAnim() {
        return isAnim;
    }

    public int getGifRepeatCount() {
        return gifRepeatCount;
    }

    public int getCrossFadeDuration() {
        return crossFadeDuration;
    }

    public DiskCacheMode getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public String getContentProvider() {
        return contentProvider;
    }

    /**
     * Set only when loadContent receives a string starting with "content:"; any other string
     * leaves it null.
     */
    private String contentProvider;
    private TargetViewCallback targetViewCallback;

    public TargetViewCallback getTargetViewCallback() {
        return targetViewCallback;
    }

    public Context getContext() {
        return context;
    }

    public String getFilePath() {
        return filePath;
    }

    public File getFile() {
        return file;
    }

    public boolean isNeedBlur() {
        return needBlur;
    }

    public int getPlaceHolderResId() {
        return placeHolderResId;
    }

    /**
     * Returns 0 unless shapeMode is RECT_ROUND, because the constructor copies the radius only for
     * that shape.
     */
    public int getRectRoundRadius() {
        return rectRoundRadius;
    }


    public int getResId() {
        return resId;
    }

    public int getRawId() {
        return rawId;
    }

    public String getAssertspath() {
        return assertspath;
    }


    public ScaleMode getScaleMode() {
        return scaleMode;
    }

    public ShapeMode getShapeMode() {
        return shapeMode;
    }

    public View getTarget() {
        return target;
    }

    public String getUrl() {
        return url;
    }


    /**
     * Holds what ImageUtil.dip2px returned for the width given to override; 0 when override was
     * never called.
     */
    public int getoWidth() {
        return oWidth;
    }

    public int getoHeight() {
        return oHeight;
    }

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

    public float getBrightnessLeve() {
        return brightnessLeve;
    }

    public boolean isNeedBrightness() {
        return isNeedBrightness;
    }

    public BitmapListener getBitmapListener() {
        return bitmapListener;
    }

    public float getThumbnail() {
        return thumbnail;
    }

    public boolean isGif() {
        return isGif;
    }

    public int getBlurRadius() {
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
     * Copies builder fields one by one, so a new builder field must also be copied here or the
     * config never carries it. Several sources (url, filePath, file, resId, rawId, assertspath,
     * contentProvider) can all be set on one builder; all of them are copied and none is preferred
     * here.
     */
    public LoadConfig(ConfigBuilder configBuilder) {
        this.context = configBuilder.getContext();
        this.url = configBuilder.url;
        this.isCrossFade = configBuilder.isCrossFade;
        this.crossFadeDuration = configBuilder.crossFadeDuration;
        this.thumbnail = configBuilder.thumbnail;
        this.filePath = configBuilder.filePath;
        this.file = configBuilder.file;
        this.resId = configBuilder.resId;
        this.rawId = configBuilder.rawId;
        this.assertspath = configBuilder.assertspath;
        this.contentProvider = configBuilder.contentProvider;
        this.target = configBuilder.target;
        this.oWidth = configBuilder.oWidth;
        this.oHeight = configBuilder.oHeight;
        this.shapeMode = configBuilder.shapeMode;
        // For example, rectRoundCorner(8) followed by asCircle() leaves shapeMode OVAL, so
        // rectRoundRadius stays 0 here even though the builder holds dip2px(8).
        if (this.shapeMode == ShapeMode.RECT_ROUND) {
            this.rectRoundRadius = configBuilder.rectRoundRadius;
        }
        this.scaleMode = configBuilder.scaleMode;
        this.diskCacheStrategy = configBuilder.diskCacheStrategy;

        // animationType can still be null while isAnim is true, if animate() was never called.
        this.isAnim = configBuilder.isAnimation;
        this.animationId = configBuilder.animationId;
        this.animationType = configBuilder.animationType;
        this.animation = configBuilder.animation;

        this.priority = configBuilder.priority;

        this.isNeedVignette = configBuilder.isNeedVignette;
        this.isNeedSketch = configBuilder.isNeedSketch;
        this.pixelationLevel = configBuilder.pixelationLevel;
        this.isNeedPixelation = configBuilder.isNeedPixelation;
        this.isNeedInvert = configBuilder.isNeedInvert;
        this.contrastLevel = configBuilder.contrastLevel;
        this.isNeedContrast = configBuilder.isNeedContrast;
        this.isNeedSepia = configBuilder.isNeedSepia;
        this.isNeedToon = configBuilder.isNeedToon;
        this.isNeedSwirl = configBuilder.isNeedSwirl;
        this.isNeedGrayscale = configBuilder.isNeedGrayscale;
        this.isNeedBrightness = configBuilder.isNeedBrightness;
        this.brightnessLeve = configBuilder.brightnessLeve;

        this.filteColor = configBuilder.filteColor;
        this.needBlur = configBuilder.needBlur;
        this.needFilteColor = configBuilder.needFilteColor;

        this.placeHolderResId = configBuilder.placeHolderResId;
        this.placeHolderDrawable = configBuilder.placeHolderDrawable;
        this.errorDrawable = configBuilder.errorDrawable;
        this.asBitmap = configBuilder.asBitmap;
        this.bitmapListener = configBuilder.bitmapListener;
        this.isGif = configBuilder.isGif;
        this.blurRadius = configBuilder.blurRadius;
        this.errorResId = configBuilder.errorResId;
        this.gifRepeatCount = configBuilder.gifRepeatCount;
        this.targetViewCallback = configBuilder.targetViewCallback;
    }

    /**
     * Private, so only the builder's terminal calls dispatch a config; it passes this object to
     * LoadPlugin.build.
     */
    private void show() {
        LoadPlugin.getInstance().build(this);
    }

    /**
     * 配置建造者
     */
    public static class ConfigBuilder {
        /**
         * Final and set once by the constructor; LoadConfig reads it through getContext().
         */
        private final Context context;
        //网络文件路径
        private String url;
        //文件路径
        private String filePath;
        //文件
        private File file;
        //资源文件
        private int resId;
        private int rawId;
        private String assertspath;
        /**
         * Only ever switched on by source methods; see LoadConfig.isGif.
         */
        private boolean isGif = false;

        private boolean isNeedBrightness = false;//是否需要亮度处理
        private boolean isNeedGrayscale = false;//是否需要灰度处理
        private boolean isNeedSwirl = false;//是否需要漩涡处理
        private boolean isNeedToon = false;//是否需要卡通处理
        private boolean isNeedSepia = false;//是否需要怀旧处理
        private boolean isNeedContrast = false;//是否需要对比度处理
        private boolean isNeedInvert;//是否需要反转处理
        private float pixelationLevel;//像素化程度
        private boolean isNeedPixelation;//是否需要像素化处理
        private boolean isNeedSketch;//是否需要素描处理
        private boolean isNeedVignette;//是否需要晕映处理
        private boolean needBlur = false;
        private boolean needFilteColor = false;//是否需要着色处理

        /**
         * Defaults when no setter runs: RECT shape, AUTOMATIC disk cache and FIT_CENTER scale,
         * with PRIORITY_IMMEDIATE below.
         */
        private ShapeMode shapeMode = ShapeMode.RECT;
        private DiskCacheMode diskCacheStrategy = DiskCacheMode.AUTOMATIC;
        private ScaleMode scaleMode = ScaleMode.FIT_CENTER;
        private View target;
        //图片 宽
        private int oWidth;
        //图片 高
        private int oHeight;
        //矩形幅度
        private int rectRoundRadius = 0;
        private PriorityMode priority = PriorityMode.PRIORITY_IMMEDIATE;

        /**
         * Field initializers run before this body, including the read of InitPlugin's config for
         * gifRepeatCount, so each builder copies that int when it is created: -1 if the config is
         * null, otherwise getGifRepeatCount(). The constructor is public, so direct use skips
         * LoadPlugin.load's null-context check.
         */
        public ConfigBuilder(Context context) {
            this.context = context;
        }

        private float thumbnail;
        private boolean isCrossFade = false;
        private int crossFadeDuration = 0;

        private AnimationMode animationType;
        private int animationId;
        private Animation animation;
        //默认取初始化配置中的gif重复次数
        private int gifRepeatCount = InitPlugin.getInstance().mConfig == null ? -1
                : InitPlugin.getInstance().mConfig.getGifRepeatCount();
        private boolean asBitmap;
        private BitmapListener bitmapListener;
        private int blurRadius;
        private int placeHolderResId;
        private Drawable placeHolderDrawable;
        private int errorResId;
        /**
         * Animation is on by default; only dontAnim() turns it off.
         */
        private boolean isAnimation = true;
        private Drawable errorDrawable;
        private String contentProvider;
        private TargetViewCallback targetViewCallback;
        private int filteColor;//着色处理
        private float brightnessLeve;//亮度
        private float contrastLevel;//对比度

        /**
         * Enables cross-fade without a duration, so crossFadeDuration stays at its current value,
         * 0 by default.
         */
        public ConfigBuilder crossFade(){
            this.isCrossFade = true;
            return this;

        }
        /**
         * The -1 lower bound is a lint annotation only; any int is stored at runtime.
         */
        public ConfigBuilder gifRepeatCount(@IntRange(from =-1) int repeatCount){
            this.gifRepeatCount = repeatCount;
            return this;

        }

        /**
         * Non-positive durations are ignored entirely: crossFade(0) neither enables cross-fade nor
         * changes the duration, while crossFade(300) sets both.
         */
        public ConfigBuilder crossFade(int duration){
            if(duration>0){
                this.isCrossFade = true;
                this.crossFadeDuration = duration;
            }
            return this;

        }

    /**
     * The size multiplier to apply to the {@link ImageView} that Glide loads the resource into
     * to determine the size of the load.
     * 暂时缩略图：有小到大加载图片
     */
    public ConfigBuilder thumbnail(
            float sizeMultiplier) {
        this.thumbnail = sizeMultiplier;
        return this;
    }

    /**
     * The error resource id and the error Drawable are kept in separate fields, so both can be set
     * on one builder.
     */
    public ConfigBuilder error(int resourceId) {
        this.errorResId = resourceId;
        return this;
    }

    public ConfigBuilder error(Drawable drawable) {
        this.errorDrawable = drawable;
        return this;
    }




        /**
         * 设置 网络图片拉去地址
         */
        public ConfigBuilder load(String url) {
            // A null or empty url returns without touching state, so an earlier url stays. The
            // suffix test is case-sensitive and checks the whole string: "a.gif" sets isGif, while
            // "a.GIF" and "a.gif?w=1" do not.
            if (TextUtils.isEmpty(url)) {

                return this;
            }
            this.url = url;
            if (this.url.endsWith(Contants.GIT_SUFFIX)) {
                this.isGif = true;
            }
            return this;
        }

        /**
         * 设置 网络图片拉去地址
         */
        public ConfigBuilder loadUrl(String url) {
            // Behaves the same as load(String).
            if (TextUtils.isEmpty(url)) {
                return this;
            }
            this.url = url;
            if (this.url.endsWith(Contants.GIT_SUFFIX)) {
                this.isGif = true;
            }
            return this;
        }

        /**
         * 设置 图片文件路径
         */
        public ConfigBuilder loadFile(String filePath) {
            // A null or empty path, or one whose file does not exist, leaves filePath at its
            // previous value; the missing-file case is also logged. Only the suffix can flag a GIF
            // here.
            if (TextUtils.isEmpty(filePath)) {
                return this;
            }
            File file = new File(filePath);
            if (!file.exists()) {
                LogOperate.e("图片文件不存在：" + filePath);
                return this;
            }
            this.filePath = filePath;
            if (filePath.endsWith(Contants.GIT_SUFFIX)) {
                this.isGif = true;
            }
            return this;
        }

        /**
         * 设置 图片文件地址
         */
        public ConfigBuilder loadFile(File file) {
            // The file is stored before the existence check, so a null or missing file still
            // replaces an earlier file; only GIF detection is skipped for it.
            this.file = file;
            if (file == null || !file.exists()) {
                return this;
            }
            if (file.getAbsolutePath().endsWith(Contants.GIT_SUFFIX)) {
                this.isGif = true;
            }
            // Runs even when the suffix already matched; a "gif" result from ImageUtil.getRealType
            // sets the flag as well.
            if ("gif".equals(ImageUtil.getRealType(file))) {
                this.isGif = true;
            }
            return this;
        }

        /**
         * 设置 图片资源ID
         */
        public ConfigBuilder loadRes(int resId) {
            // Stored without a check; 0 means no resource was given.
            this.resId = resId;
            return this;
        }


        /**
         * 从ContentProvider加载
         */
        public ConfigBuilder loadContent(String contentUri) {
            if (contentUri.startsWith("content:")) {
                this.contentProvider = contentUri;
            } else {
                if (contentUri.contains("gif")) {
                    this.isGif = true;
                }

            }
            return this;
        }
        /**
         * 从raw资源文件加载
         */
        public ConfigBuilder loadRaw(int resId) {
            // Stored in rawId, separate from resId, so both can be set.
            this.rawId = resId;
            return this;
        }

        /**
         *设置assert资源文件加载
         */
        public ConfigBuilder loadAsserts(String assert_path) {
            // The path is stored first; a null path then throws NullPointerException at endsWith.
            this.assertspath = assert_path;
            if ( assert_path.endsWith(Contants.GIT_SUFFIX)) {
                this.isGif = true;
            }
            return this;
        }

        /**
         * 设置加载到那个target（view）
         */
        public void into(final ImageView target) {
            // A terminal call that returns void, so chaining ends here and the load is sent at
            // once through show().
            this.target = target;
            LoadConfig options = new LoadConfig(ConfigBuilder.this);
            options.show();
        }

        /**
         * Sets asBitmap permanently on this builder, so any later terminal call on it also carries
         * asBitmap true and this listener.
         */
        public void asBitmap(BitmapListener bitmapListener) {
            this.bitmapListener = bitmapListener;
            this.asBitmap = true;
            LoadConfig options = new LoadConfig(ConfigBuilder.this);
            options.show();
        }

        /**
         * 修改图片规则大小
         */
        public ConfigBuilder override(int oWidth, int oHeight) {
            // Both sizes go through ImageUtil.dip2px before storing: override(100, 50) stores
            // dip2px(100) and dip2px(50).
            this.oWidth = ImageUtil.dip2px(oWidth);
            this.oHeight = ImageUtil.dip2px(oHeight);
            return this;
        }

        /**
         * The placeholder resource id and the placeholder Drawable are stored separately, so both
         * can be set.
         */
        public ConfigBuilder placeHolder(int defaultId) {
            this.placeHolderResId = defaultId;
            return this;
        }


        public ConfigBuilder placeHolder(Drawable drawable) {
            this.placeHolderDrawable = drawable;
            return this;
        }

        public Context getContext() {
            return context;
        }
        /**
         * 图片模糊效果
         */
        public ConfigBuilder blur(@IntRange(from = 0, to = 25) int radius) {
            // The 0 to 25 range is a lint annotation only; any int is stored, and needBlur turns
            // on even for 0.
            this.needBlur = true;
            this.blurRadius = radius;
            return this;
        }

        /**
         * 加载圆形图片
         */
        public ConfigBuilder asCircle() {
            // Each shape method overwrites shapeMode, so the last one called wins.
            this.shapeMode = ShapeMode.OVAL;
            return this;
        }

        /**
         * 加载矩形圆角图
         */
        public ConfigBuilder rectRoundCorner(int radius) {
            // Sets the shape and a radius already passed through dip2px; a later asCircle or
            // asSquare keeps the radius in the builder, but LoadConfig then drops it.
            this.rectRoundRadius = ImageUtil.dip2px(radius);
            this.shapeMode = ShapeMode.RECT_ROUND;
            return this;
        }

        /**
         * 加载正方形图
         */
        public ConfigBuilder asSquare() {
            this.shapeMode = ShapeMode.SQUARE;
            return this;
        }

        /**
         * 设置磁盘缓存策略
         */
        public ConfigBuilder diskCacheStrategy(DiskCacheMode diskCacheStrategy) {
            // The value is stored as given, including null, replacing the AUTOMATIC default.
            this.diskCacheStrategy = diskCacheStrategy;
            return this;
        }

        /**
         * 图片加载修饰,
         * FIT_CENTER 以view的大小展示，超过view 则按照view等比缩放,小则原图大小不拉伸
         * CENTER_CROP  以view 大小新建view ，然后按照图片实际大小比例缩放展示图片
         * CENTER_INSIDE 永远不放大图片（以原图大小显示），view小于原图则按照view大小等比缩放图片
         */
        public ConfigBuilder scale(ScaleMode scaleType) {
            this.scaleMode = scaleType;
            return this;
        }


        /**
         * 不需要动画
         */
        public ConfigBuilder dontAnim() {
            // Only clears isAnimation; animationType, animationId and animation set by animate()
            // are still copied into the config.
            this.isAnimation = false;
            return this;
        }
        /**
         * 需要动画（动画id）
         */
        public ConfigBuilder animate(int viewAnimationId) {
            // Calling both animate overloads leaves both animationId and animation set, and
            // animationType names the one called last.
            this.animationType = AnimationMode.ANIMATIONID;
            this.animationId = viewAnimationId;
            return this;
        }

        /**
         * 需要动画（动画）
         */
        public ConfigBuilder animate(Animation viewAnimation) {
            this.animationType = AnimationMode.ANIMATION;
            this.animation = viewAnimation;
            return this;
        }

        /**
         * 设置 加载优先级
         */
        public ConfigBuilder priority(PriorityMode priority) {
            // Stored as given, including null, replacing the PRIORITY_IMMEDIATE default.
            this.priority = priority;
            return this;
        }

        /**
         * 滤镜效果，颜色着色
         */
        public ConfigBuilder colorFilter(int filteColor) {
            // The color and its flag are set together, so a color of 0 still counts as requested.
            this.filteColor = filteColor;
            this.needFilteColor = true;
            return this;
        }


        /**
         * 亮度处理 (-1,1);
         */
        public ConfigBuilder brightnessFilter(@FloatRange(from = -1.0, to = 1.0)  float level) {
            // Range -1 to 1 is a lint annotation only; the level is stored unchecked.
            this.isNeedBrightness = true;
            this.brightnessLeve = level;
            return this;
        }

        /**
         * 灰度效果
         */
        public ConfigBuilder grayscaleFilter() {
            this.isNeedGrayscale = true;
            return this;
        }

        /**
         * 漩涡效果
         */
        public ConfigBuilder swirlFilter() {
            this.isNeedSwirl = true;
            return this;
        }

        /**
         * 卡通效果
         */
        public ConfigBuilder toonFilter() {
            this.isNeedToon = true;
            return this;
        }

        /**
         * 深褐色效果（怀旧）
         */
        public ConfigBuilder sepiaFilter() {
            this.isNeedSepia = true;
            return this;
        }

        /**
         * 对比度
         */
        public ConfigBuilder contrastFilter(@FloatRange(from = 0.0, to = 4) float contrastLevel) {
            // The 0 to 4 range is a lint annotation only; the flag is set whatever level is given.
            this.contrastLevel = contrastLevel;
            this.isNeedContrast = true;
            return this;
        }

        /**
         * 反转效果（底片）
         */
        public ConfigBuilder invertFilter() {
            this.isNeedInvert = true;
            return this;
        }

        /**
         * 素描效果
         */
        public ConfigBuilder sketchFilter() {
            this.isNeedSketch = true;
            return this;
        }

        /**
         * 像素化效果
         */
        public ConfigBuilder pixelationFilter(float pixelationLevel) {
            // The level has no range check; the flag turns on even for 0.
            this.pixelationLevel = pixelationLevel;
            this.isNeedPixelation = true;
            return this;
        }

        /**
         * 晕映效果
         */
        public ConfigBuilder vignetteFilter() {
            this.isNeedVignette = true;
            return this;
        }

        /**
         * Terminal call like into(ImageView): it stores the callback, leaves target as it was, and
         * sends the config right away.
         */
        public void into(TargetViewCallback callback) {
            this.targetViewCallback = callback;
            LoadConfig options = new LoadConfig(ConfigBuilder.this);
            options.show();
        }
    }

}
