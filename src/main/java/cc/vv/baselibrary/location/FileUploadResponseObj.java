/*
 * Holds a file upload reply: a status code and message, plus full and small image URLs on success.
 */
package cc.vv.baselibrary.location;

import java.io.Serializable;

public class FileUploadResponseObj implements Serializable{
	    public int statusCode;					// 响应码
	    public String statusMessage;	// 响应消息
	    public DataBean data;			//上传成功之后的图片信息

    public static class DataBean implements Serializable {
        public String url; //原图的URL
        public String smallUrl;	//小图的URL
    }
}
