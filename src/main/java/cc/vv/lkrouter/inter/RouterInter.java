/*
 * Contract for registries that store instances (T) and classes (V) under string keys.
 */
package cc.vv.lkrouter.inter;

public interface RouterInter<T,V> {

	void 	routerT(String key, T t);

	T 		invokT(String key);

	void 	routerV(String key, V v);

	V 		invokV(String key);
}
