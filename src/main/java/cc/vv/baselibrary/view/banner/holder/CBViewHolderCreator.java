/*
 * Defines a factory whose createHolder supplies a new holder object on each call.
 */
package cc.vv.baselibrary.view.banner.holder;

/**
 * 用来创建ViewHolder
 * 
 * @param <Holder>
 */
public interface CBViewHolderCreator<Holder> {

	public Holder createHolder();
}
