/*
 * Receives the outcome of a location request: the AMap location on success, or a call with no
 * details on error.
 */
package cc.jalvinix.utiming.lklocation.location.api;

import com.amap.api.location.AMapLocation;

public interface MyLocationListener {
	public void GetLocationSuccess(AMapLocation mAMapLocation);

	public void GetLocationError();
}
