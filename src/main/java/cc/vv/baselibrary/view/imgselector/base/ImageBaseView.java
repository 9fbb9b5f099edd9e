/*
 * View contract that shows toast messages and receives a presenter of type T.
 */
package cc.vv.baselibrary.view.imgselector.base;

public interface ImageBaseView<T> {
    void showToast(CharSequence msg);
    void setPresenter(T presenter);
}
