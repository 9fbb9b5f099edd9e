/*
 * Contract that an image engine implements: load one LoadConfig, set up from an InitConfig, pause
 * and resume requests, and clear disk or memory caches. LoadPlugin.build calls load on the engine
 * that LoadFactory returns.
 */
package cc.vv.lkimagecomponent2.lib;

import android.view.View;

import cc.vv.lkimagecomponent2.initplugin.InitConfig;
import cc.vv.lkimagecomponent2.loaderplugin.LoadConfig;

/**
 * 图片加载框架加载引擎接口
 */
public interface IEngine {

    /**
     * 图片加载
     * @param loadConfig
     */
    void load(LoadConfig loadConfig);

    /**
     * 图片加载初始化
     * @param config
     */
    void init(InitConfig config);


    void pauseRequests();
    void resumeRequests();
    // 清除磁盘缓存
    void clearDiskCache();

    /**
     * 清除内存（空间）缓存
     */
    void clearAllMemoryCaches();

    void clearMemoryCache(View target);

    void clearMemory();

}
