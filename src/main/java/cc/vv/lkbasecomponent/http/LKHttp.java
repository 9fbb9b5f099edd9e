/*
 * Each public entry point validates the URL and turns the params into query, form, JSON or
 * multipart parts. It then hands a Request to execute, which enqueues it on the shared client from
 * Config. Config rebuilds that client lazily after the interceptors change. Responses are read and
 * parsed on an OkHttp thread, and the callbacks are posted to the main thread through one lazily
 * created Handler. Requests that cannot be built go through fail instead and never reach the
 * network.
 */
package cc.vv.lkbasecomponent.http;

import android.os.Handler;
import android.os.Looper;

import cc.vv.lkbasecomponent.http.lib.CallBack;
import cc.vv.lkbasecomponent.http.lib.setting.Settings;
import cc.vv.lkbasecomponent.http.lib.wrap.InterceptorWrap;
import cc.vv.lkbasecomponent.http.lib.wrap.LKCall;
import cc.vv.lklibrary.http.base.okhttpfactory.plugins.httpplugin.MediaTypeWrap;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * HTTP requests over OkHttp. Params are a Map or a bean (its fields under their JSON names). The
 * callbacks run on the main thread with the URL as tag: onStart, then onSuccess (both forms),
 * onFailure or onCancel, then onFinish. The body is parsed with Gson into the given class, whose
 * generic superclass fixes the type of its data.
 */
public class LKHttp {
    /**
     * Shared for param conversion and response parsing; a Gson instance can be used from several
     * threads.
     */
    private static final Gson GSON = new Gson();
    private static final Config CONFIG = new Config();
    /**
     * Created on the first runOnMain under the class lock.
     */
    private static Handler mainHandler;

    /**
     * The shared configuration all requests use.
     */
    public static Config init() {
        return CONFIG;
    }

    public static class Config {
        private final List<Interceptor> interceptors = new ArrayList<>();
        /**
         * Holds the timeouts of 30 seconds for connect and read and 60 for write; client() derives
         * from it, and newBuilder shares its connection pool and dispatcher, so rebuilding is
         * cheap.
         */
        private final OkHttpClient base = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        /**
         * Null marks the client as stale; the next client() call builds it again.
         */
        private OkHttpClient client;

        /**
         * Adds an interceptor for every later request. With replace true the ones added before are
         * dropped first, so adding the token header again at each login does not stack it.
         */
        public synchronized Config addIntercepter(InterceptorWrap interceptor, boolean replace) {
            if (replace) {
                // With replace true and a null interceptor, all interceptors are removed.
                interceptors.clear();
            }
            if (interceptor != null) {
                interceptors.add(interceptor);
            }
            // Calls that are already enqueued keep the old client; only later requests see the
            // change.
            client = null;
            return this;
        }

        synchronized OkHttpClient client() {
            if (client == null) {
                OkHttpClient.Builder builder = base.newBuilder();
                // The list is cleared first so the result holds exactly the configured
                // interceptors.
                builder.interceptors().clear();
                builder.interceptors().addAll(interceptors);
                client = builder.build();
            }
            return client;
        }
    }

    /**
     * GET with the params as query parameters.
     */
    public static <T> LKCall get(String url, Object params, Class<T> cls, CallBack<T> callBack, boolean isLoading, Settings... settings) {
        // HttpUrl.parse returns null for malformed or non-http URLs, and a null url takes the same
        // path.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            return fail(url, "invalid url: " + url, callBack, isLoading);
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        // Parameters are appended after any query the URL already carries.
        for (Map.Entry<String, String> e : toParams(params).entrySet()) {
            urlBuilder.addQueryParameter(e.getKey(), e.getValue());
        }
        return execute(url, new Request.Builder().url(urlBuilder.build()).get().build(), cls, callBack, isLoading);
    }

