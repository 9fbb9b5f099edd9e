package cc.vv.baselibrary.bean;

import cc.vv.baselibrary.bean.base.BaseEntityObj;

/**
 * 上传后的文件信息
 */
public class FileObj extends BaseEntityObj {
}
