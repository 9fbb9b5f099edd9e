package cc.vv.baselibrary.view.share;

/**
 * 微信分享的常量。
 */
public class WeiXinConstants {
    /** 微信开放平台的 AppID（未注册，为空） */
    public static final String WECHAT_APP_ID = "";
}
