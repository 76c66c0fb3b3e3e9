/*
 * Gives a one-shot latch that lets a sending thread wait up to five seconds for another caller to
 * signal that annotations are saved. startFinish must run before waitFinish or endFinish, and
 * isFinish is true only between startFinish and endFinish.
 */
package com.alibaba.mobileim.kit.photodeal;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 保证打完标注后保存的表示最后一个标注的时候标注一定保存了
 */
public class FinishWatcher {
	private CountDownLatch latch;

	static {
		ReportUtil.addClassCallTime(1954135543);
	}

	public void startFinish() {
		latch = new CountDownLatch(1);
	}

	public boolean isFinish() {
		return latch != null;
	}

	public void waitFinish() {
		try {
			latch.await(5, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void endFinish() {
		latch.countDown();
		latch = null;
	}
}
