/*
 * Configures a web view that loads pages without cache, runs JavaScript, and after each page
 * finishes rewrites inline styles so images, tables, videos and iframes fit the view width. When a
 * page finishes, the handler first asks the page to send its full HTML back through a JavaScript
 * bridge registered as "handler". It then queues the style-reset scripts and finally notifies the
 * optional LoadCallBack. Back-key presses walk the browsing history, and scroll changes are
 * forwarded to an optional SlidingMonitor; all setup runs from initWebView in each constructor,
 * with errors logged rather than thrown.
 */
package cc.vv.baselibrary.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import cc.vv.lklibrary.log.LogOperate;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * webView做了图片及table和视频宽度自适应处理.
 */
@SuppressWarnings("SetJavaScriptEnabled")
public class BtWebView extends WebView {

    private Context mContext;

    public BtWebView(Context context) {
        super(context);
        mContext = context;
        initWebView();
    }

    public BtWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initWebView();
    }

    public BtWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initWebView();
    }

    /**
     * Optional listener; each of its calls is guarded by a null check, so leaving it unset simply
     * skips the notifications.
     */
    private LoadCallBack loadCallBack;

    /**
     * onLoadingFinished() and onLoadingFinished(view, url) fire together when a page finishes,
     * while onLoadingFinished(htmlData) arrives separately through the JavaScript bridge, so
     * implementers must handle all three.
     */
    public interface LoadCallBack {
        void onLoadingFinished();

        void onLoadingFinished(WebView view, String url);

        void onLoadingFinished(String htmlData);
    }

    /**
     * Any exception in the settings or client setup is caught and logged, so a partly configured
     * view can result; the scrollbar step has its own try so it still runs after an earlier
     * failure.
     */
    private void initWebView() {
        try {
            WebSettings settings = getSettings();
            // Cache is bypassed, so each load fetches the content afresh.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setAllowFileAccess(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setDefaultTextEncodingName("utf-8");
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            settings.setUseWideViewPort(false);// 关闭WebView中HTML的viewport属性的支持

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 1: 不允许 https 页面加载 http 等混合内容
                settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }

            // Consumes only the key-down of Back and only when history exists; otherwise it
            // returns false so the Back press falls through to whatever hosts the view.
            this.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // 重写这个方法，做按下返回键返回上次浏览的网页
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (BtWebView.this.canGoBack()) {
                                goBack();
                                return true;// 已处理
                            }
                        }
                    }
                    return false;
                }
            });

            // Every navigation and page finish in this view passes through the handlers below.
            this.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
                @Override
                public void onPageFinished(WebView webView, String url) {
                    // Kept in its own try so a failure to capture the HTML does not stop the
                    // layout resets that follow.
                    try {
                        setUrlLoader();
                    } catch (Exception e1) {
                        LogOperate.e(e1.getMessage());
                    }
                    // Each reset is a separate javascript: load queued after the HTML capture; if
                    // one throws, the later ones in this block are skipped.
                    try {
                        centerReset();
                        pReset();
                        tableReset();
                        imgReset();
                        videoReset();
                    } catch (Exception e1) {
                        LogOperate.e(e1.getMessage());
                    }
                    super.onPageFinished(webView, url);
                    // Both the no-argument and the (view, url) callbacks run here, after the reset
                    // scripts have been queued.
                    if (getLoadCallBack() != null) {
                        getLoadCallBack().onLoadingFinished();
                        getLoadCallBack().onLoadingFinished(webView, url);
                    }

                }

                // Every link is loaded inside this same view and true is returned, so no URL is
                // handed to another browser or app; the URL is also written to the error log.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    LogOperate.e(url);
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request,
                        WebResourceError error) {

                    super.onReceivedError(view, request, error);
                }
            });
            // This overrides the NARROW_COLUMNS set earlier, so below KitKat the layout algorithm
            // ends as NORMAL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            } else {
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            }
            // The name "handler" must match window.handler in the script built by setUrlLoader, or
            // the HTML never reaches LoaderHandler.show.
            try {
                this.addJavascriptInterface(new LoaderHandler(), "handler");
            } catch (Exception e1) {
                LogOperate.e(e1.getMessage());
            }

            // Both overrides only call super, so title and progress get the default handling.
            this.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(com.tencent.smtt.sdk.WebView view, String title) {
                    super.onReceivedTitle(view, title);
                }

                @Override
                public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }
            });
        } catch (Exception e) {
            LogOperate.e(e.getMessage());
        }
        // Runs even if the main setup block failed.
        try {
            this.setHorizontalScrollBarEnabled(false);//隐藏横向滚动条
            this.setVerticalScrollBarEnabled(false);//隐藏纵向滚动条
        } catch (Exception e) {
            LogOperate.e(e.getMessage());
        }
    }

    /**
     * Evaluates a script that passes the whole document's outerHTML as one string to the bridge
     * object, which forwards it to onLoadingFinished(String).
     */
    private void setUrlLoader() {
        loadUrl(
                "javascript:window.handler.show("
                        + "document.documentElement.outerHTML);");
    }

    /**
     * Gives every center element automatic width and height with a maxWidth of 100%, so it shrinks
     * to the view instead of forcing horizontal scrolling.
     */
    private void centerReset() {
        String center
                = "javascript:(function(){var objs = document.getElementsByTagName('center'); for"
                + "(var i=0;i<objs.length;i++)  {var center = objs[i];     center.style.width = 'auto';  center.style.maxWidth = '100%'; center.style.height = 'auto';  }})()";
        loadUrl(center);
    }

    /**
     * Same treatment for every p element; width auto lets the paragraph take only what its parent
     * allows.
     */
    private void pReset() {
        String p = "javascript:(function(){var objs = document.getElementsByTagName('p'); for"
                + "(var i=0;i<objs.length;i++)  {var p = objs[i];     p.style.width = 'auto';  p.style.maxWidth = '100%'; p.style.height = 'auto'; }})()";
        loadUrl(p);
    }

    /**
     * Tables are forced to the full view width rather than auto, with height left to the content.
     */
    private void tableReset() {
        String table = "javascript:(function(){var objs = document.getElementsByTagName('table'); for"
                + "(var i=0;i<objs.length;i++)  {var table = objs[i];     table.style.width = '100%';  table.style.maxWidth = '100%'; table.style.height = 'auto';  }})()";
        loadUrl(table);
    }

    /**
     * Every image is stretched or shrunk to the view width with height auto, so the aspect ratio
     * holds: a 1200×800 image in a 360-pixel-wide view ends up 360×240.
     */
    private void imgReset() {
        String img = "javascript:(function(){var objs = document.getElementsByTagName('img'); for"
                + "(var i=0;i<objs.length;i++)  {var img = objs[i];     img.style.width = '100%';  img.style.maxWidth = '100%'; img.style.height = 'auto';  }})()";
        loadUrl(img);
    }

    /**
     * Resizes video elements first, then reuses the same variable for a second script that applies
     * the same full-width rule to iframes.
     */
    private void videoReset() {
        String video
                = "javascript:(function(){var objs = document.getElementsByTagName('video'); for"
                + "(var i=0;i<objs.length;i++)  {var video = objs[i];      video.style.width = '100%'; video.style.maxWidth = '100%'; video.style.height = 'auto';  }})()";
        loadUrl(video);

        video
                = "javascript:(function(){var objs = document.getElementsByTagName('iframe'); for"
                + "(var i=0;i<objs.length;i++)  {var iframe = objs[i];      iframe.style.width = '100%'; iframe.style.maxWidth = '100%'; iframe.style.height = 'auto';  }})()";
        loadUrl(video);
    }

    class LoaderHandler {
        @JavascriptInterface
        public void show(String htmlData) {
            // Forwards the captured HTML unchanged; nothing happens if no callback is set.
            if (getLoadCallBack() != null) {
                getLoadCallBack().onLoadingFinished(htmlData);
            }

        }
    }

    /**
     * Only delegates to the parent, so behavior is unchanged.
     */
    @Override
    public String getTitle() {
        return super.getTitle();
    }

    public LoadCallBack getLoadCallBack() {
        return loadCallBack;
    }

    public void setLoadCallBack(LoadCallBack loadCallBack) {
        this.loadCallBack = loadCallBack;
    }

    /**
     * Receives the new and previous horizontal and vertical scroll offsets each time the view
     * scrolls.
     */
    public interface SlidingMonitor {
        void onSChanged(int l, int t, int oldl, int oldt);
    }

    private SlidingMonitor slidingMonitor;

    public SlidingMonitor getSlidingMonitor() {
        return slidingMonitor;
    }

    public void setSlidingMonitor(SlidingMonitor slidingMonitor) {
        this.slidingMonitor = slidingMonitor;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Invoked after super, and only when a monitor has been set.
        if (getSlidingMonitor() != null) {
            getSlidingMonitor().onSChanged(l, t, oldl, oldt);
        }

    }
}
