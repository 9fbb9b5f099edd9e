package cc.vv.baselibrary.view.photoView;

import java.io.Serializable;

/**
 * 大图浏览中一张图片的信息
 */
public class ImageInfoObj implements Serializable {
}
