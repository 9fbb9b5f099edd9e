/*
 * Maps the library's image requests onto Glide through a shared singleton. load checks the
 * LoadConfig, builds a RequestBuilder typed as bitmap, GIF or drawable, and points it at a source.
 * It adds thumbnail and transition settings, applies one RequestOptions built from the config, and
 * starts the request into a target chosen by the config. Bitmap loads go to a target that posts
 * the listener calls to the main thread. Other loads go to an ImageViewTarget, or to a
 * SimpleTarget that forwards to TargetViewCallback. init stores the InitConfig whose context the
 * disk and memory clearing methods use, so it must run before them; the other calls use LKImage's
 * context.
 */
package cc.vv.lkimagecomponent2.glideLib;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cc.vv.lkimagecomponent2.LKImage;
import cc.vv.lkimagecomponent2.initplugin.InitConfig;
import cc.vv.lkimagecomponent2.lib.IEngine;
import cc.vv.lkimagecomponent2.lib.mode.AnimationMode;
import cc.vv.lkimagecomponent2.lib.mode.DiskCacheMode;
import cc.vv.lkimagecomponent2.loaderplugin.LoadConfig;
import cc.vv.lkimagecomponent2.loaderplugin.TargetViewCallback;
import cc.vv.lkimagecomponent2.loaderplugin.util.ImageUtil;
import cc.vv.lklibrary.log.LogOperate;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.ViewPropertyTransition;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.ColorFilterTransformation;
import jp.wasabeef.glide.transformations.CropSquareTransformation;
import jp.wasabeef.glide.transformations.GrayscaleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import jp.wasabeef.glide.transformations.gpu.BrightnessFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.ContrastFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.InvertFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.PixelationFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.SepiaFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.SketchFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.SwirlFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.ToonFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.VignetteFilterTransformation;

public class GlideEngine implements IEngine {
    /**
     * Set only by init; clearDiskCache and clearMemory read its context and fail while it is still
     * null.
     */
    private InitConfig initConfig;

    private static GlideEngine instance;

    /**
     * Lazily builds the shared engine; the inner null check stops threads racing past the first
     * check from creating two.
     */
    public static GlideEngine getInstance(){
        if(null == instance){
            synchronized (GlideEngine.class){
                if(null == instance){
                    instance = new GlideEngine();
                }
            }
        }

        return instance;
    }


    @Override
    public void init(InitConfig initConfig) {
        this.initConfig = initConfig;
    }


