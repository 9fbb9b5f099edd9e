/*
 * Lazily created singleton that maps string keys to framework Fragment instances and Fragment
 * classes. The registration methods overwrite any different entry under the key, and lookups of
 * unknown keys return null.
 */
package cc.vv.lkrouter.router;

import android.app.Fragment;

import cc.vv.lkrouter.inter.RouterInter;

import java.util.concurrent.ConcurrentHashMap;

public class RouterFragment implements RouterInter<Fragment, Class<? extends Fragment>> {
	
	private static RouterFragment mInstance;
	private ConcurrentHashMap<String, Class<? extends Fragment>> mClasses;
	private ConcurrentHashMap<String, Fragment> mInstances;
	
	private RouterFragment() {
		mClasses = new ConcurrentHashMap<String, Class<? extends Fragment>>();
		mInstances = new ConcurrentHashMap<String, Fragment>();
	}
	
	/**
	 * Double-checked creation locked on this class, so concurrent first calls still produce a
	 * single registry.
	 */
	public static RouterFragment getInstance() {
		if (mInstance == null) {
			synchronized (RouterFragment.class) {
				if (mInstance == null) {
					mInstance = new RouterFragment();
				}
			}
		}
		return mInstance;
	}
	
	@Override
	public void routerT(String key, Fragment t) {
		Fragment stored = mInstances.get(key);
		// Comparison is by reference, so an equal but distinct Fragment object still replaces the
		// stored one.
		if(null == stored || t != stored){
			mInstances.put(key, t);
		}
	}

	@Override
	public Fragment invokT(String key) {
		return mInstances.get(key);
	}
	
	@Override
	public void routerV(String key, Class<? extends Fragment> v) {
		Class<? extends Fragment> stored = mClasses.get(key);
		if(null == stored || v != stored){
			mClasses.put(key, v);
		}
	}
	
	@Override
	public Class<? extends Fragment> invokV(String key) {
		return mClasses.get(key);
	}
}
