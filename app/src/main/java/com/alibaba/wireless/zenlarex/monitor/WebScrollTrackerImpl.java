/*
 * Turns raw touch events into one scroll-start and one scroll-end report per gesture. DOWN arms
 * the tracker, the first MOVE after it reports the start and records y, and UP reports the
 * distance moved.
 */
package com.alibaba.wireless.zenlarex.monitor;

import android.view.MotionEvent;

import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;
import java.util.Map;

public class WebScrollTrackerImpl implements IWebScrollTracker {
	private boolean mTouchDown = false;
	private boolean mScrollStart = false;
	private int mOffsetStart = 0;
	private final Map<String, String> mTrackArgs = new HashMap<String, String>(1);

	@Override
	public void trackWebScroll(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mTouchDown = true;
		}

		if (mTouchDown && ev.getAction() == MotionEvent.ACTION_MOVE) {
			mOffsetStart = (int) ev.getY();
			//进入页面记录一个0 相对值为0，无法得到先有数值，所以移动时，先记录一次。
			mTrackArgs.put("offsetY", "0");
			DataTrack.getInstance().pageScrollStart("", mTrackArgs);
			mTouchDown = false;
			mScrollStart = true;
		}

		if (mScrollStart && ev.getAction() == MotionEvent.ACTION_UP) {
			// Start y 500 and release y 200 give -(200 - 500) = 300, so an upward finger movement
			// counts as positive.
			mTrackArgs.put("offsetY", String.valueOf(-(((int) ev.getY()) - mOffsetStart)));
			mOffsetStart = 0;
			DataTrack.getInstance().pageScrollEnd("", mTrackArgs);
			mScrollStart = false;
		}
	}

	@Override
	public void destroy() {
		// Also resets the flags, so a gesture in progress reports nothing more.
		mTrackArgs.clear();
		mTouchDown = false;
		mScrollStart = false;
		mOffsetStart = 0;
	}
}
