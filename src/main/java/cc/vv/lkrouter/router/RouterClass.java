/*
 * Lazily created singleton that maps string keys to arbitrary objects and classes, in the same way
 * as the Activity registry. getObject falls back from a stored instance to creating one from the
 * stored class.
 */
package cc.vv.lkrouter.router;

import cc.vv.lkrouter.inter.RouterInter;

import java.util.concurrent.ConcurrentHashMap;

public class RouterClass implements RouterInter<Object, Class<? extends Object>> {
	private static RouterClass mInstance;
	private ConcurrentHashMap<String, Class<? extends Object>> mClasses;
	private ConcurrentHashMap<String,Object> mInstances;

	private RouterClass() {
		mClasses = new ConcurrentHashMap<String, Class<? extends Object>>();
		mInstances = new ConcurrentHashMap<String, Object>();
	}
	
	public static RouterClass getInstance(){
		if (mInstance == null) {
			synchronized (RouterActivity.class) {
				if (mInstance == null) {
					mInstance = new RouterClass();
				}
			}
		}
		return mInstance;
	}

	@Override
	public void routerT(String key, Object t) {
		Object stored = mInstances.get(key);
		// A registration with the same reference is skipped, and a null value makes the map throw
		// NullPointerException.
		if (null == stored || t != stored) {
			mInstances.put(key, t);
		}
	}

	@Override
	public Object invokT(String key) {
		return mInstances.get(key);
	}

	@Override
	public void routerV(String key, Class<?> v) {
		Class<? extends Object> stored = mClasses.get(key);
		if (null == stored || v != stored) {
			mClasses.put(key, v);
		}
	}

	@Override
	public Class<? extends Object> invokV(String key) {
		return mClasses.get(key);
	}
	
	
	/**
	 * Prefers a registered instance and otherwise instantiates the registered class through its
	 * no-argument constructor. The new object is not stored, so each call for a key without a
	 * registered instance returns a fresh object. Returns null when neither is registered or when
	 * instantiation fails, in which case the exception is printed.
	 */
	public Object getObject(String nameKey){
		Object object = invokT(nameKey);
		if(object == null){
			try {
				Class<? extends Object> mClazz = invokV(nameKey);
				if(mClazz != null){
					object = mClazz.newInstance();
				}
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return object;
	}

	
}
