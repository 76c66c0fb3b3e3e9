/*
 * Supplies the video publish page's name and SPM code to ActivityTracker, with a shared instance
 * available as TRACKER.
 */
package com.taobao.taopai.business.ut;

import com.alibaba.wireless.belrevia.Dog;

/**
 * 视频发布页
 * Page_VideoShare
 *
 */
public class PublishPageTracker extends ActivityTracker {

	static {
		Dog.watch(143, "com.taobao.android:taopai_business");
	}

	public static final PublishPageTracker TRACKER = new PublishPageTracker();

	public PublishPageTracker() {
		super("Page_VideoShare", "a211fk.10471558");
	}

}
