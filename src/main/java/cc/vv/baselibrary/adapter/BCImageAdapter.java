/*
 * Builds a new PhotoView for each page when the pager asks for it, loads the image through
 * LKImage, and removes the view when the pager drops the page. The view is also the page key, so
 * isViewFromObject compares by identity. A click on any page calls the single listener set through
 * setItemOnClick.
 */
package cc.vv.baselibrary.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cc.vv.baselibrary.R;
import cc.vv.baselibrary.view.photoView.PhotoView;
import cc.vv.lkimagecomponent2.LKImage;
import cc.vv.lkimagecomponent2.loaderplugin.LoadConfig;

import java.util.List;

/**
 * 大图浏览的页面：每页一张可缩放的图片（网络地址或本地路径），单击回调 ItemOnClick
 */
public class BCImageAdapter extends PagerAdapter {

    private List<String> urls;
    private Context context;
    private ItemOnClick itemOnClick;

    public BCImageAdapter(List<String> urls, Context context) {
        this.urls = urls;
        this.context = context;
    }

    public void setItemOnClick(ItemOnClick itemOnClick) {
        this.itemOnClick = itemOnClick;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(context);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the page was built still
                // applies.
                if (itemOnClick != null) {
                    itemOnClick.onViewClick();
                }
            }
        });
        String url = urls.get(position);
        LoadConfig.ConfigBuilder builder = LKImage.load();
        // Any text starting with "http", https included, is loaded as a web address. Everything
        // else, null included, goes to loadFile.
        if (url != null && url.startsWith("http")) {
            builder.load(url);
        } else {
            builder.loadFile(url);
        }
        // The 16:9 default image shows while loading, and the other default image replaces it when
        // loading fails.
        builder.placeHolder(R.mipmap.icon_default_16_9).error(R.mipmap.icon_def_image).into(photoView);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface ItemOnClick {
        void onViewClick();
    }
}
