/*
 * Keyed singleton registry like the one for framework Fragments, but typed for support-library
 * Fragments, so the two kinds live in separate maps. Unknown keys return null from both lookups.
 */
package cc.vv.lkrouter.router;

import android.support.v4.app.Fragment;

import cc.vv.lkrouter.inter.RouterInter;

import java.util.concurrent.ConcurrentHashMap;

public class RouterV4Fragment implements RouterInter<Fragment, Class<? extends Fragment>> {
	
	private static RouterV4Fragment mInstance;
	private ConcurrentHashMap<String, Class<? extends Fragment>> mClasses;
	private ConcurrentHashMap<String, Fragment> mInstances;
	
	private RouterV4Fragment() {
		mClasses = new ConcurrentHashMap<String, Class<? extends Fragment>>();
		mInstances = new ConcurrentHashMap<String, Fragment>();
	}
	
	public static RouterV4Fragment getInstance() {
		if (mInstance == null) {
			synchronized (RouterV4Fragment.class) {
				if (mInstance == null) {
					mInstance = new RouterV4Fragment();
				}
			}
		}
		return mInstance;
	}
	
	@Override
	public void routerT(String key, Fragment t) {
		Fragment stored = mInstances.get(key);
		// Stores only when the key is absent or maps to a different object by reference, and a
		// null value throws NullPointerException from ConcurrentHashMap.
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
		// Classes follow the same rule: the put happens only when the key is absent or holds a
		// different Class object.
		if(null == stored || v != stored){
			mClasses.put(key, v);
		}
	}
	
	@Override
	public Class<? extends Fragment> invokV(String key) {
		return mClasses.get(key);
	}
}