    @Override
    public void clearAllMemoryCaches() {
        // Glide clears memory on the main thread and the disk cache off it, so each gets its own.
        ImageUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                clearMemory();
            }
        });
        // Both clears are only queued, so this returns before either has run and callers cannot
        // assume the caches are empty afterwards.
        new Thread(new Runnable() {
            @Override
            public void run() {
                clearDiskCache();
            }
        }).start();
    }

    /**
     * 暂停所有请求
     */
    @Override
    public void pauseRequests() {
        // Pauses requests tracked by the RequestManager for LKImage's context and its descendant
        // managers; resumeRequests undoes it.
        Glide.with(LKImage.getContext()).pauseRequestsRecursive();
    }

    /**
     * 恢复所有请求
     */
    @Override
    public void resumeRequests() {
        Glide.with(LKImage.getContext()).resumeRequestsRecursive();
    }

    /**
     * 清理视图中的资源
     */
    @Override
    public void clearMemoryCache(View target) {
        // Cancels any pending load for the view and releases the resource Glide had set on it.
        Glide.with(LKImage.getContext()).clear(target);
    }

    /**
     * 清除磁盘中的缓存
     */
    @Override
    public void clearDiskCache() {
        // Glide requires this on a background thread and throws on the main thread, which is why
        // clearAllMemoryCaches runs it on a new Thread.
        Glide.get(initConfig.getContext()).clearDiskCache();
    }

    /**
     * 清除内存中的缓存
     */
    @Override
    public void clearMemory() {
        // Glide requires this on the main thread, which is why clearAllMemoryCaches posts it to
        // the main handler.
        Glide.get(initConfig.getContext()).clearMemory();
    }

    @Override
    public void load(final LoadConfig config) {
        // A null config or context only logs; no listener or callback is told, and no request
        // starts.
        if(null == config || config.getContext() == null ){
            LogOperate.eT(LKImage.TAG,"\u56fe\u7247\u8bf7\u6c42\u53c2\u6570\u4e3a\u7a7a,\u6216context\u4e3a\u7a7a\uff01");
            return;
        }

        final RequestBuilder requestBuilder = generateRequestBuilder(GlideApp.with(config.getContext()),config);
        if(requestBuilder == null){
            LogOperate.eT(LKImage.TAG,"\u56fe\u7247\u8bf7\u6c42\u5931\u8d25,RequestBuild\u4e3a\u7a7a!");
            return;
        }

        // The type and source are already set on the builder; the remaining options are layered on
        // before the target is attached.
        initOptions(config,requestBuilder);

        Target target = null;
        // isAsBitmap must match the builder type chosen in generateRequestBuilder, since a Bitmap
        // target needs an asBitmap request.
        if(config.isAsBitmap()){
            target = generateBitmapTarget(config);
        }else{
            target = generateDrawableGifTarget(config);
        }

        // A null target happens for a non-ImageView target with no TargetViewCallback; the request
        // is then never started.
        if(target != null){
            requestBuilder.into(target);
        }else{
            LogOperate.eT(LKImage.TAG,"\u56fe\u7247\u52a0\u8f7d,Target\u751f\u6210\u5931\u8d25,\u4e3a\u7a7a!");
        }
    }

    private void initOptions(@NonNull LoadConfig config, @NonNull RequestBuilder requestBuilder) {
        //前后顺序待定
        setThumbnail(config,requestBuilder);
        // Crossfade and animator both call transition(), which replaces the earlier choice, so
        // when both are set the animator set later wins.
        setCrossFade(config,requestBuilder);
        setAnimator(config,requestBuilder);


        // Options are gathered into one RequestOptions and merged into the builder once, after the
        // transitions.
        RequestOptions requestOptions = new RequestOptions();
        setDiskCacheStrategy(config,requestOptions);
        setShapeModeAndBlur(config,requestOptions);
        setOverrideWH(config,requestOptions);
        setPlaceHolder(config,requestOptions);
        setErrorRes(config,requestOptions);
        setIsAnimator(config,requestOptions);
        setPriority(config,requestOptions);

        requestBuilder.apply(requestOptions);
    }




    private Target generateDrawableGifTarget(final LoadConfig config) {
        Target target = null;
        if(config.getTarget() instanceof ImageView){
            // Glide calls setResource with each drawable it shows, including the placeholder;
            // generateDrawable adjusts GIF looping before the ImageView gets it.
            target = new ImageViewTarget<Drawable>((ImageView) config.getTarget()) {
                @Override
                protected void setResource(@Nullable Drawable resource) {
                    ((ImageView) config.getTarget()).setImageDrawable(generateDrawable(resource,config));
                }

                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // ImageViewTarget starts an Animatable once it is shown, so the loop settings
                    // are applied again after that.
                    super.onResourceReady(resource, transition);
                    generateDrawable(resource,config);
                }
            };
        }else{
            // onResourceReady uses this callback captured now, while start and fail re-read it
            // from config when they fire.
            final TargetViewCallback targetViewCallback = config.getTargetViewCallback();
            if(targetViewCallback != null){
                // A SimpleTarget built without a size asks Glide for the original image size
                // unless setOverrideWH sets one.
                target = new SimpleTarget<Drawable>() {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        TargetViewCallback targetViewCallback = config.getTargetViewCallback();
                        if(targetViewCallback != null){
                            targetViewCallback.onStart(placeholder);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        TargetViewCallback targetViewCallback = config.getTargetViewCallback();
                        if(targetViewCallback != null){
                            targetViewCallback.onFail(errorDrawable);
                        }
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // The drawable is handed to the callback without being displayed; showing
                        // it is left to the callback.
                        Drawable drawable = generateDrawable(resource,config);
                        if(targetViewCallback != null){
                            targetViewCallback.onSuccess(drawable);
                        }
                    }
                };
            }
        }

        return target;
    }

    /**
     * Only Animatable resources are touched, and they are cast to GifDrawable; any other
     * Animatable throws here and is logged, and the resource is returned unchanged either way.
     */
    private Drawable generateDrawable(Drawable resource,LoadConfig config) {
        try {
            if (resource instanceof Animatable) {
                final GifDrawable gifDrawable = (GifDrawable) resource;
                // Repeat count -1 loops forever, 0 stops playback, and a positive n plays n loops,
                // e.g. 3 starts the GIF and sets its loop count to 3; values below -1 start it,
                // then setLoopCount throws and the catch logs it.
                if (-1 == config.getGifRepeatCount()) {
                    gifDrawable.start();
                    gifDrawable.setLoopCount(GifDrawable.LOOP_FOREVER);
                } else if (config.getGifRepeatCount() == 0) {
                    gifDrawable.stop();
                } else {
                    gifDrawable.start();
                    gifDrawable.setLoopCount(config.getGifRepeatCount());
                }
            }
        }catch (Exception e){
            LogOperate.eT(LKImage.TAG,"\u56fe\u7247\u52a0\u8f7d GifDrawable \u8bbe\u7f6e\u5931\u8d25,\u6709\u53ef\u80fd\u662fgifRepeatCount\u5c0f\u4e8e-1\u4e86!",e);
        }

        return resource;
    }

    /**
     * Glide hands results to targets on the main thread; posting again delivers each listener call
     * on a later main-loop turn and reads the listener then.
     */
    private Target generateBitmapTarget(final LoadConfig config) {
        return new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if(config.getBitmapListener()!= null){
                    ImageUtil.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            config.getBitmapListener().onSuccess(resource);
                        }
                    });
                }
            }

            @Override
            public void onLoadStarted(@Nullable final Drawable placeholder) {
                super.onLoadStarted(placeholder);
                if(config.getBitmapListener()!= null){
                    ImageUtil.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            config.getBitmapListener().onStart(placeholder);
                        }
                    });
                }
            }

            @Override
            public void onLoadFailed(@Nullable final Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if(config.getBitmapListener()!= null){
                    ImageUtil.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            config.getBitmapListener().onFail(errorDrawable);
                        }
                    });
                }
            }
        };
    }

    private void setDiskCacheStrategy(LoadConfig config, RequestOptions requestOptions) {
        if(config.getDiskCacheStrategy()!= null){
            // The requested strategy is set first; a GIF request then overrides it with RESOURCE,
            // e.g. ALL plus isGif ends as RESOURCE.
            requestOptions.diskCacheStrategy(getDiskStrategy(config.getDiskCacheStrategy()));

            if(config.isGif()){
                requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            }
        }
    }

    private void setPlaceHolder(LoadConfig config, RequestOptions requestOptions) {
        // A placeholder drawable wins over a resource id, and an id of 0 or less means no
        // placeholder.
        if(config.getPlaceHolderDrawable() != null){
            requestOptions.placeholder(config.getPlaceHolderDrawable());
        }else if(config.getPlaceHolderResId()>0){
            requestOptions.placeholder(config.getPlaceHolderResId());
        }
    }

    private void setIsAnimator(LoadConfig config, RequestOptions requestOptions) {
        if(!config.isAnim()){
            // Turning animation off makes Glide decode animated sources as still images.
            requestOptions.dontAnimate();
        }
    }


    private RequestBuilder generateRequestBuilder(RequestManager glideRequest, LoadConfig loadConfig) {
        RequestBuilder requestBuilder;
        // asBitmap takes precedence, so a config that is both asBitmap and GIF loads a Bitmap.
        if(loadConfig.isAsBitmap()){
            requestBuilder =  glideRequest.asBitmap();
        }else{
            if(loadConfig.isGif()){
                requestBuilder = glideRequest.asGif();
            }else{
                requestBuilder = glideRequest.asDrawable();
            }
        }

        //先设置加载的类型
        loadDiffType(loadConfig,requestBuilder);

        return requestBuilder;
    }

    private void setCrossFade(LoadConfig config, RequestBuilder requestBuilder) {
        if(config.isCrossFade()){
            if(config.isAsBitmap()){
                // A positive duration is used as the crossfade time in milliseconds; zero or less
                // falls back to Glide's default duration.
                if(config.getCrossFadeDuration() > 0){
                    // Bitmap and drawable requests need their matching transition options type,
                    // hence the split on isAsBitmap.
                    requestBuilder.transition(new BitmapTransitionOptions().crossFade(config.getCrossFadeDuration()));
                }else{
                    requestBuilder.transition(new BitmapTransitionOptions().crossFade());
                }
            }else{
                if(config.getCrossFadeDuration() > 0){
                    requestBuilder.transition(new DrawableTransitionOptions().crossFade(config.getCrossFadeDuration()));
                }else{
                    requestBuilder.transition(new DrawableTransitionOptions().crossFade());
                }
            }
        }

    }


    /**
     * 可以改的优先级
     * @param config
     * @param requestOptions
     */
    private void setPriority(LoadConfig config, RequestOptions requestOptions) {

        switch (config.getPriority()){
            case PRIORITY_LOW:
                requestOptions.priority(Priority.LOW);
                break;
            case PRIORITY_NORMAL:
                requestOptions.priority(Priority.NORMAL);
                break;
            case PRIORITY_HIGH:
                requestOptions.priority(Priority.HIGH);
                break;
            case PRIORITY_IMMEDIATE:
                requestOptions.priority(Priority.IMMEDIATE);
                break;

            // Priorities not listed above run as IMMEDIATE.
            default:
                requestOptions.priority(Priority.IMMEDIATE);
                break;
        }
    }

    private void setAnimator(LoadConfig config, RequestBuilder requestBuilder) {
        if(config.getAnimationType() == null){
            return;
        }

        // ANIMATIONID plays an animation resource by id; ANIMATION starts the config's Animation
        // object on the view; other modes add no transition.
        if(config.getAnimationType() == AnimationMode.ANIMATIONID){
            requestBuilder.transition(new GenericTransitionOptions().transition(config.getAnimationId()));
        }else if(config.getAnimationType() == AnimationMode.ANIMATION){
            requestBuilder.transition(new GenericTransitionOptions().transition(new ViewPropertyTransition.Animator() {
                @Override
                public void animate(View view) {
                    if(view != null){
                        view.startAnimation(config.getAnimation());
                    }
                }
            }));
        }
    }

    /**
     * 设置目标宽高
     * @param config
     * @param requestOptions
     */
    private void setOverrideWH(LoadConfig config, RequestOptions requestOptions) {

        // Both sides must be nonzero, e.g. 200 by 0 leaves the size unset and Glide sizes the load
        // from the target.
        if(config.getoWidth() !=0 && config.getoHeight() !=0){
            requestOptions.override(config.getoWidth(),config.getoHeight());
        }
    }

    /**
     * 设置缩略图的宽度和高度
     */
    private void setThumbnail(LoadConfig config, RequestBuilder requestBuilder) {
        // Zero leaves thumbnails off; any other value is passed to Glide as the thumbnail size
        // multiplier.
        if(config.getThumbnail() != 0){
            requestBuilder.thumbnail(config.getThumbnail());
        }
    }

    /**
     * 形状和模糊
     */
    private void setShapeModeAndBlur(LoadConfig config, RequestOptions requestOptions) {
        // Transformations run in list order: effects in this fixed order, then one scale, then an
        // optional shape. For example, blur with CENTER_CROP and OVAL blurs, center-crops, then
        // circle-crops.
        List<Transformation> transformations = new ArrayList<>();

        if(config.isNeedBlur()){
            // The second argument is the blur sampling factor, so the image is downscaled before
            // blurring.
            transformations.add(new BlurTransformation(config.getBlurRadius(),10));
        }

        if(config.isNeedBrightness()){
            transformations.add(new BrightnessFilterTransformation(config.getBrightnessLeve()));
        }

        if(config.isNeedGrayscale()){
            transformations.add(new GrayscaleTransformation());
        }

        if(config.isNeedFilteColor()){
            transformations.add(new ColorFilterTransformation(config.getFilteColor()));
        }

        if(config.isNeedSwirl()){
            transformations.add(new SwirlFilterTransformation(0.5f, 1.0f, new PointF(0.5f, 0.5f)));
        }

        if(config.isNeedToon()){
            transformations.add( new ToonFilterTransformation());
        }

        if(config.isNeedSepia()){
            transformations.add( new SepiaFilterTransformation());
        }

        if(config.isNeedContrast()){
            transformations.add( new ContrastFilterTransformation(config.getContrastLevel()));
        }

        if(config.isNeedInvert()){
            transformations.add(new InvertFilterTransformation());
        }

        if(config.isNeedPixelation()){
            transformations.add( new PixelationFilterTransformation(config.getPixelationLevel()));
        }

        if(config.isNeedSketch()){
            transformations.add(new SketchFilterTransformation());
        }

        if(config.isNeedVignette()){
            transformations.add( new VignetteFilterTransformation(new PointF(0.5f, 0.5f),
                    new float[]{0.0f, 0.0f, 0.0f}, 0f, 0.75f));
        }

        // A scale step is always added, with FitCenter as the fallback, so the list never reaches
        // Glide empty.
        switch (config.getScaleMode()){
            case CENTER_CROP:
                transformations.add(new CenterCrop());
                break;
            case FIT_CENTER:
                transformations.add(new FitCenter());
                break;
            case CENTER_INSIDE:
                transformations.add(new CenterInside());
                break;

            default:
                transformations.add(new FitCenter());
                break;
        }

        //形状
        switch (config.getShapeMode()){
            case RECT_ROUND:
                transformations.add(new RoundedCornersTransformation(config.getRectRoundRadius(), 0, RoundedCornersTransformation.CornerType.ALL));
                break;
            case OVAL:
                transformations.add(new CircleCrop());
                break;
            case SQUARE:
                transformations.add(new CropSquareTransformation());
                break;

        }

        try {
            if(transformations != null && transformations.size() > 0){
                // Copied into an array because transforms takes them as varargs and chains them
                // into one transformation.
                Transformation[] transformationsArrays = new Transformation[transformations.size()];
                for(int i=0;i<transformations.size();i++){
                    transformationsArrays[i] = transformations.get(i);
                }
                requestOptions.transforms(transformationsArrays);
            }
        }catch (ClassCastException e){
            LogOperate.e(e);
        }

    }

    private void loadDiffType(LoadConfig config,RequestBuilder requestBuilder) {
        //存在多种情况
        Uri uri = ImageUtil.buildUriByType(config);
        if (uri != null) {
            requestBuilder.load(uri);
            LogOperate.iT(LKImage.TAG, "\u56fe\u7247\u8bf7\u6c42\uff1a"+uri.toString());
            return;
        }

        if (!TextUtils.isEmpty(config.getUrl())) {
            requestBuilder.load(config.getUrl());
            LogOperate.iT(LKImage.TAG, "\u56fe\u7247\u8bf7\u6c42\uff1a"+config.getUrl());
        } else if (config.getFile() != null) {
            requestBuilder.load(config.getFile());
            LogOperate.iT(LKImage.TAG, "\u56fe\u7247\u8bf7\u6c42\u6587\u4ef6\uff1a"+config.getFile().getAbsolutePath());
        } else {
            // With no source an empty string is still loaded, so the request has a model and the
            // warning marks the empty source.
            requestBuilder.load("");
            LogOperate.wT(LKImage.TAG, "\u56fe\u7247\u8bf7\u6c42\u5931\u8d25\uff0c\u627e\u4e0d\u5230\u5bf9\u5e94\u56fe\u7247\u8d44\u6e90\uff01");
        }

    }

    private DiskCacheStrategy getDiskStrategy(DiskCacheMode diskCacheStrategy) {
        // A null mode maps to AUTOMATIC, Glide's own default.
        if (diskCacheStrategy == null) {
            return DiskCacheStrategy.AUTOMATIC;
        }

        DiskCacheStrategy resultStrategy;
        switch (diskCacheStrategy) {
            case ALL:
                resultStrategy = DiskCacheStrategy.ALL;
                break;
            case NONE:
                resultStrategy = DiskCacheStrategy.NONE;
                break;
            case RESOURCE:
                resultStrategy = DiskCacheStrategy.RESOURCE;
                break;
            case AUTOMATIC:
                resultStrategy = DiskCacheStrategy.AUTOMATIC;
                break;
            default:
                resultStrategy = DiskCacheStrategy.AUTOMATIC;
                break;
        }

        return resultStrategy;
    }

    private void setErrorRes(LoadConfig config, RequestOptions requestOptions) {
        // An error drawable wins over a resource id, and an id of 0 or less means no error image.
        if(config.getErrorDrawable() != null){
            requestOptions.error(config.getErrorDrawable());
        }else if(config.getErrorResId() > 0){
            requestOptions.error(config.getErrorResId());
        }
    }
}
