/*
 * Runs a per-row countdown on the main looper. setCountDownListener stores the listener and end
 * time and queues a tick after mTriggerTime. Each tick calls the listener, then adJustTriggerTime
 * uses server time to compute the delay until the shown value next changes. A new tick is queued
 * unless the end has passed. Attaching to a window restarts the chain at once, and detaching drops
 * any pending tick.
 */
package com.alibaba.wireless.v5.promotion.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.promotion.util.PromotionConstant;

public class PromotionLiearLayout extends LinearLayout {

	public PromotionLiearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Each call removes any pending message before queuing a new one, so rebinding a recycled row
	 * keeps a single tick chain.
	 */
	public void setCountDownListener(CountDownListener listener, long endTime){
		mCountDownListener = listener;
		mEndTime = endTime;
		mRefreshHandler.removeMessages(REFRESH_TIMEZONE);
		// The delay is whatever mTriggerTime was last computed: 1000 ms on a fresh layout, or the
		// previous row's value after reuse.
		mRefreshHandler.sendEmptyMessageDelayed(REFRESH_TIMEZONE, mTriggerTime);
	}

	public interface CountDownListener{
		void onCountDown();
	}

	private final int REFRESH_TIMEZONE = 1;
	private CountDownListener mCountDownListener;
	private long mEndTime;
	/**
	 * A value of -1 marks the countdown as ended and stops further scheduling.
	 */
	private long mTriggerTime = 1000L; //次触发时间

	/**
	 * Bound to the main looper, so listener callbacks can update views directly.
	 */
	private Handler mRefreshHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			int msgFlag = msg.what;
			switch (msgFlag){
				case REFRESH_TIMEZONE:
					doCountDown();
					break;
			}
		}
	};

	/**
	 * The listener runs before the next delay is recomputed, so it sees the current time.
	 */
	private void doCountDown(){
		if(mCountDownListener != null){
			mCountDownListener.onCountDown();
		}
		adJustTriggerTime();
		if(mTriggerTime > 0){
			mRefreshHandler.sendEmptyMessageDelayed(REFRESH_TIMEZONE, mTriggerTime);
		}
	}

	private void adJustTriggerTime(){
		long currentTime = TimeStampManager.getServerTime();
		long leftTime = mEndTime - currentTime;
		// The delay is the remainder, so the next tick lands on a whole-unit boundary. Example:
		// leftTime = 2 × DAY_TIME + 500 gives a 500 ms delay. An exact multiple gives remainder 0,
		// which becomes DAY_TIME − 1.
		if(leftTime > PromotionConstant.DAY_TIME){
			mTriggerTime = leftTime % PromotionConstant.DAY_TIME;
			if(mTriggerTime == 0){
				mTriggerTime = PromotionConstant.DAY_TIME -1 ; //预防掉秒刷新
			}
		}else if(leftTime > PromotionConstant.HOUR_TIME){
			mTriggerTime = leftTime % PromotionConstant.HOUR_TIME;
			if(mTriggerTime == 0){
				mTriggerTime = PromotionConstant.HOUR_TIME -1;
			}
		}else if(leftTime > PromotionConstant.MINUTE_TIME){
			mTriggerTime = leftTime % PromotionConstant.MINUTE_TIME;
			if(mTriggerTime == 0){
				mTriggerTime = PromotionConstant.MINUTE_TIME -1;
			}
		}else if(leftTime > PromotionConstant.SECOND_TIME){
			mTriggerTime = leftTime % PromotionConstant.SECOND_TIME;
			if(mTriggerTime == 0){
				mTriggerTime = 1000L ;
			}
		}else if(leftTime >= 0){
			mTriggerTime = 1000L;
		}else{
			mTriggerTime = (long)-1; //说明已结束
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes only if a listener exists and the countdown has not ended, firing at once so a
		// reattached row refreshes immediately.
		if(mCountDownListener != null && mTriggerTime > 0){
			mRefreshHandler.removeMessages(REFRESH_TIMEZONE);
			mRefreshHandler.sendEmptyMessage(REFRESH_TIMEZONE);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Pending ticks are removed so a detached layout stops calling its listener.
		mRefreshHandler.removeMessages(REFRESH_TIMEZONE);
		super.onDetachedFromWindow();
	}

	public PromotionLiearLayout(Context context) {
		super(context);
	}
}
