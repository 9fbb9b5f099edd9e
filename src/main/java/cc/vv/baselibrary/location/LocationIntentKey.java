/*
 * Defines string keys for passing location data through Intent extras. Each constant's value is
 * its own name, so all eight keys are distinct.
 */
package cc.vv.baselibrary.location;

/**
 * 定位 Intent 使用到的传递值
 */
public class LocationIntentKey {

    public static final String LOCATION_KEY_FILE = "LOCATION_KEY_FILE";       //发送地理位置传递类Key

    public static final String LOCATION_CHOOSE = "LOCATION_CHOOSE";           //定位的地理位置中心信息

    public static final String LOCATION_LATITUDE = "LOCATION_LATITUDE";       //地理位置对象传递key，记录纬度

    public static final String LOCATION_LONGITUDE = "LOCATION_LONGITUDE";      //地理位置对象传递key，记录经度

    public static final String LOCATION_CITY_CODE = "LOCATION_CITY_CODE";      //地理位置对象传递key，记录城市code

    public static final String LOCATION_TITLE_TEXT = "LOCATION_TITLE_TEXT";     //地理位置对象传递key，记录地标信息

    public static final String LOCATION_DETAIL_ADDRESS_TEXT = "LOCATION_DETAIL_ADDRESS_TEXT";    //地理位置对象传递key，记录详情地址信息

    /**
     * Unlike the other keys, this one names an upload address prefix rather than a location value.
     */
    public static final String FILE_UPLOAD_IP_PORT = "FILE_UPLOAD_IP_PORT";    //文件上传的地址前缀
}
