/*
 * Controls the web detail screen. It sets the top bar title, back event and right image, attaches
 * the WebView clients and loads a URL. It also exposes the web view and the progress view so
 * callers can work with them directly.
 */
package cc.vv.basketball.find.delegate

import cc.vv.baselibrary.view.BaseTopBarView
import cc.vv.baselibrary.view.BtWebView
import cc.vv.baselibrary.view.WebProgressView
import cc.vv.basketball.find.R
import cc.vv.mvp.delegate.BaseAppDelegate

import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebViewClient

class WebDetailActivityDelegate : BaseAppDelegate (){

    override fun initWidget() {
    }

    override fun initLayoutRes(): Int {
        return R.layout.activity_web
    }

    // 设置界面title
    public fun setTopBarTitle(topBarTitle:String?) {
        var defaultBtv = getView<BaseTopBarView>(R.id.btv_awJni_topBar)
        defaultBtv?.setTitle(topBarTitle)
    }

    // 点击事件的回调
    public fun setTitleBackBtnOnClick(event: BaseTopBarView.EventInterface) {
        var btv = getView<BaseTopBarView>(R.id.btv_awJni_topBar)
        btv?.setEventInterface(event)
    }

    /**
     * Sets the right button image first, then makes it visible. Both steps are skipped if the top
     * bar is not found.
     */
    public fun setRightBtnImageShow(){
        val btv = getView<BaseTopBarView>(R.id.btv_awJni_topBar)
        btv?.setRightBtnImage(R.mipmap.icon_sharpush)
        btv?.setRightBtnImageShow(true)
    }

    /**
     * Both clients go to the same BtWebView that setWebViewUrl later loads into.
     */
    public fun initWebClient(webViewClient: WebViewClient, webCromeClient: WebChromeClient) {
        val bwv = getView<BtWebView>(R.id.bwv_awJni_webView)
        bwv?.setWebViewClient(webViewClient)
        bwv?.setWebChromeClient(webCromeClient)
    }

    public fun setWebViewUrl(webUrl:String){
        val bwv = getView<BtWebView>(R.id.bwv_awJni_webView)
        bwv?.loadUrl(webUrl)
    }

    /**
     * These getters return non-null types, unlike the setters above, which use ?. on the same
     * lookup.
     */
    public fun getWebView() : BtWebView{
        return getView(R.id.bwv_awJni_webView)
    }

    public fun getPorgressView() : WebProgressView{
        return getView(R.id.pv_awJni_progressBar)
    }
}
