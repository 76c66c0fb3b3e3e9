/*
 * Drives a ViewPager that advances one page every DELAY_TIME milliseconds on the main thread.
 * addTimer registers for activity callbacks and starts a Handler chain in which each START_PALY
 * message moves the pager and schedules the next one; pause sends a stop message that ends the
 * chain, and resume starts it again. mViewPager must be set by a subclass before addTimer runs.
 */
package com.taobao.weapp.component.defaults;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.weapp.ActivityStateListener;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppContainer;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;

import java.util.Map;

/**
 *   自动轮播view
 */
public class WeAppAutoplayView extends WeAppContainer implements ActivityStateListener {
	protected ViewPager mViewPager;
	private static final int START_PALY = 100;
	private static final int STOP_PLAY = 101;
	private static final int RESUME_PLAY = 102;

	// 默认轮播时间，4秒
	protected int DELAY_TIME = 4000;
	private Handler mTimerHander;

	/**
	 * @param context
	 *            上下文
	 * @param configurableViewDO
	 *            组件构造DO
	 * @param parentView
	 *            父级组件
	 * @param engine
	 *            引擎
	 * @param initData
	 *            初始化数据
	 */
	public WeAppAutoplayView(Activity context, WeAppComponentDO configurableViewDO,
							 View parentView, WeAppEngine engine, Map<String, Object> initData) {
		super(context, configurableViewDO, parentView, engine, initData);
	}

	@Override
	public void onActivityCreate() {
	}

	@Override
	public void onActivityStart() {
	}

	@Override
	public void onActivityPause() {
		this.stopPlay();
	}

	@Override
	public void onActivityResume() {
		this.startPlay();
	}

	@Override
	public void onActivityStop() {
		// Only drops the handler reference; the next startPlay then builds a new handler.
		mTimerHander = null;
	}

	@Override
	public void onActivityDestroy() {
	}

	@Override
	public boolean onActivityBack() {
		return false;
	}

	@Override
	public void destroy() {
		super.destroy();
		if (mTimerHander != null) {
			mTimerHander.removeMessages(START_PALY);
			mTimerHander.removeMessages(STOP_PLAY);
			mTimerHander.removeMessages(RESUME_PLAY);
			mTimerHander.removeMessages(DELAY_TIME);
			mTimerHander = null;
		}
	}

	/**
	 * 添加任务
	 */
	protected void addTimer() {
		// Autoplay needs data binding and auto-scroll to be enabled; otherwise no listener, touch
		// handler or timer is set up.
		if (configurableViewDO.dataBinding == null ||
			!mDataManager.isEnableAutoScroll()) {
			return;
		}
		getEngine().addActivityStateListener(this);
		this.mViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Dragging sends RESUME_PLAY, which pushes the next advance a full delay away;
				// returning false lets the pager still handle the touch itself.
				if(event.getAction() == MotionEvent.ACTION_MOVE){
					resumePlay();
				}
				return false;
			}
		});
		startPlay();
	}

	@SuppressLint("HandlerLeak")
	protected void startPlay() {
		// Created lazily; when it already exists, the pending tick is removed first so repeated
		// calls keep a single timer running.
		if (this.mTimerHander == null) {
			mTimerHander = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					// Removing the pending tick before the switch is what makes STOP_PLAY work: it
					// matches no case, so nothing is rescheduled.
					removeMessages(START_PALY);
					switch (msg.what) {
						case START_PALY:
							if (mViewPager != null && mViewPager.getAdapter() != null) {
								int index = 0;
								// Wraps to the first page after the last; with three pages the
								// order is 0, 1, 2, 0.
								if (mViewPager.getCurrentItem() < mViewPager.getAdapter().getCount() - 1) {
									index = mViewPager.getCurrentItem() + 1;
								} else {
									index = 0;
								}
								mViewPager.setCurrentItem(index, true);
								// Rescheduled only when the pager and its adapter exist, so the
								// chain ends quietly otherwise.
								sendEmptyMessageDelayed(START_PALY, DELAY_TIME);
							}
							break;
						case RESUME_PLAY:
							sendEmptyMessageDelayed(START_PALY, DELAY_TIME);
							break;
					}
				}
			};
			mTimerHander.sendEmptyMessageDelayed(START_PALY, DELAY_TIME);
		} else {
			mTimerHander.removeMessages(START_PALY);
			mTimerHander.sendEmptyMessageDelayed(START_PALY, DELAY_TIME);
		}
	}

	protected void resumePlay() {
		if (mTimerHander != null) {
			mTimerHander.sendEmptyMessage(RESUME_PLAY);
		}
	}

	protected void stopPlay() {
		if (mTimerHander != null) {
			mTimerHander.sendEmptyMessage(STOP_PLAY);
		}
	}

}
