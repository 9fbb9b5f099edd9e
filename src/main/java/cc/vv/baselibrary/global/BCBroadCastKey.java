package cc.vv.baselibrary.global;

/**
 * 广播名称key
 */
public class BCBroadCastKey {

    /**
     * 大头像上传成功
     */
    public static final String BROADCAST_IMGHEAD_UPSUCCESS = "BROADCAST_IMGHEAD_UPSUCCESS";

    /**
     * 相册图片上传成功
     */
    public static final String BROADCAST_IMG_ALBUM_UPSUCCESS = "BROADCAST_IMG_ALBUM_UPSUCCESS";


    /**
     * 生活圈讨论相机广播
     */
    public static final String CHANGE_SAVE = "CHANGE_SAVE";



    /**
     * 裁剪图片上传成功
     */
    public static final String BROADCAST_IMG_CROPPING_UPSUCCESS = "BROADCAST_IMG_CROPPING_UPSUCCESS";
    /**
     * 拍摄图片上传成功
     */
    public static final String BROADCAST_IMG_SHOOTING_UPSUCCESS = "BROADCAST_IMG_SHOOTING_UPSUCCESS";

    /**
     * 更改用户姓名
     */
    public static final String BROADCAST_USER_NAME = "BROADCAST_USER_NAME";



    /**
     * 奖励提示
     */
    public static final String BROADCAST_REWARD_PROMPT = "BROADCAST_REWARD_PROMPT";
}
