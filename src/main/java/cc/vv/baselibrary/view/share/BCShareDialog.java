package cc.vv.baselibrary.view.share;

/**
 * 分享弹框的单例对象，由 BCFindWebShareDialog.getInstance() 创建并持有；分享流程见 BCFindWebShareDialog
 */
public class BCShareDialog {
}
