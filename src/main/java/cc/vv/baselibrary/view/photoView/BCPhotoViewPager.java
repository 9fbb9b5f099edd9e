package cc.vv.baselibrary.view.photoView;

import android.content.Context;
import android.util.AttributeSet;

import cc.vv.baselibrary.view.BtViewPager;

/**
 * 放 PhotoView 的 ViewPager：缩放手势中的 pointerIndex 异常由 BtViewPager 吞掉
 */
public class BCPhotoViewPager extends BtViewPager {

    public BCPhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
