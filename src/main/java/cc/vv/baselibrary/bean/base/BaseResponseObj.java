/*
 * Generic response envelope for the response classes here: status code, message and level fields
 * plus a data payload whose type T each subclass fixes.
 */
package cc.vv.baselibrary.bean.base;

import java.io.Serializable;

public class BaseResponseObj<T> implements Serializable {

    public String msgContent;
    public String level;
    public int statusCode;
    public String statusMessage;
    public T data;

    @Override
    public String toString() {
        return "BaseResponseObj{" +
                "msgContent='" + msgContent + '\'' +
                ", level='" + level + '\'' +
                ", statusCode=" + statusCode +
                ", statusMessage='" + statusMessage + '\'' +
                ", data=" + data +
                '}';
    }
}
