/*
 * Adds a JavaScript bridge named bcHtmlHandler, and after each page load runs a script that
 * resizes media and passes the page HTML back through that bridge. The two synchronous finish
 * callbacks fire inside onPageFinished, while the HTML callback arrives later via the bridge and
 * is posted to the view's thread.
 */
package cc.vv.baselibrary.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 显示一段 HTML 的 WebView：图片、表格、视频宽度自适应；加载完成后回调 LoadCallBack
 * （onLoadingFinished()、onLoadingFinished(view, url)，随后页面 HTML 经 onLoadingFinished(String) 送回）
 */
@SuppressLint("SetJavaScriptEnabled")
public class BCWebView extends WebView {

    private LoadCallBack loadCallBack;

    public interface LoadCallBack {
        void onLoadingFinished();

        void onLoadingFinished(String desc);

        void onLoadingFinished(WebView view, String url);
    }

    public BCWebView(Context context) {
        super(context);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        // The name must match window.bcHtmlHandler in the injected script.
        addJavascriptInterface(new HtmlHandler(), "bcHtmlHandler");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A javascript: URL runs the script in the current page; height auto keeps the
                // aspect ratio once the width is capped.
                loadUrl("javascript:(function(){var tags=['img','table','video'];"
                        + "for(var t=0;t<tags.length;t++){var objs=document.getElementsByTagName(tags[t]);"
                        + "for(var i=0;i<objs.length;i++){objs[i].style.maxWidth='100%';objs[i].style.height='auto';}}"
                        + "window.bcHtmlHandler.show(document.documentElement.outerHTML);})()");
                // These fire right after the script is queued, so they come before the HTML
                // callback.
                if (loadCallBack != null) {
                    loadCallBack.onLoadingFinished();
                    loadCallBack.onLoadingFinished(view, url);
                }
            }
        });
    }

    public void setLoadCallBack(LoadCallBack loadCallBack) {
        this.loadCallBack = loadCallBack;
    }

    private class HtmlHandler {
        @JavascriptInterface
        public void show(final String html) {
            // Methods marked @JavascriptInterface are called on a WebView background thread, so
            // the result is posted to the view's thread before it reaches the callback.
            post(new Runnable() {
                @Override
                public void run() {
                    if (loadCallBack != null) {
                        loadCallBack.onLoadingFinished(html);
                    }
                }
            });
        }
    }
}
