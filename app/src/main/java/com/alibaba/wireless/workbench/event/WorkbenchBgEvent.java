/*
 * Immutable pair of background image URLs, one for the default state and one for the slide-up
 * state, set only by the constructor and read through getters.
 */
package com.alibaba.wireless.workbench.event;

public class WorkbenchBgEvent {
	private String defaultBottomBackgroundUrl;
	private String slideUpBottomBackgroundUrl;

	public WorkbenchBgEvent(String defaultBottomBackgroundUrl, String slideUpBottomBackgroundUrl) {
		this.defaultBottomBackgroundUrl = defaultBottomBackgroundUrl;
		this.slideUpBottomBackgroundUrl = slideUpBottomBackgroundUrl;
	}

	public String getDefaultBottomBackgroundUrl() {
		return defaultBottomBackgroundUrl;
	}

	public String getSlideUpBottomBackgroundUrl() {
		return slideUpBottomBackgroundUrl;
	}
}
