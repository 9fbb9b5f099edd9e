/*
 * Configures Glide at startup from the LKImage init config. It sets a disk cache in the app's
 * internal cache directory, sized from megabytes, and default request options carrying the chosen
 * disk-cache strategy. Manifest module parsing is turned off, so this annotated module is Glide's
 * only configuration source.
 */
package cc.vv.lkimagecomponent2.glideLib;

import android.content.Context;
import android.support.annotation.NonNull;

import cc.vv.lkimagecomponent2.initplugin.InitConfig;
import cc.vv.lkimagecomponent2.initplugin.InitPlugin;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 的应用模块; Glide 注解处理器由它在本包生成 GlideApp。磁盘缓存取 LKImage 初始化配置。
 */
@GlideModule
public final class LKAppGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // Glide calls applyOptions once, when it first builds its singleton. If
        // LKImage.init(...).over() has not run by then, config is null and Glide keeps all its
        // defaults.
        InitConfig config = InitPlugin.getInstance().mConfig;
        if (config == null) {
            return;
        }
        // Converts megabytes to bytes as a long; for example, 250 becomes 262144000. The long
        // multiplication keeps sizes of 2048 MB and above from overflowing int.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, config.getCacheFileName(),
                config.getCacheMaxSize() * 1024L * 1024L));
        // When no strategy is set, Glide's own default request options stay in place.
        if (config.getDiskCacheStrategy() != null) {
            DiskCacheStrategy strategy;
            switch (config.getDiskCacheStrategy()) {
                case ALL:
                    strategy = DiskCacheStrategy.ALL;
                    break;
                case NONE:
                    strategy = DiskCacheStrategy.NONE;
                    break;
                case RESOURCE:
                    strategy = DiskCacheStrategy.RESOURCE;
                    break;
                // AUTOMATIC, and any other mode not listed, maps to Glide's AUTOMATIC.
                default:
                    strategy = DiskCacheStrategy.AUTOMATIC;
                    break;
            }
            builder.setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(strategy));
        }
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
