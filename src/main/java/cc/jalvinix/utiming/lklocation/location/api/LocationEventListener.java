/*
 * Callbacks that LocationHandler invokes for search, refresh and load-more messages, each
 * receiving the raw Message.
 */
package cc.jalvinix.utiming.lklocation.location.api;

import android.os.Message;

public interface LocationEventListener {
	public void SearchListener(Message msg);

	public void RefrushPOIData(Message msg);

	public void LoadMorePOIData(Message msg);
}
