/*
 * Response type whose payload is a list of FileObj entries and that adds nothing else.
 */
package cc.vv.baselibrary.bean.response;

import cc.vv.baselibrary.bean.FileObj;
import cc.vv.baselibrary.bean.base.BaseResponseObj;

import java.util.List;

public class FileUploadResponseObj extends  BaseResponseObj<List<FileObj> > {

}
