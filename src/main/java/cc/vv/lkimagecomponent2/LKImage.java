package cc.vv.lkimagecomponent2;

import android.content.Context;

import cc.vv.lkimagecomponent2.downloadplugin.DownLoadPlugin;
import cc.vv.lkimagecomponent2.initplugin.InitConfig;
import cc.vv.lkimagecomponent2.initplugin.InitPlugin;
import cc.vv.lkimagecomponent2.loaderplugin.LoadConfig;
import cc.vv.lkimagecomponent2.loaderplugin.LoadPlugin;

/**
 * 图片加载入口: 先 init(applicationContext, tag)...over(), 再 load() / downLoad()。
 */
public final class LKImage {
    /**
     * Log tag; init replaces it with the tag given there.
     */
    public static String TAG = "LKImage";

    private LKImage() {
    }

    /**
     * 初始化配置, over() 结束并生效
     */
    public static InitConfig.Builder init(Context context, String tag) {
        if (tag != null && tag.length() > 0) {
            TAG = tag;
        }
        return new InitConfig.Builder(context);
    }

    public static Context getContext() {
        InitConfig config = InitPlugin.getInstance().mConfig;
        return config == null ? null : config.getContext();
    }

    /**
     * 加载图片, context 取初始化时的 applicationContext
     */
    public static LoadConfig.ConfigBuilder load() {
        return LoadPlugin.getInstance().load(getContext());
    }

    public static DownLoadPlugin downLoad() {
        return DownLoadPlugin.getInstance();
    }
}
