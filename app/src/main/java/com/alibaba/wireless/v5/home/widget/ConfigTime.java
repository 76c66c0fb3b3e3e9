package com.alibaba.wireless.v5.home.widget;

/**
 * The time a home bar config is shown in, in server milliseconds: from startTime (inclusive) up to
 * endTime.
 */
public class ConfigTime {
	private long startTime;
	private long endTime;

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
}
