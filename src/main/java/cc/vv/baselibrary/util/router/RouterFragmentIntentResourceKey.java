package cc.vv.baselibrary.util.router;

/**
 * Fragment参数分离
 *
 */

public class RouterFragmentIntentResourceKey {


    //========================================bt_im开始========================================

    public static final String KEY_BT_IM_IM_FRAGMENT = "cc.vv.btong.module.bt_im.ui.fragment.IMFragment";//IM聊天管理


}
