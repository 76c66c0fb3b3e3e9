/*
 * Turns raw touch events into left or right horizontal swipe callbacks. The owner passes each
 * MotionEvent to onTouch, which hands it to an Android GestureDetector built with this object as
 * its listener. Only onFling does any work: it checks distance, vertical drift and speed against
 * thresholds derived from the supplied DisplayMetrics, then calls FlingCallback.
 */
package com.alibaba.mobileim.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 实现滑动的手势识别类
 */
public class FlingGestureDetector implements GestureDetector.OnGestureListener {
	public interface FlingCallback{
		public void onLeftFling();
		public void onRightFling();
	}

	private int minXDistance;
	private int maxYDistance;
	/**
	 * GestureDetector reports velocity in pixels per second, so a swipe must move faster than 800
	 * px/s horizontally.
	 */
	private final int minVelocityX = 800;
	private Context mContext;
	private GestureDetector mGestureDetector;
	private FlingCallback mCallback;
	private DisplayMetrics dm;

	static {
		ReportUtil.addClassCallTime(-956135018);
		ReportUtil.addClassCallTime(1204268671);
	}

	public FlingGestureDetector(Context context,FlingCallback callback,DisplayMetrics dm){
		mContext = context;
		mGestureDetector = new GestureDetector(mContext, this);
		mCallback = callback;
		this.dm=dm;
	}

	/**
	 * Not a View.OnTouchListener override; a wrapper listener calls it directly. Missing inputs
	 * yield false without touching the detector.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if(event==null|| v==null||mGestureDetector==null){
			return false;
		}
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * Every listener method returns false, so this class never reports an event as consumed; the
	 * calling listener decides that.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (e1 == null || e2 == null) {
			return false;
		}
		// Thresholds are recomputed from the metrics on each fling. On a 1080x1920 display a swipe
		// needs more than 270 px of horizontal travel and less than 274 px of vertical drift.
		minXDistance = dm.widthPixels/4;
		maxYDistance = dm.heightPixels/7;
		// e1 is the down event and e2 the last move, so a positive difference means the finger
		// moved right. Example: 300 px right, 100 px down, 1000 px/s on a 1080x1920 display calls
		// onRightFling.
		if (e2.getRawX() - e1.getRawX() > minXDistance
				&& Math.abs(e2.getRawY() - e1.getRawY()) < maxYDistance
				&& Math.abs(velocityX) > minVelocityX) {
			// Right Fling
			mCallback.onRightFling();
		} else if (e1.getRawX() - e2.getRawX() > minXDistance
				&& Math.abs(e1.getRawY() - e2.getRawY()) < maxYDistance
				&& Math.abs(velocityX) > minVelocityX) {
			// Left Fling
			mCallback.onLeftFling();
		}
		return false;
	}
}
