/*
 * Splits an HTML string into text segments and iframe video sources, then stacks them in order
 * inside ll_mixRootView. Each text segment gets its own BCWebView, and each video source gets a
 * JZVideoPlayerStandard. packageH5Data fills newContent through splitData and then calls addView.
 * Each web view's load callback marks its segment loaded and calls showVideo, which keeps the
 * players invisible until every text segment has loaded, then shows them and fires the finish
 * callback at most once. After a page loads, injected script sends image taps through
 * MJavascriptInterface to an image viewer that gets allImgUrl, and destroyWebView releases the
 * views and nulls the lists.
 */
package cc.vv.baselibrary.view.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cc.vv.baselibrary.R;
import cc.vv.baselibrary.util.LKCommonUtil;
import cc.vv.baselibrary.util.LKLogUtil;
import cc.vv.baselibrary.util.StringProcessingUtil;
import cc.vv.baselibrary.util.router.RouterTransferCenterUtil;
import cc.vv.baselibrary.view.jzvd.JZVideoPlayer;
import cc.vv.baselibrary.view.jzvd.JZVideoPlayerStandard;
import cc.vv.baselibrary.view.webview.bean.H5ContentBeanObj;

import java.util.ArrayList;

/**
 * 图文混排控件，支持h5图文混排不支持原生视频图片混排时使用
 * 可将h5文本进行分割成h5视频类型，以达到支持视频功能目的
 */
public class WebViewMixVideoView extends LinearLayout {


    /**
     * 初始化需要的内容
     */
    private View mView;
    private Context mContext;
    private LayoutInflater layoutInflater;
    private LinearLayout ll_mixRootView;
    private OnAllViewLoadingFinish viewLoadingFinishCallBack;
    /**
     * Starts true in initView and is cleared after onAllViewLoadingFinish runs, so the callback is
     * invoked at most once for the life of this view even when several pages finish.
     */
    private boolean canLoadFinishCallBack;

    /**
     * 新的内容集合
     */
    private ArrayList<H5ContentBeanObj> newContent;

    /**
     * 存储所有webView
     */
    private ArrayList<BCWebView> bcWebViewList;

    /**
     * 存储所有播放器
     */
    private ArrayList<JZVideoPlayerStandard> videoPlayerStandardList;


    /**
     * 所有 图片 url集合
     */
    private ArrayList<String> allImgUrl;

    public WebViewMixVideoView(Context context) {
        this(context,null);
    }

