package cc.vv.baselibrary.bean;

import cc.vv.baselibrary.bean.base.BaseEntityObj;

/**
 * 图片信息
 */
public class ImageObj extends BaseEntityObj {
}
