/*
 * Value holder for one geofence event, pairing a status code with a fence ID; the location manager
 * builds it from broadcast extras and hands it to fence listeners.
 */
package com.tmall.wireless.location;

import com.alibaba.wireless.belrevia.Dog;

public final class TMGeoFence {
	/**
	 * 围栏状态
	 * 
	 * <p>In中：1，Out中：2，Stay中：8
	 * 
	 */
	public int mStatus;

	/**
	 * 围栏ID
	 */
	public String mGeoFenceId;

	static {
		Dog.watch(133, "com.tmall.android:tmallandroid_location");
	}

	public TMGeoFence() {
		super();
	}

	public TMGeoFence(int status, String id) {
		super();
		this.mStatus = status;
		this.mGeoFenceId = id;
	}


}
