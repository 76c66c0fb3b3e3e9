/*
 * Detects Home and recent-apps key presses by listening for the system broadcast sent when system
 * dialogs close, and forwards them to one callback. Call setOnHomePressedListener first to create
 * the receiver, then startWatch to register it with the stored Context, and stopWatch to
 * unregister it. Each method first checks $surgeonFlag and, if it handles the call, forwards it
 * there instead of running the body.
 */
package com.alibaba.wireless.plugin.runtime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Log;

public class HomeListener {
	public interface OnHomePressedListener {
		public void onHomePressed();
		public void onHomeLongPressed();
	}
	
	static final String TAG = "HomeListener";
	private Context mContext;
	private IntentFilter mFilter;// IntentFilter搜集Intent，以供广播接收器判断
	private OnHomePressedListener mListener;// 自定义接口，home键按下的回调
	private InnerRecevier mRecevier;// 广播接收器

	public HomeListener(Context context) {
		mContext = context;
		// Only ACTION_CLOSE_SYSTEM_DIALOGS broadcasts match; the receiver then reads the reason
		// extra to tell which key closed the dialogs.
		mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	}

	public void setOnHomePressedListener(OnHomePressedListener listener) {
		// When InstrumentAPI.support reports id "1" for $surgeonFlag, the call and its arguments
		// go to surgeon$dispatch and the body is skipped; the other methods use ids "2" and "3"
		// the same way.
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			$surgeonFlag.surgeon$dispatch("1", new Object[]{this, listener});
			return;
		}
		this.mListener = listener;
		// The receiver exists only after this call, so a startWatch made before it registers
		// nothing.
		mRecevier = new InnerRecevier();
	}

	/**
	 * 注册监听
	 */
	public void startWatch() {
		if (InstrumentAPI.support($surgeonFlag, "2")) {
			$surgeonFlag.surgeon$dispatch("2", new Object[]{this});
			return;
		}
		if (mRecevier != null) {
			mContext.registerReceiver(mRecevier, mFilter);
		}
	}

	public void stopWatch() {
		if (InstrumentAPI.support($surgeonFlag, "3")) {
			$surgeonFlag.surgeon$dispatch("3", new Object[]{this});
			return;
		}
		if (mRecevier != null) {
			// Call only after startWatch, since Android throws IllegalArgumentException when
			// unregistering a receiver that is not registered.
			mContext.unregisterReceiver(mRecevier);
		}
	}

	public class InnerRecevier extends BroadcastReceiver {
		final String SYSTEM_DIALOG_REASON_KEY = "reason";
		final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";
		final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
		final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

		InnerRecevier() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (InstrumentAPI.support($surgeonFlag, "1")) {
				$surgeonFlag.surgeon$dispatch("1", new Object[]{this, context, intent});
				return;
			}
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				// Broadcasts without a reason extra are ignored.
				if (reason != null) {
					Log.e(TAG,"action:"+action+",reason:"+reason);
					if (mListener != null) {
						// "homekey" goes to onHomePressed and "recentapps" to onHomeLongPressed;
						// any other reason reaches no callback.
						if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
							// 短按home键
							mListener.onHomePressed();
						} else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
							// 长按home键
							mListener.onHomeLongPressed();
						}
					}
				}
			}
		}
		/**
		 * The inner class has its own flag, so its id "1" is separate from the outer class's "1".
		 */
		private static transient ISurgeon $surgeonFlag;
	}
	private static transient ISurgeon $surgeonFlag;
}
