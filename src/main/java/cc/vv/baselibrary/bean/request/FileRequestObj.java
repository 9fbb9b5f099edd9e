/*
 * Request object carrying one File on top of the shared base request fields.
 */
package cc.vv.baselibrary.bean.request;

import cc.vv.baselibrary.bean.base.BaseRequestObj;

import java.io.File;

public class FileRequestObj extends BaseRequestObj {

	public File file;
}
