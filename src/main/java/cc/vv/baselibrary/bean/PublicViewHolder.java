/*
 * Empty class with no fields or methods, so it holds no state.
 */
package cc.vv.baselibrary.bean;

@SuppressWarnings({"all"})
public class PublicViewHolder {

}
