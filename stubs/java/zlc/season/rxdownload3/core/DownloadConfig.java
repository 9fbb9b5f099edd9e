/*
 * Stand-in for RxDownload3 (zlc.season.rxdownload3), which no Maven registry serves.
 * Global download settings, built with Builder and installed with init(); only the setters the app calls.
 * Range, mission count, db, service and notification settings are accepted and have no effect here.
 */
package zlc.season.rxdownload3.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import zlc.season.rxdownload3.extension.Extension;

/**
 * Holds the settings of the last init() in static fields; each init() replaces the extension list
 * with the builder's, so extensions added before a later init() are gone, and the builder keeps
 * the application context whenever the given context has one.
 */
public final class DownloadConfig {
    static Context context;
    static boolean autoStart;
    static boolean useHeadMethod;
    static final List<Class<? extends Extension>> extensions = new ArrayList<>();

    private DownloadConfig() {
    }

    public static synchronized void init(Builder builder) {
        context = builder.context;
        autoStart = builder.autoStart;
        useHeadMethod = builder.useHeadMethod;
        extensions.clear();
        extensions.addAll(builder.extensions);
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isAutoStart() {
        return autoStart;
    }

    public static boolean isUseHeadMethod() {
        return useHeadMethod;
    }

    public static synchronized boolean hasExtension(Class<? extends Extension> type) {
        return extensions.contains(type);
    }

    public static final class Builder {
        private final Context context;
        private boolean autoStart;
        private boolean useHeadMethod;
        private final List<Class<? extends Extension>> extensions = new ArrayList<>();

        private Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public static Builder create(Context context) {
            return new Builder(context);
        }

        public Builder enableAutoStart(boolean enable) {
            autoStart = enable;
            return this;
        }

        public Builder useHeadMethod(boolean use) {
            useHeadMethod = use;
            return this;
        }

        public Builder setMaxRange(int max) {
            return this;
        }

        public Builder setRangeDownloadSize(long size) {
            return this;
        }

        public Builder setMaxMission(int max) {
            return this;
        }

        public Builder enableDb(boolean enable) {
            return this;
        }

        public Builder enableService(boolean enable) {
            return this;
        }

        public Builder enableNotification(boolean enable) {
            return this;
        }

        public Builder addExtension(Class<? extends Extension> type) {
            if (!extensions.contains(type)) {
                extensions.add(type);
            }
            return this;
        }
    }
}
