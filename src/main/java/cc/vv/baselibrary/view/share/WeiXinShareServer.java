/*
 * Builds a WeChat webpage message with a title and description, loads the thumbnail through
 * LKImage, and sends the request to the given scene. Sending happens inside the image callback, so
 * nothing goes out until loading either succeeds or fails.
 */
package cc.vv.baselibrary.view.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cc.vv.lkimagecomponent2.LKImage;
import cc.vv.lkimagecomponent2.loaderplugin.BitmapListener;

/**
 * 分享网页到微信
 */
public class WeiXinShareServer {

    private final IWXAPI api;

    private WeiXinShareServer(Activity activity, String appId) {
        // false: 不校验微信客户端的签名
        api = WXAPIFactory.createWXAPI(activity, appId, false);
    }

    /** 每次按当前 Activity 和微信 AppID 取得 */
    public static WeiXinShareServer getInstance(Activity activity, String appId) {
        return new WeiXinShareServer(activity, appId);
    }

    /**
     * @param imageUrl 缩略图地址，按 thumbWidth x thumbHeight 缩放；取不到时不带缩略图分享
     * @param scene    0 好友，1 朋友圈
     */
    public void shareWebImage(String title, String description, String webUrl, String imageUrl,
                              final int scene, final int thumbWidth, final int thumbHeight) {
        // Final because the asynchronous image callback fills in the thumbnail and sends it later.
        final WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(webUrl));
        msg.title = title;
        msg.description = description;
        LKImage.load().load(imageUrl).asBitmap(new BitmapListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // Scaled to exactly thumbWidth by thumbHeight with filtering, so the aspect ratio
                // is kept only if the caller passes matching sizes.
                msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, thumbWidth, thumbHeight, true));
                send(msg, scene);
            }

            @Override
            public void onFail(Drawable end) {
                send(msg, scene);
            }
        });
    }

    private void send(WXMediaMessage msg, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time suffix gives each request its own transaction string.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }
}
