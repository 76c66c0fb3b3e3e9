/*
 * Passes the problem collection page's name and SPM code to ActivityTracker; TRACKER offers a
 * single shared instance.
 */
package com.taobao.taopai.business.ut;

import com.alibaba.wireless.belrevia.Dog;

/**
 * 问题采集页
 */
public class QuestionPageTracker extends ActivityTracker {
	private static final String PAGE_NAME = "Page_Problem";

	static {
		Dog.watch(143, "com.taobao.android:taopai_business");
	}

	public static final QuestionPageTracker TRACKER = new QuestionPageTracker();

	public QuestionPageTracker() {
		super(PAGE_NAME, "a211fk.10471546");
	}

}
