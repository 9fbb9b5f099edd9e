/*
 * Lazily creates one shared factory with double-checked locking; getEngine returns
 * GlideEngine.getInstance() as the IEngine that LoadPlugin.build sends every LoadConfig to.
 */
package cc.vv.lkimagecomponent2.lib;

import cc.vv.lkimagecomponent2.glideLib.GlideEngine;

/**
 * 加载池
 */
public class LoadFactory {
    private static LoadFactory instance;
    public static LoadFactory getInstance(){
        if(instance==null){
            synchronized(LoadFactory.class){
                if(instance==null){
                    instance = new LoadFactory();
                }
            }
        }
        return instance;
    }
    //引擎定义(初始化一次即可)
    public IEngine getEngine(){
        return GlideEngine.getInstance();
    }
}
