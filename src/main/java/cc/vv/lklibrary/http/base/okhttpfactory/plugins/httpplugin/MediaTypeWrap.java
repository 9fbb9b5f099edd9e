package cc.vv.lklibrary.http.base.okhttpfactory.plugins.httpplugin;

import okhttp3.MediaType;

/**
 * Body type of a request. Without one, LKHttp posts a form.
 */
public final class MediaTypeWrap {
    /**
     * The parameters go as one JSON object in the body.
     */
    public static final MediaTypeWrap MEDIA_TYPE_RAW_JSON = new MediaTypeWrap("application/json; charset=utf-8");

    private final String type;

    private MediaTypeWrap(String type) {
        this.type = type;
    }

    public MediaType getMediaType() {
        return MediaType.parse(type);
    }

    @Override
    public String toString() {
        return type;
    }
}
