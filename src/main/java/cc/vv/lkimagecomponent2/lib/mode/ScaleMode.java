/*
 * Scale choices copied into LoadConfig; a ConfigBuilder uses FIT_CENTER unless scale() picks
 * another.
 */
package cc.vv.lkimagecomponent2.lib.mode;

public enum ScaleMode {
    /**详见scaleType介绍**/
    CENTER_CROP,
    /**详见scaleType介绍**/
    CENTER_INSIDE,
    /**详见scaleType介绍**/
    FIT_CENTER;

}
