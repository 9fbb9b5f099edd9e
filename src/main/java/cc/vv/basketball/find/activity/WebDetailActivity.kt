/*
 * Reads the URL and title from the intent in initView, then installs the com.tencent.smtt web
 * clients in initData before loading the URL. The chrome client feeds load progress to the
 * progress view and uses the page title only when no title was passed. The top-bar back button and
 * the hardware back key both step back through web history before finishing.
 */
package cc.vv.basketball.find.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent

import cc.vv.baselibrary.view.BaseTopBarView
import cc.vv.basketball.find.binder.FindBinder
import cc.vv.basketball.find.delegate.WebDetailActivityDelegate
import cc.vv.basketball.find.globle.IntentFindKey
import cc.vv.mvp.activity.BaseActivityMVP
import cc.vv.mvp.binder.BaseDataBinder

import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * 网页详情：打开 INTENT_KEY_WEB_URL。没有传标题时用网页自己的标题。
 * 返回先退网页历史，退到头再关闭。
 */
class WebDetailActivity : BaseActivityMVP<WebDetailActivityDelegate>() {

    private var webUrl: String? = null
    private var webTitle: String? = null

    override fun getDelegateClass(): Class<WebDetailActivityDelegate> = WebDetailActivityDelegate::class.java

    override fun getDataBinder(): BaseDataBinder<*, *> = FindBinder()

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        webUrl = intent.getStringExtra(IntentFindKey.INTENT_KEY_WEB_URL)
        webTitle = intent.getStringExtra(IntentFindKey.INTENT_KEY_WEB_TITLE)
        // The title may be null here; onReceivedTitle fills it in later.
        viewDelegate?.setTopBarTitle(webTitle)
    }

    override fun initData() {
        // 客户端要在加载前设好，首个页面的进度和标题才能收到
        viewDelegate?.initWebClient(object : WebViewClient() {
            // Loading the URL in this view and returning true keeps link navigation inside this
            // WebView.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.loadUrl(url)
                return true
            }
        }, object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                viewDelegate?.getPorgressView()?.setProgress(newProgress)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // TextUtils.isEmpty also treats an empty string as no title, so a title passed by
                // the caller is never replaced by the page's own title.
                if (TextUtils.isEmpty(webTitle)) {
                    viewDelegate?.setTopBarTitle(title)
                }
            }
        })
        // With no URL nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(webUrl)) {
            // isEmpty returned false, so webUrl is non-null here.
            viewDelegate?.setWebViewUrl(webUrl!!)
        }
    }

    override fun bindEvenListener() {
        viewDelegate?.setTitleBackBtnOnClick(object : BaseTopBarView.EventInterface {
            override fun leftOnClick() {
                goBackOrFinish()
            }

            override fun leftCloseClick() {
                // The close button finishes at once, whatever the web history holds.
                finish()
            }

            override fun rightOnClick() {
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key, so the default back handling does not also finish
            // the activity.
            goBackOrFinish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 网页能后退就后退，否则关闭页面
     */
    private fun goBackOrFinish() {
        // When the delegate or its web view is absent, the activity simply finishes.
        val webView = viewDelegate?.getWebView()
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        // 父类会把 viewDelegate 置空，先释放网页
        viewDelegate?.getWebView()?.destroy()
        super.onDestroy()
    }
}
