/*
 * Mutable holder with public fields and no checks; getLiveUrl only returns liveUrl.
 */
package com.alibaba.wireless.launch.weex.live;

public class LiveData {
	public int liveWidth;
	public int liveHeight;
	public boolean isLive;
	public String coverImg;
	public String liveUrl;
	public long liveTime;
	
	/**
	 * Returns the field as stored, so null until liveUrl is assigned.
	 */
	public String getLiveUrl() {
		return this.liveUrl;
	}
}
