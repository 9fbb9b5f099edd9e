/*
 * Carries one chosen location as a single Serializable object: an image of the place (local path,
 * full and small URLs, and the pixel size to send), its latitude and longitude, and title and
 * address texts. Two pairs of text fields describe the place: a title with an address, and a
 * landmark name with a detail address.
 */
package cc.vv.baselibrary.location;

import java.io.Serializable;

public class LocationChooseObj implements Serializable {
    public String filePath;            //放置图片的文件路径
    public String imageUrl;            //图片的url路径
    public String smallImageUrl;       //图片的小图的路径
    public double latitude;            //纬度
    public double longtitude;          //经度
    public String locationTitle;       //标题
    public String loationAddress;      //地址
    public int imgWidth;               //要发送的图片的宽度
    public int imgHeight;              //要发送的图片的高度
    public String geteraPositionStr;       //地标（机构)名称，如果是具体地址，填具体的地址
    public String detailPositionStr;       //地址详情，当位置来自机构时，就是机构的地址；来自标签时，为插件说的地址。[若是选择地址，填入地址即可]

    /**
     * Lists every field in declaration order, with string fields wrapped in single quotes; a null
     * string prints inside the quotes, e.g. filePath='null'.
     */
    @Override
    public String toString() {
        return "LocationChooseObj{" +
                "filePath='" + filePath + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", smallImageUrl='" + smallImageUrl + '\'' +
                ", latitude=" + latitude +
                ", longtitude=" + longtitude +
                ", locationTitle='" + locationTitle + '\'' +
                ", loationAddress='" + loationAddress + '\'' +
                ", imgWidth=" + imgWidth +
                ", imgHeight=" + imgHeight +
                ", geteraPositionStr='" + geteraPositionStr + '\'' +
                ", detailPositionStr='" + detailPositionStr + '\'' +
                '}';
    }
}
