/*
 * Gives ActivityTracker the name and SPM code of the video management and drafts page, and exposes
 * a shared instance as TRACKER.
 */
package com.taobao.taopai.business.ut;

import com.alibaba.wireless.belrevia.Dog;

/**
 * 视频管理库 / 草稿箱
 */
public class VideoManagerPageTracker extends ActivityTracker {

	private static final String PAGE_NAME = "Page_VideoManage";
	private static final String PAGE_SPM = "a211fk.10471491";

	static {
		Dog.watch(143, "com.taobao.android:taopai_business");
	}

	public static final VideoManagerPageTracker TRACKER = new VideoManagerPageTracker();

	public VideoManagerPageTracker() {
		super(PAGE_NAME, PAGE_SPM);
	}
}
