/*
 * Holds one segment of split HTML content: its url, which is either an HTML fragment or a video
 * source, a flag set once its page has loaded, and a video-type flag.
 */
package cc.vv.baselibrary.view.webview.bean;

import cc.vv.baselibrary.bean.base.BaseEntityObj;

public class H5ContentBeanObj extends BaseEntityObj {

    /**
     * 是否是 视频类型
     */
    private boolean isVideoType;

    /**
     * 存储url
     */
    private String url;
    /**
     * 加载完成
     */
    private boolean isLoadUp;

    public boolean isVideoType() {
        return isVideoType;
    }

    public void setVideoType(boolean videoType) {
        isVideoType = videoType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isLoadUp() {
        return isLoadUp;
    }

    public void setLoadUp(boolean loadUp) {
        isLoadUp = loadUp;
    }
}