    /**
     * POST as a form, or as a JSON body when a Settings asks for MEDIA_TYPE_RAW_JSON.
     */
    public static <T> LKCall post(String url, Object params, Class<T> cls, CallBack<T> callBack, boolean isLoading, Settings... settings) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            return fail(url, "invalid url: " + url, callBack, isLoading);
        }
        MediaTypeWrap type = null;
        if (settings != null) {
            // If several Settings carry a media type, the last one wins.
            for (Settings s : settings) {
                if (s != null && s.getMediaType() != null) {
                    type = s.getMediaType();
                }
            }
        }
        RequestBody body;
        if (type != null) {
            // A String param is sent as is, taken to be JSON text already; a null param becomes an
            // empty object, {}.
            String json = params instanceof String ? (String) params
                    : GSON.toJson(params == null ? new LinkedHashMap<String, Object>() : params);
            body = RequestBody.create(type.getMediaType(), json);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : toParams(params).entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        }
        return execute(url, new Request.Builder().url(httpUrl).post(body).build(), cls, callBack, isLoading);
    }

    /**
     * Multipart POST: File fields of the bean become file parts, the other fields form parts.
     */
    public static <T> LKCall upLoad(String url, Object bean, Class<T> cls, CallBack<T> callBack, boolean isLoading) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            return fail(url, "invalid url: " + url, callBack, isLoading);
        }
        // The default CallBack is created here, not just in execute, because ProgressFileBody
        // needs an object to report progress to.
        final CallBack<T> cb = callBack != null ? callBack : new CallBack<T>();
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        int parts = 0;
        for (Map.Entry<String, Object> e : fieldValues(bean).entrySet()) {
            Object v = e.getValue();
            if (v instanceof File) {
                File file = (File) v;
                // The MIME type is guessed from the file name, so a.png gives image/png; unknown
                // names fall back to application/octet-stream.
                String mime = URLConnection.guessContentTypeFromName(file.getName());
                RequestBody fileBody = new ProgressFileBody(url, file,
                        MediaType.parse(mime != null ? mime : "application/octet-stream"), cb);
                multipart.addFormDataPart(e.getKey(), file.getName(), fileBody);
            } else {
                // Non-file values go out as String.valueOf, so a nested object sends its toString,
                // unlike the JSON text that toParams produces.
                multipart.addFormDataPart(e.getKey(), String.valueOf(v));
            }
            parts++;
        }
        // A bean with no non-null values fails before any network work.
        if (parts == 0) {
            return fail(url, "nothing to upload", cb, isLoading);
        }
        return execute(url, new Request.Builder().url(httpUrl).post(multipart.build()).build(), cls, cb, isLoading);
    }

    private static <T> LKCall execute(final String tag, Request request, final Class<T> cls, CallBack<T> callBack, final boolean isLoading) {
        // Replacing a null callback lets the code below call it without null checks.
        final CallBack<T> cb = callBack != null ? callBack : new CallBack<T>();
        // client() is read per request, so the interceptors in force at this moment apply.
        Call call = CONFIG.client().newCall(request);
        // Posted before enqueue on the same main Handler as every result, so onStart runs ahead of
        // any later callback.
        runOnMain(() -> cb.onStart(tag, isLoading));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // A transport failure has no HTTP status and reports code -1.
                finishWithError(c, tag, String.valueOf(e), -1, cb, isLoading);
            }

            @Override
            public void onResponse(Call c, Response response) {
                int code = response.code();
                String text;
                // try-with-resources closes the body; string() reads the whole body into memory.
                try (ResponseBody body = response.body()) {
                    text = body == null ? "" : body.string();
                } catch (IOException e) {
                    finishWithError(c, tag, String.valueOf(e), code, cb, isLoading);
                    return;
                }
                // A non-2xx status becomes a failure carrying its code and message; the body text
                // is dropped.
                if (!response.isSuccessful()) {
                    finishWithError(c, tag, "HTTP " + code + " " + response.message(), code, cb, isLoading);
                    return;
                }
                final T result;
                try {
                    // Parsing happens on the OkHttp thread; a null cls still counts as success
                    // with a null result.
                    result = cls == null ? null : GSON.fromJson(text, cls);
                } catch (RuntimeException e) {
                    finishWithError(c, tag, "parse error: " + e, code, cb, isLoading);
                    return;
                }
                runOnMain(() -> {
                    // Cancellation is checked on the main thread at delivery time, so a cancel
                    // that lands after the response but before this runs still reports onCancel.
                    if (c.isCanceled()) {
                        cb.onCancel(tag, isLoading);
                    } else {
                        cb.onSuccess(tag, result);
                        cb.onSuccess(tag, text, result);
                    }
                    // onFinish follows either branch and carries the HTTP status code.
                    cb.onFinish(tag, code, isLoading);
                });
            }
        });
        // Returned right after enqueue, before any callback has run.
        return new LKCall(call);
    }

    private static <T> void finishWithError(Call c, String tag, String error, int code, CallBack<T> cb, boolean isLoading) {
        runOnMain(() -> {
            // A cancelled call surfaces in OkHttp as a failure; this reports it as onCancel
            // instead of onFailure.
            if (c.isCanceled()) {
                cb.onCancel(tag, isLoading);
            } else {
                cb.onFailure(tag, isLoading, error);
            }
            cb.onFinish(tag, code, isLoading);
        });
    }

    /**
     * A request that cannot be built still reports start, failure and finish.
     */
    private static <T> LKCall fail(String tag, String error, CallBack<T> callBack, boolean isLoading) {
        final CallBack<T> cb = callBack != null ? callBack : new CallBack<T>();
        runOnMain(() -> {
            cb.onStart(tag, isLoading);
            cb.onFailure(tag, isLoading, error);
            cb.onFinish(tag, -1, isLoading);
        });
        return new LKCall(null);
    }

    /**
     * Synchronized because it is called both from OkHttp threads and from the caller's thread, and
     * the Handler is created lazily.
     */
    private static synchronized void runOnMain(Runnable r) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }

    /**
     * Params as text: a Map's entries, or a bean's fields as Gson names them. Null values are left
     * out; nested values are sent as JSON text.
     */
    private static Map<String, String> toParams(Object params) {
        Map<String, String> out = new LinkedHashMap<>();
        if (params == null) {
            return out;
        }
        if (params instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) params).entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    // Map values are turned to text with String.valueOf, so 3 becomes "3".
                    out.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            }
            return out;
        }
        // Going through Gson applies its field names and exclusions; a primitive gives its string
        // form, such as true as "true", and an object or array gives JSON text such as {"a":1}.
        JsonElement tree = GSON.toJsonTree(params);
        // A String or number param gives a primitive tree and so yields no params; a String sent
        // as a form therefore posts an empty form.
        if (tree.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : tree.getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (v != null && !v.isJsonNull()) {
                    out.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        }
        return out;
    }

    /**
     * Non-null values of a Map, or of a bean's instance fields (its superclasses included).
     */
    private static Map<String, Object> fieldValues(Object bean) {
        Map<String, Object> out = new LinkedHashMap<>();
        if (bean == null) {
            return out;
        }
        if (bean instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) bean).entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    out.put(String.valueOf(e.getKey()), e.getValue());
                }
            }
            return out;
        }
        // Walks from the subclass up; a superclass field that shares a name with a field already
        // taken is skipped by the containsKey check.
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                // Unlike toParams, this uses the Java field names rather than Gson names.
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || out.containsKey(f.getName())) {
                    continue;
                }
                try {
                    // If setAccessible or get throws, the catch below skips that field.
                    f.setAccessible(true);
                    Object v = f.get(bean);
                    if (v != null) {
                        out.put(f.getName(), v);
                    }
                } catch (Exception ignored) {
                    // an unreadable field is not sent
                }
            }
        }
        return out;
    }

    /**
     * File part that reports the percentage written through onUpLoadProgress.
     */
    private static class ProgressFileBody extends RequestBody {
        private final String tag;
        private final File file;
        private final MediaType type;
        private final CallBack<?> cb;

        ProgressFileBody(String tag, File file, MediaType type, CallBack<?> cb) {
            this.tag = tag;
            this.file = file;
            this.type = type;
            this.cb = cb;
        }

        @Override
        public MediaType contentType() {
            return type;
        }

        @Override
        public long contentLength() {
            // An exact length lets OkHttp send a Content-Length header.
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = file.length();
            long done = 0;
            int last = -1;
            try (Source source = Okio.source(file)) {
                long read;
                // Each read moves up to 8192 bytes into the sink's buffer and flushes it, so
                // progress follows the bytes handed on.
                while ((read = source.read(sink.buffer(), 8192)) != -1) {
                    sink.flush();
                    done += read;
                    // Example: with a total of 20000 and 8192 done, the result is 40; an empty
                    // file reports 100.
                    final int percent = total > 0 ? (int) (done * 100 / total) : 100;
                    // Posts only when the whole percentage changes, which keeps main-thread
                    // traffic to one post per percent.
                    if (percent != last) {
                        last = percent;
                        runOnMain(() -> cb.onUpLoadProgress(tag, percent));
                    }
                }
            }
        }
    }
}
