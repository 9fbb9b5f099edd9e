package cc.vv.mvp.delegate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 主要是做视图的设置和加载
 */
public interface XDelegate {

    /**
     * 创建
     * @param inflater
     * @param viewGroup
     * @param savedInstanceState
     */
    void create(LayoutInflater inflater, ViewGroup viewGroup,
                @Nullable Bundle savedInstanceState);

    /**
     * 获取根view
     * @return
     */
    View getRootView();

    /**
     * 销毁
     */
    void onDestroy();



    /**
     * 获取方法布局文件id
     * @return
     */
    int getOptionsMenuId();

    /**
     * 初始化控件操作
     */
    void initWidget();


}
