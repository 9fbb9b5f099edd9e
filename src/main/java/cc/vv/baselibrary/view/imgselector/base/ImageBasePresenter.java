/*
 * Presenter contract with a single argument-free start hook.
 */
package cc.vv.baselibrary.view.imgselector.base;

public interface ImageBasePresenter {
    void start();
}
