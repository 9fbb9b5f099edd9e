/*
 * Adapts OkHttp's Interceptor so that subclasses implement interceptWrap. The final intercept
 * passes the chain straight through and returns whatever response the subclass produces.
 */
package cc.vv.lkbasecomponent.http.lib.wrap;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * OkHttp interceptor handed to LKHttp.init().addIntercepter; subclasses implement interceptWrap.
 */
public abstract class InterceptorWrap implements Interceptor {

    /**
     * Final, so a subclass cannot bypass interceptWrap.
     */
    @Override
    public final Response intercept(Chain chain) throws IOException {
        return interceptWrap(chain);
    }

    protected abstract Response interceptWrap(Chain chain) throws IOException;
}
