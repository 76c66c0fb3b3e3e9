/*
 * Shares one repeating one-second ticker among weakly held listeners through a lazily created
 * singleton. Each tick adds 1000 ms to mCurrentTime, passes it to every live listener and removes
 * cleared references. The timer cancels itself when no listeners remain and restarts in
 * five-minute rounds.
 */
package com.taobao.taolive.utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class TimerBus {
	
	private ArrayList<WeakReference<TimerListener>> mListeners = new ArrayList<WeakReference<TimerListener>>();
	private static TimerBus mTimerBus;
	private long  mCurrentTime;
	private Iterator<WeakReference<TimerListener>> iterator;
	private TimerListener empt;
	private TCountDownTimer timer =  new TCountDownTimer(5 * 60 * 1000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			// mCurrentTime starts from System.currentTimeMillis and is then advanced by 1000 per
			// tick, not re-read.
			mCurrentTime += 1000;
			if (mListeners.isEmpty()) {
				// cancel clears isStart, so the next registerListener restarts the timer.
				timer.cancel();
			}else{
				iterator = mListeners.iterator();
				while (iterator.hasNext()) {
					empt = iterator.next().get();
					if (empt != null) {
						empt.onTick(mCurrentTime);
					}else{
						iterator.remove();
					}
				}
				iterator = null;
		        empt = null;
			}
		}

		@Override
		public void onFinish() {
			// Resyncs to the wall clock before the next five-minute round.
			mCurrentTime = System.currentTimeMillis();
			timer.start();
		}
	};

	public  static TimerBus getInstance() {
		if (mTimerBus  == null) {
			mTimerBus = new TimerBus();
		}
		return mTimerBus;
	}
	
	public  void  registerListener(TimerListener listener){
		if (listener == null) {
			return;
		}	
		// isStart is false before the first start and after a cancel.
		if (!timer.isStart) {
			mCurrentTime = System.currentTimeMillis();
			timer.start();
		}
		for (Iterator iterator = mListeners.iterator(); iterator
				.hasNext();) {
			WeakReference<TimerListener> tMutualListener = (WeakReference<TimerListener>)iterator
					.next();
			TimerListener emt = tMutualListener.get();
			if (emt != null) {
				// Identity match, so registering the same listener twice keeps one entry.
				if (emt == listener) {
					return;
				}
			}
		}
		WeakReference<TimerListener> mListener = new WeakReference<TimerBus.TimerListener>(listener);
		mListeners.add(mListener);
	}
	

	public void  unRegisterListener(TimerListener listener){
		if (listener == null) {
			return;
		}
		Iterator<WeakReference<TimerListener>> iterator = mListeners
				.iterator();
		while (iterator.hasNext()) {
			WeakReference<TimerListener> tMutualListener = iterator.next();
			TimerListener emt = tMutualListener.get();
			if (emt != null) {
				if (emt == listener) {
					iterator.remove();
					break;
				}
			}
		}
		
	}
	
	
	public void destroy(){
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		mListeners.clear();
		// getInstance then builds a fresh instance.
		mTimerBus = null;
	}
	
	public interface TimerListener {
		void onTick(long millisUntilFinished);
	}
	
	
}
