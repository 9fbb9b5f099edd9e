/*
 * Download listener: subclasses must handle success; start and failure default to no-ops.
 */
package cc.vv.lkimagecomponent2.downloadplugin;

public abstract class DownLoadCallback {
    public abstract void onSuccess(String savefilePath);

    public  void onStart(String savefilePath){};

    public void onFail(String savefilePath){
    };
}
