/*
 * Immutable image-engine settings, built by a fluent Builder whose over() both creates the config
 * and installs it in InitPlugin, which passes it on to the loading engine. Builder setters ignore
 * invalid input. A non-positive cache size, a null or empty file name, or a null strategy leaves
 * the defaults in place: the values from Contants and AUTOMATIC.
 */
package cc.vv.lkimagecomponent2.initplugin;

import android.content.Context;
import android.support.annotation.IntRange;

import cc.vv.lkimagecomponent2.lib.Contants;
import cc.vv.lkimagecomponent2.lib.mode.DiskCacheMode;

/**
 * 图片框架初始化配置 (磁盘缓存大小 MB 与目录名, gif 重复次数, 默认磁盘缓存策略)
 */
public class InitConfig {
    private final Context context;
    private final int gifRepeatCount;
    private final int cacheMaxSize;
    private final String cacheFileName;
    private final DiskCacheMode diskCacheStrategy;

    private InitConfig(Builder builder) {
        this.context = builder.context;
        this.gifRepeatCount = builder.gifRepeatCount;
        this.cacheMaxSize = builder.cacheMaxSize;
        this.cacheFileName = builder.cacheFileName;
        this.diskCacheStrategy = builder.diskCacheStrategy;
    }

    public Context getContext() {
        return context;
    }

    public int getGifRepeatCount() {
        return gifRepeatCount;
    }

    /**
     * 磁盘缓存上限, 单位 MB
     */
    public int getCacheMaxSize() {
        return cacheMaxSize;
    }

    public String getCacheFileName() {
        return cacheFileName;
    }

    public DiskCacheMode getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public static class Builder {
        private final Context context;
        private int gifRepeatCount = -1;
        private int cacheMaxSize = Contants.MAX_CACHE;
        private String cacheFileName = Contants.CACHE_FILE_NAME;
        private DiskCacheMode diskCacheStrategy = DiskCacheMode.AUTOMATIC;

        /**
         * A null context stays null. If getApplicationContext returns null, the given context is
         * kept as is.
         */
        public Builder(Context context) {
            // The application context is kept so no activity leaks through the engine.
            this.context = context == null ? null
                    : (context.getApplicationContext() == null ? context : context.getApplicationContext());
        }

        public Builder gifRepeatCount(@IntRange(from = -1) int repeatCount) {
            this.gifRepeatCount = repeatCount;
            return this;
        }

        /**
         * Size is in megabytes; zero or negative keeps the current value, so cacheMaxSize(0)
         * leaves Contants.MAX_CACHE.
         */
        public Builder cacheMaxSize(int sizeMb) {
            if (sizeMb > 0) {
                this.cacheMaxSize = sizeMb;
            }
            return this;
        }

        public Builder cacheFileName(String fileName) {
            if (fileName != null && fileName.length() > 0) {
                this.cacheFileName = fileName;
            }
            return this;
        }

        public Builder diskCacheStrategy(DiskCacheMode mode) {
            if (mode != null) {
                this.diskCacheStrategy = mode;
            }
            return this;
        }

        /**
         * 结束配置: 保存到 InitPlugin 并初始化加载引擎
         */
        public InitConfig over() {
            // over() can be called more than once; each call replaces the config held by
            // InitPlugin and runs the engine's init again.
            InitConfig config = new InitConfig(this);
            // Glide reads this config only when it first builds itself, so a later over() does not
            // change an already created disk cache.
            InitPlugin.getInstance().init(config);
            return config;
        }
    }
}
