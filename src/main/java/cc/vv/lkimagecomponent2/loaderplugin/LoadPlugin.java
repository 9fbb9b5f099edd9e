/*
 * Entry point for loads: load(Context) returns a new ConfigBuilder, and the builder's terminal
 * call makes a LoadConfig whose show() calls build, which passes it to the engine from
 * LoadFactory. The plugin itself is one lazily created shared instance.
 */
package cc.vv.lkimagecomponent2.loaderplugin;

import android.content.Context;

import cc.vv.lkimagecomponent2.LKImage;
import cc.vv.lkimagecomponent2.lib.LoadFactory;
import cc.vv.lklibrary.log.LogOperate;

/**
 * 图片加载入口
 */
public class LoadPlugin {
    private static LoadPlugin instance;
    public static LoadPlugin getInstance(){
        if(instance==null){
            synchronized(LoadPlugin.class){
                if(instance==null){
                    instance = new LoadPlugin();
                }
            }
        }
        return instance;
    }
    /**
     * 获取 LoadConfig.Builder 对象。
     */
    public LoadConfig.ConfigBuilder load(Context context){
        // A null context falls back to LKImage.getContext(); if that is also null, the call logs
        // and throws NullPointerException, so builders from here never get a null context.
        if(context==null){
            context = LKImage.getContext();
        }
        if(context==null){
            LogOperate.e("LKImage load context 为空！使用此库，必须提前调用init()方法,传入applicationContext!");
            throw new NullPointerException("LKImage load() 入参context为空,并且使用此库，必须提前调用init()方法,传入applicationContext!");
        }
        return new LoadConfig.ConfigBuilder(context);
    }
    /**
     * 使用配置进行加载
     */
    public void build( LoadConfig loadConfig) {
        //由加载池管理
        LoadFactory.getInstance().getEngine().load(loadConfig);
    }
}
