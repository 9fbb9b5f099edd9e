/*
 * Declares two no-argument callbacks, cancel and confirm, for a listener to implement.
 */
package cc.vv.baselibrary.activity.components.videoshooting.shoot;

public interface TypeLisenter {
    void cancel();
    void confirm();
}
