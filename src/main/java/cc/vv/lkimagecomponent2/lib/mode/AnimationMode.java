/*
 * Set by ConfigBuilder.animate: ANIMATIONID goes with an animation resource id, ANIMATION with an
 * Animation object.
 */
package cc.vv.lkimagecomponent2.lib.mode;

public enum AnimationMode {
    ANIMATIONID,
    ANIMATION,
}
