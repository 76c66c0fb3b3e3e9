/*
 * Polls one chat partner's online state on a repeating timer and turns a status reply into an
 * ONLINESTATUS notification through WXMessageRegister. One shared instance holds the target id,
 * network type and a pause flag, which the task checks on every tick. schedule tears down and
 * rebuilds the timer each time, and it is the only place that reads the network type, so set the
 * type first.
 */
package com.alibaba.wireless.wangwang.mesagapush;

import com.alibaba.wireless.wangwang.model.MessageModel;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 类介绍： 单聊专用，针对时时的状态变化做时时监听设置。
 * 
 */
public class MessageOnLineStatusTimer {
	// 10秒
	private static final long TIMER_DEFAULT_EIFI_TIME = 10000;
	// 30秒
	private static final long TIMER_DEFAULT_TIME = 30000;
	// WIFI网络下使用较短的轮询间隔
	private static final String TIMER_DEFAULT_NET_STATUS = "WIFI";
	private static MessageOnLineStatusTimer mMessageOnLineStatusTimer;
	private TimerTask mTimerTask;
	private CustomTimer mTimer;
	private String mUserId;
	private String mNetWorkType;
	private boolean mNetWorkState = true;

	private MessageOnLineStatusTimer() {
		initTimer();
	}

	/**
	 * A null id leaves the current target and timer untouched. Example: type "WIFI" gives a 10000
	 * ms period, and anything else, including null, gives 30000 ms.
	 */
	public void schedule(String targetUserId) {
		if (targetUserId != null) {
			mUserId = targetUserId;
			if (TIMER_DEFAULT_NET_STATUS.equals(mNetWorkType)) {
				schedule(TIMER_DEFAULT_EIFI_TIME);
			} else {
				schedule(TIMER_DEFAULT_TIME);
			}
		}
	}
	
	private void schedule(long delayTime){
		// A cancelled Timer or TimerTask cannot be scheduled again, so both are discarded and
		// recreated; calling schedule again simply restarts polling for the new target.
		stopTimer();
		initTimer();
		// The first tick comes after 10 ms, then one every delayTime ms.
		mTimer.schedule(mTimerTask, 10, delayTime);
	}
	
	
	/**
	 * False pauses polling without stopping the timer: ticks still fire but skip executeTimer.
	 */
	public void setNetWorkState(boolean state){
		this.mNetWorkState = state;
	}
	

	public String getmNetWorkType() {
		return mNetWorkType;
	}

	public void setmNetWorkType(String mNetWorkType) {
		this.mNetWorkType = mNetWorkType;
	}

	private void initTimer() {
		if (mTimer == null) {
			mTimer = new CustomTimer();
		}
		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					if (mNetWorkState) {
						executeTimer();
					}
				}
			};
		}
	}
	
	/**
	 * Leaves both fields null, so isTimerStop reports true until the next schedule.
	 */
	public void stopTimer(){
		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}
		if(mTimerTask != null){
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	private void executeTimer() {
		// Runs on the timer thread; locks on this instance, which stopTimer never clears.
		synchronized (this) {
			loadData();
		}
	}

	public static synchronized MessageOnLineStatusTimer getInstance() {
		if (mMessageOnLineStatusTimer == null) {
			mMessageOnLineStatusTimer = new MessageOnLineStatusTimer();
		}
		return mMessageOnLineStatusTimer;
	}

	private void loadData() {
		getOnLIneInfo();
	}

	private void getOnLIneInfo() {
		List<String> idsList = new ArrayList<String>();
		idsList.add(mUserId);
		new UIWXResponseRunnable<Map<String, Integer>>() {
		
			@Override
			public void onSuccess(Map<String, Integer> rsp) {
				if (rsp != null && rsp.containsKey(mUserId)) {
					MessageModel messageModel = new MessageModel();
					messageModel.setConversationId(mUserId);
					// A missing value defaults to 1; only status 0 counts as online, and any other
					// number counts as offline.
					int status = ((rsp.get(mUserId) == null) ? 1 : rsp.get(mUserId));
					if(status == 0){
						WXMessageRegister.getInstance().notifyContactOnline(true, messageModel, ConversationType.ONLINESTATUS);
					}else{
						WXMessageRegister.getInstance().notifyContactOnline(false, messageModel, ConversationType.ONLINESTATUS);
					}
				}
			}

			@Override
			public void onFail(int respCode, String errorMsg) {

			}
		};
	}

	/**
	 * Timer that records whether it was cancelled, since java.util.Timer offers no such query.
	 */
	class CustomTimer extends Timer {
		private boolean isStop = false;

		@Override
		public void cancel() {
			isStop = true;
			super.cancel();
		}

		@Override
		public void schedule(TimerTask task, long delay, long period) {
			setStop(false);
			super.schedule(task, delay, period);
		}

		public boolean isStop() {
			return isStop;
		}

		public void setStop(boolean isStop) {
			this.isStop = isStop;
		}
	}

	public boolean isTimerStop() {
		if (mTimer != null) {
			return mTimer.isStop();
		}
		return true;
	}
}