    public WebViewMixVideoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Both shorter constructors end here, so initView always creates the root container and lists
     * before packageH5Data can run.
     */
    public WebViewMixVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext=context;
        initView();
    }

    private void initView() {
        layoutInflater=LayoutInflater.from(mContext);
        mView = layoutInflater.inflate(R.layout.layout_linetext_ltextview,null);
        ll_mixRootView = (LinearLayout) mView.findViewById(R.id.ll_lineTextRoot);
        addView(mView);
        newContent = new ArrayList<>();
        bcWebViewList = new ArrayList<>();
        videoPlayerStandardList = new ArrayList<>();
        canLoadFinishCallBack = true;
    }

    /**
     * 进行h5数据包装
     */
    public void packageH5Data(String result){
        // Null or empty input returns without touching newContent or the views.
        if (TextUtils.isEmpty(result)){
            return;
        }
        // Image URLs are taken from the whole input before splitting, so the viewer opened on a
        // tap receives the images of every text segment, not just the tapped page.
        allImgUrl = StringProcessingUtil.getImgUrls(result);
        // Wrapping pairs the tags: splitData closes each prefix with </p> and reopens the
        // remainder with <p>, so a bare a<iframe ...></iframe>b becomes <p>a</p>, the video, and
        // <p>b</p>.
        if (!result.startsWith("<p>")){
            result = "<p>" + result + "</p>";
        }
        // Each pass moves one iframe out of the string. For example, <p>a<iframe
        // src="v.mp4"></iframe>b</p> yields the segments <p>a</p> and v.mp4, and leaves <p>b</p>
        // for the next pass.
        // splitData gives null for an iframe it cannot read; the segments before it are kept.
        while (result != null && result.contains("<iframe")&&result.contains("</iframe>")){
            result = splitData(result);
        }
        // Text after the last iframe becomes the final segment unless only the empty pair is left,
        // e.g. <p>a<iframe ...></iframe></p> leaves <p></p>, which is dropped.
        if (result != null && !"<p></p>".equals(result)){
            H5ContentBeanObj p = new H5ContentBeanObj();
            p.setUrl(result);
            p.setLoadUp(false);
            newContent.add(p);
        }
        // Also runs after a failed split, so the segments gathered before the unreadable iframe
        // are still shown.
        addView();
    }

    /**
     * Appends the text before the first iframe and that iframe's src to newContent and returns the
     * rest. Any exception from the substring bounds is logged and gives null, which ends the loop
     * in packageH5Data.
     */
    private String splitData(String url){
        if (TextUtils.isEmpty(url)){
            return url;
        }
        try {
            // The prefix keeps the input's opening <p>, so <p>a<iframe ... gives <p>a</p>; an
            // iframe at the very start gives <p></p>, which is skipped.
            String p = url.substring(0,url.indexOf("<iframe")) + "</p>";
            if (!"<p></p>".equals(p)){
                H5ContentBeanObj textSegment = new H5ContentBeanObj();
                textSegment.setUrl(p);
                textSegment.setLoadUp(false);
                newContent.add(textSegment);
            }
            // iframe is the whole iframe element, and src is its src value up to the next double quote.
            String iframe = url.substring(url.indexOf("<iframe"), url.indexOf("</iframe>") + "</iframe>".length());
            String afterSrc = iframe.substring(iframe.indexOf("src=\"") + "src=\"".length());
            String src = afterSrc.substring(0, afterSrc.indexOf("\""));
            H5ContentBeanObj videoSegment = new H5ContentBeanObj();
            videoSegment.setUrl(src);
            videoSegment.setLoadUp(false);
            newContent.add(videoSegment);
            // The remainder is reopened with <p>; its closing </p> comes from the input string, so
            // the next pass or the final segment is again a whole paragraph.
            return "<p>" +  url.substring(url.indexOf("</iframe>") + "</iframe>".length());
        }catch (Exception e){
            LKLogUtil.e(e.getMessage(),e);
        }
        return null;
    }

    /**
     * Rebuilds the container from newContent in list order. A url containing <p> becomes a web
     * view, and any other url becomes a video player.
     */
    private void addView() {
        if (newContent != null && newContent.size() > 0) {
            ll_mixRootView.removeAllViews();
            for (int i = 0; i < newContent.size(); i++) {
                if (newContent.get(i).getUrl().contains("<p>")) {
                    final BCWebView bcWebView = new BCWebView(mContext);
                    // Only pages with images get the imgListener bridge, which the click script
                    // injected after loading calls.
                    ArrayList<String> imgUrls = StringProcessingUtil.getImgUrls(newContent.get(i).getUrl());
                    if (imgUrls != null && imgUrls.size() > 0) {
                        try {
                            bcWebView.addJavascriptInterface(new MJavascriptInterface(mContext, imgUrls), "imgListener");
                        } catch (Exception e) {
                            LKLogUtil.e(e.getMessage(),e);
                        }
                    }
                    bcWebView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    bcWebView.loadDataWithBaseURL(null, newContent.get(i).getUrl(), "text/html", "utf-8", null);
                    ll_mixRootView.addView(bcWebView);
                    if (bcWebViewList != null) {
                        bcWebViewList.add(bcWebView);
                    }
                    // The loop index is captured so the callback marks exactly this segment as
                    // loaded, whatever order the pages finish in.
                    final int index = i;
                    bcWebView.setLoadCallBack(new BCWebView.LoadCallBack() {
                        @Override
                        public void onLoadingFinished() {
                        }

                        @Override
                        public void onLoadingFinished(String desc) {
                        }

                        @Override
                        public void onLoadingFinished(WebView view, String url) {
                            newContent.get(index).setLoadUp(true);
                            showVideo(true);
                            // The click script is injected 200 ms after the load callback, through
                            // a Handler bound to the looper of the thread running the callback.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    jsImageClickListener(bcWebView);
                                }
                            }, 200);
                        }
                    });
                } else {
                    JZVideoPlayerStandard videoPlayerStandard = new JZVideoPlayerStandard(mContext);
                    // Players have a fixed height of 184 dp converted to pixels and stay INVISIBLE
                    // until showVideo reveals them.
                    videoPlayerStandard.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LKCommonUtil.dip2px(184)));
                    videoPlayerStandard.setVisibility(INVISIBLE);
                    videoPlayerStandard.setUp(newContent.get(i).getUrl(), JZVideoPlayer.NORMAL_ORIENTATION);
                    ll_mixRootView.addView(videoPlayerStandard);
                    if (videoPlayerStandardList != null) {
                        videoPlayerStandardList.add(videoPlayerStandard);
                    }
                }
            }
            // With no text segments no load callback will ever arrive, so the players are shown
            // and the finish callback fired right away.
            if (!isHaveWebView(newContent)) {
                showVideo(false);
            }
        }
    }

    /**
     * 显示 网页播放器视图加载完成
     */
    private void showVideo(boolean isWeb) {
        // true comes from a page load and waits until isLoadUp reports every text segment loaded;
        // false skips that wait because there is no page to wait for. In both branches the
        // callback fires only while canLoadFinishCallBack is still true, and every player becomes
        // VISIBLE.
        if (isWeb) {
            if (isLoadUp(newContent)) {
                if (getViewLoadingFinishCallBack() != null && canLoadFinishCallBack) {
                    getViewLoadingFinishCallBack().onAllViewLoadingFinish();
                    canLoadFinishCallBack = false;
                }
                if (videoPlayerStandardList != null) {
                    for (int j = 0; j < videoPlayerStandardList.size(); j++) {
                        videoPlayerStandardList.get(j).setVisibility(VISIBLE);
                    }
                }
            }
        } else {
            if (getViewLoadingFinishCallBack() != null && canLoadFinishCallBack) {
                getViewLoadingFinishCallBack().onAllViewLoadingFinish();
                canLoadFinishCallBack = false;
            }
            if (videoPlayerStandardList != null) {
                for (int j = 0; j < videoPlayerStandardList.size(); j++) {
                    videoPlayerStandardList.get(j).setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * 销毁  h5数据布局释放
     */
    public void destroyWebView() {
        // Each web view gets an empty page and cleared history, then is detached before destroy
        // and its slot nulled. Exceptions are logged per view, so the remaining views are still
        // released.
        if (bcWebViewList != null) {
            for (int i = 0; i < bcWebViewList.size(); i++) {
                if (bcWebViewList.get(i) != null) {
                    try {
                        bcWebViewList.get(i).loadDataWithBaseURL(null,"","text/html","utf-8",null);
                        bcWebViewList.get(i).clearHistory();
                        ll_mixRootView.removeView(bcWebViewList.get(i));
                        bcWebViewList.get(i).destroy();
                        bcWebViewList.set(i,null);
                    }catch (Exception e){
                        LKLogUtil.e(e.getMessage(),e);
                    }
                }
            }
            bcWebViewList = null;
        }
        if (videoPlayerStandardList != null) {
            for (int j = 0; j < videoPlayerStandardList.size(); j++) {
                try {
                    ll_mixRootView.removeView(videoPlayerStandardList.get(j));
                }catch (Exception e){
                    LKLogUtil.e(e.getMessage(),e);
                }
            }
            videoPlayerStandardList = null;
            // The container and inflated root are dropped only when the player list existed; after
            // that getLl_mixRootView returns null.
            ll_mixRootView = null;
            mView = null;
        }
        if (allImgUrl!=null){
            allImgUrl = null;
        }
        if (newContent!=null){
            newContent = null;
        }
    }


    /**
     * Exposed to page script as imgListener; fullScreenImage receives the src of the tapped image.
     */
    public class MJavascriptInterface {
        private Context context;
        private ArrayList<String> imageUrls;

        public MJavascriptInterface(Context context, ArrayList<String> imageUrls) {
            this.context = context;
            this.imageUrls = imageUrls;
        }

        @JavascriptInterface
        public void fullScreenImage(String url) {
            // The position is looked up in allImgUrl, and the viewer receives that full list with
            // the position. Nothing opens when allImgUrl is null or empty.
            int position = getPosition(url);
            if (allImgUrl!=null&&allImgUrl.size()>0){
                // The viewer activity is resolved by its class name through the router rather than
                // by a direct class reference.
                Intent router = RouterTransferCenterUtil.getInstance().getRouterIntent(context,
                        "cc.vv.baselibrary.activity.components.watcherImage.ImageWatcherActivity");
                router.putStringArrayListExtra("INTENT_IMGS_URLS", allImgUrl);
                router.putExtra("INTENT_IMGS_POSITION", position);
                RouterTransferCenterUtil.getInstance().routerStartActivity(context, router);
            }
        }
    }

    /**
     * 获取点击图片在集合中的position
     */
    private int getPosition(String url) {
        // Returns the first index whose entry equals the src exactly, so with [a, b, b] a tap on b
        // gives 1. A null list, or an empty, null or unmatched src, gives 0, opening the viewer on
        // the first image.
        if (allImgUrl != null && !TextUtils.isEmpty(url)) {
            for (int i = 0; i < allImgUrl.size(); i++) {
                if (url.equals(allImgUrl.get(i))) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * js 注入图片点击事件
     */
    private void jsImageClickListener(WebView bcWebView) {
        // Sets an onclick on each img element present when the script runs, passing this.src to
        // fullScreenImage; images added to the page later get no handler.
        bcWebView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName('img'); for(var i=0;i<objs.length;i++) { objs[i].onclick=function()  {  window.imgListener.fullScreenImage(this.src);  } }})()");
    }

    /**
     * 加载完成回调
     */
    public interface OnAllViewLoadingFinish {
        void onAllViewLoadingFinish();
    }

    public OnAllViewLoadingFinish getViewLoadingFinishCallBack() {
        return viewLoadingFinishCallBack;
    }

    /**
     * showVideo reads the callback when loading completes and skips it if it is still null, so set
     * it before the content finishes loading.
     */
    public void setViewLoadingFinishCallBack(OnAllViewLoadingFinish viewLoadingFinishCallBack) {
        this.viewLoadingFinishCallBack = viewLoadingFinishCallBack;
    }


    public LinearLayout getLl_mixRootView() {
        return ll_mixRootView;
    }

    /**
     * 判断集合中是否有h5数据
     */
    public boolean isHaveWebView(ArrayList<H5ContentBeanObj> contentBeanList) {
        // Returns true at the first url containing <p>; a null or empty list gives false.
        if (contentBeanList != null && contentBeanList.size() > 0) {
            for (int i = 0; i < contentBeanList.size(); i++) {
                if (contentBeanList.get(i).getUrl().contains("<p>")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断集合中h5加载是否完成
     */
    public boolean isLoadUp(ArrayList<H5ContentBeanObj> contentBeanList) {
        // Only text segments are checked, so videos never hold it back; [loaded text, video,
        // unloaded text] gives false, while a list with no text segments, or a null or empty one,
        // gives true.
        if (contentBeanList != null && contentBeanList.size() > 0) {
            for (int i = 0; i < contentBeanList.size(); i++) {
                if (contentBeanList.get(i).getUrl().contains("<p>")) {
                    if (!contentBeanList.get(i).isLoadUp()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

}
