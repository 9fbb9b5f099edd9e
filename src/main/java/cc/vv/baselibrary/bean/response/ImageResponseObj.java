package cc.vv.baselibrary.bean.response;

import cc.vv.baselibrary.bean.ImageObj;
import cc.vv.baselibrary.bean.base.BaseResponseObj;

/**
 * dis:图片接口
 */
public class ImageResponseObj extends BaseResponseObj<ImageObj> {

}
