/*
 * Constructing this event stores the selected page URL in one static field shared by every
 * instance.
 */
package com.alibaba.wireless.cybertron.event;

/**
 * 当前tab对应页面 可见通知
 * 获取当前选中页面的url：PageVisibleEvent.selectedUrl
 */
public class PageVisibleEvent {

	public static String selectedUrl;

	public PageVisibleEvent(String selectedUrl) {
		// Each new event overwrites the shared value, so the latest construction wins.
		PageVisibleEvent.selectedUrl = selectedUrl;
	}
}
