/*
 * Holds the page name and SPM code for the music category page and passes both to ActivityTracker,
 * with one shared instance exposed through TRACKER.
 */
package com.taobao.taopai.business.ut;

import com.alibaba.wireless.belrevia.Dog;

/**
 * 音乐分类库
 */
public class CategoryMusicPageTracker extends ActivityTracker {

	private static final String PAGE_NAME = "Page_VideoClassMusic";
	private static final String PAGE_SPM = "a211fk.12543974";

	static {
		Dog.watch(143, "com.taobao.android:taopai_business");
	}

	public static final CategoryMusicPageTracker TRACKER = new CategoryMusicPageTracker();

	public CategoryMusicPageTracker() {
		super(PAGE_NAME, PAGE_SPM);
	}
}
