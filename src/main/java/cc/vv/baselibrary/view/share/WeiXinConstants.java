package cc.vv.baselibrary.view.share;

/**
 * 微信分享的常量。
 * The WeChat SDK cannot be had here, so no WeChat app id is registered; WeiXinShareServer shares through
 * the system share sheet instead.
 */
public class WeiXinConstants {
    /** 微信开放平台的 AppID（未注册，为空） */
    public static final String WECHAT_APP_ID = "";
}
