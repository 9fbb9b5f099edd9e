/*
 * Immutable holder for one request's media type. It is set once in the constructor and read back
 * through getMediaType.
 */
package cc.vv.lkbasecomponent.http.lib.setting;

import cc.vv.lklibrary.http.base.okhttpfactory.plugins.httpplugin.MediaTypeWrap;

/**
 * Per-request options passed to LKHttp.
 */
public class Settings {
    private final MediaTypeWrap mediaType;

    public Settings(MediaTypeWrap mediaType) {
        this.mediaType = mediaType;
    }

    public MediaTypeWrap getMediaType() {
        return mediaType;
    }
}
