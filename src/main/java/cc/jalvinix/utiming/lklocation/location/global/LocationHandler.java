/*
 * Routes messages on the handler's thread to a LocationEventListener by their what code: SEARCH,
 * REFRESH_DATA and LOAD_MORE_DATA each go to one callback. Other codes, including LOAD_FILE, are
 * ignored, and all messages are ignored when the listener is null.
 */
package cc.jalvinix.utiming.lklocation.location.global;

import android.os.Handler;
import android.os.Message;

import cc.jalvinix.utiming.lklocation.location.api.LocationEventListener;

public class LocationHandler extends Handler {

	private LocationEventListener listener;

	/**
	 * The no-argument Handler constructor binds this handler to the Looper of the thread that
	 * creates it.
	 */
	public LocationHandler(LocationEventListener lotation_listener) {
		listener = lotation_listener;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (listener == null) {
			return;
		}
		switch (msg.what) {
			case LocationHandlerKey.SEARCH:
				listener.SearchListener(msg);
				break;
			case LocationHandlerKey.REFRESH_DATA:
				listener.RefrushPOIData(msg);
				break;
			case LocationHandlerKey.LOAD_MORE_DATA:
				listener.LoadMorePOIData(msg);
				break;
			default:
				break;
		}
	}
}
