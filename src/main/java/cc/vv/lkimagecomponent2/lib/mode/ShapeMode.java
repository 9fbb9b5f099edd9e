package cc.vv.lkimagecomponent2.lib.mode;

/**
 * Only RECT_ROUND makes LoadConfig keep rectRoundRadius; RECT is the builder default.
 */
public enum ShapeMode {
    /**方形**/
    RECT,
    /**方形圆角**/
    RECT_ROUND,
    /**椭圆**/
    OVAL,
    /**正方形**/
    SQUARE,
}
