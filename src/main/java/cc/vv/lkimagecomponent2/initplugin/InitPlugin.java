/*
 * Process-wide holder of the current image config. init stores the config and then hands it to the
 * engine obtained from LoadFactory.
 */
package cc.vv.lkimagecomponent2.initplugin;

import cc.vv.lkimagecomponent2.lib.LoadFactory;

/**
 * 保存初始化配置, 并交给加载引擎
 */
public class InitPlugin {
    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile InitPlugin instance;

    /**
     * Null until LKImage.init(...).over() runs.
     */
    public InitConfig mConfig;

    public static InitPlugin getInstance() {
        if (instance == null) {
            synchronized (InitPlugin.class) {
                if (instance == null) {
                    instance = new InitPlugin();
                }
            }
        }
        return instance;
    }

    public void init(InitConfig config) {
        // Assigned before engine init, so any read of mConfig during that init sees the new
        // config.
        this.mConfig = config;
        LoadFactory.getInstance().getEngine().init(config);
    }
}
