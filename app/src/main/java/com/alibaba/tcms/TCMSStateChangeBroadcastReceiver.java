/*
 * Routes internal push-channel and service-status broadcasts to registered listeners. onReceive
 * wraps handleReceive so that no exception leaves the receiver. handleReceive gets the message
 * type from XPushManager. Connect success or failure goes to the ChannelConnectionListener entries
 * kept by VConnListenerManager, chosen by the intent's channel key. Enable and disable events go
 * to the single PushListener held by TCMListenerManager, and enabling also fetches the client id
 * on a worker thread.
 */
package com.alibaba.tcms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.tcms.utils.PushLog;
import com.alibaba.tcms.vconn.ChannelConnectionListener;
import com.alibaba.tcms.vconn.VConnListenerManager;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Collection;
import java.util.Map;

/**
 * 处理内部通道建立，失败，建立监听
 */
public class TCMSStateChangeBroadcastReceiver extends BroadcastReceiver {

	public static final String TAG = "TCMSStateChangeReceiver";

	static {
		ReportUtil.addClassCallTime(462575901);
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		try {
			// The returned map is discarded; the call only probes that getTcmConnectedListeners
			// exists at runtime, and a NoSuchMethodError is printed while handling still goes on.
			VConnListenerManager.getInstance().getTcmConnectedListeners();
		} catch (NoSuchMethodError e1) {
			e1.printStackTrace();
		}

		try {
			handleReceive(context, intent);
		} catch (final Throwable e) {
			e.printStackTrace();
		}
	}

	private void handleReceive(Context mContext, Intent intent) {
		// Intents with no action are dropped before XPushManager is asked for a message type.
		if (TextUtils.isEmpty(intent.getAction())) {
			return;
		}

		String type = XPushManager.getInstance().getMessageType(intent);
		if (TextUtils.isEmpty(type)) {
			return;
		}

		// A channel key of "ALL" notifies every non-null listener in the map, any other non-empty
		// key notifies only the listener registered under it, and an empty or missing key notifies
		// nobody; for key "im", only listenerMap.get("im") receives channelConnectSuccess.
		if (type.equals("com.alibaba.tcms.channel.CONNECTIONED")) {
			String channelKey = intent.getStringExtra("push_channel_key");
			PushLog.d(TAG, "begin---com.alibaba.tcms.channel.CONNECTIONED---with channel key:" + channelKey);
			if (!TextUtils.isEmpty(channelKey)) {
				Map<String, ChannelConnectionListener> listenerMap = VConnListenerManager.getInstance().getTcmConnectedListeners();
				if ("ALL".equals(channelKey)) {
					Collection<ChannelConnectionListener> listeners = listenerMap.values();
					if (listeners != null && !listeners.isEmpty()) {
						for (ChannelConnectionListener listener : listeners) {
							if (listener == null) {
								continue;
							}
							listener.channelConnectSuccess();
						}
					}
				} else {
					ChannelConnectionListener listener = listenerMap.get(channelKey);
					if (listener != null) {
						listener.channelConnectSuccess();
					}
				}
			}
		} else if (type.equals("com.alibaba.tcms.channel.CONNECTIONFAILS")) {
			String channelKey = intent.getStringExtra("push_channel_key");
			PushLog.d(TAG, "begin---com.alibaba.tcms.channel.CONNECTIONFAILS---with channel key:" + channelKey);
			if (!TextUtils.isEmpty(channelKey)) {
				Map<String, ChannelConnectionListener> listenerMap = VConnListenerManager.getInstance().getTcmConnectedListeners();
				if ("ALL".equals(channelKey)) {
					Collection<ChannelConnectionListener> listeners = listenerMap.values();
					if (listeners != null && !listeners.isEmpty()) {
						for (ChannelConnectionListener listener : listeners) {
							if (listener == null) {
								continue;
							}
							listener.channelConnectFails();
						}
					}
				} else {
					ChannelConnectionListener listener = listenerMap.get(channelKey);
					if (listener != null) {
						listener.channelConnectFails();
					}
				}
			}

		} else if (type.equals("com.alibaba.tcms.status.DISABLE")) {
			PushLog.d(TAG, "begin---com.alibaba.tcms.status.DISABLE");
			notifyServiceDisable();
		} else if (type.equals("com.alibaba.tcms.status.ENABLE")) {
			PushLog.d(TAG, "begin---com.alibaba.tcms.status.ENABLE");
			notifyServiceEnable();
		}
	}

	/**
	 * Reports the service as on right away, then asks XPushManager for the client id off the
	 * calling thread; onClientIdUpdate fires only when that result succeeds and the id is
	 * non-empty.
	 */
	protected void notifyServiceEnable() {
		PushLog.d(TAG, "notifyServiceEnable------");

		PushListener listener = TCMListenerManager.getInstance().getTcmListener();
		if (listener != null) {
			listener.onServiceStatus(true);
			final PushListener finalListener = listener;
			WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
				@Override
				public void run() {
					TCMResult<String> result = XPushManager.getInstance().getClientId();
					if (result.isSuccess()) {
						String clientId = result.getData();
						if (!TextUtils.isEmpty(clientId)) {
							finalListener.onClientIdUpdate(clientId);
						}
					}
				}
			});
		} else {
			PushLog.d(TAG, "notifyServiceDisable listener is empty");
		}
	}

	/**
	 * Only reports the off state, with no client id lookup; with no listener registered it just
	 * logs.
	 */
	protected void notifyServiceDisable() {
		PushLog.d(TAG, "notifyServiceDisable------");

		PushListener listener = TCMListenerManager.getInstance().getTcmListener();
		if (listener != null) {
			listener.onServiceStatus(false);
		} else {
			PushLog.d(TAG, "notifyServiceDisable listener is empty");
		}
	}
}
