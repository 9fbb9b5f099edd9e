/*
 * Keeps one lazily created registry that stores Activity instances and Activity classes under
 * string keys, and turns a stored class into an Intent. Entries must be registered through routerT
 * or routerV before lookup, and unknown keys yield null from invokT, invokV and invok.
 */
package cc.vv.lkrouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cc.vv.lkrouter.inter.RouterInter;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide registry. mInstances maps keys to Activity instances and mClasses maps keys to Activity
 * classes. The two maps are independent, so one key may appear in both.
 */
public class RouterActivity implements RouterInter<Activity, Class<? extends Activity>> {
	private static RouterActivity mInstance;
	private ConcurrentHashMap<String, Class<? extends Activity>> mClasses;
	private ConcurrentHashMap<String, Activity> mInstances;

	private RouterActivity() {
		mClasses = new ConcurrentHashMap<String, Class<? extends Activity>>();
		mInstances = new ConcurrentHashMap<String, Activity>();
	}
	
	/**
	 * Double-checked lazy creation: the outer check skips locking once the singleton exists, and
	 * the inner check stops two racing threads from each creating one.
	 */
	public static RouterActivity getinstance(){
		if (mInstance == null) {
			synchronized (RouterActivity.class) {
				if (mInstance == null) {
					mInstance = new RouterActivity();
				}
			}
		}
		return mInstance;
	}

	@Override
	public void routerT(String key, Activity t) {
		Activity stored = mInstances.get(key);
		// Puts only when the key is absent or holds a different object, compared by reference, so
		// re-registering the same instance leaves the map untouched. A null key or value makes
		// ConcurrentHashMap throw NullPointerException.
		if (null == stored || t != stored) {
			mInstances.put(key, t);
		}
	}

	@Override
	public Activity invokT(String key) {

		return mInstances.get(key);
	}

	@Override
	public void routerV(String key, Class<? extends Activity> v) {
		Class<? extends Activity> stored = mClasses.get(key);
		if (null == stored || v != stored) {
			mClasses.put(key, v);
		}
	}

	@Override
	public Class<? extends Activity> invokV(String key) {
		return mClasses.get(key);
	}


	public Intent invok(Context context, String key) {
		Class<? extends Activity> activityClass = invokV(key);
		// Returns null instead of throwing when the key has no class or the context is null, so
		// callers need to check the result before starting it.
		if(null == activityClass || null == context)return null;
		return new Intent(context, activityClass);
	}
}
