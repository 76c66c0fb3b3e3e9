/*
 * Routes messaging events from an event bus to one listener per owner id. The single instance
 * registers with the bus as it is built, so listeners must be added per owner id before that
 * owner's events arrive. Each event goes to the listener method matching its concrete type;
 * unknown owners or types are logged, or thrown in debug builds.
 */
package com.alibaba.ampsdk;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.msg.messagekit.util.EventBusHelper;
import com.taobao.tao.amp.event.AmpConversationOperationEvent;
import com.taobao.tao.amp.event.AmpGroupOperationEvent;
import com.taobao.tao.amp.event.AmpMsgArriveEvent;
import com.taobao.tao.amp.event.AmpMsgUpdateEvent;
import com.taobao.tao.amp.event.AmpSystemMsgArriveEvent;
import com.taobao.tao.amp.event.BaseEvent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AmpMsgEventHandler {

	/**
	 * At most one listener per owner id; ConcurrentHashMap rejects null keys, so a null id throws
	 * NullPointerException.
	 */
	private Map<String, IAmpMsgEventListener> listenerMap = new ConcurrentHashMap<String, IAmpMsgEventListener>();

	static {
		ReportUtil.addClassCallTime(1999501285);
	}

	private static AmpMsgEventHandler sInstance = new AmpMsgEventHandler();

	private AmpMsgEventHandler() {
		EventBusHelper.getEventBusInstance().register(this);
	}

	private static final String TAG = "AmpMsgEventHandler";

	public static AmpMsgEventHandler getInstance() {
		return sInstance;
	}

	/**
	 * A second registration for the same id throws instead of replacing; unregister first to swap
	 * listeners.
	 */
	public void registListener(String ampOwnerId,
			IAmpMsgEventListener listener) {
		if (listenerMap.containsKey(ampOwnerId)) {
			throw new WXRuntimeException("has registed ampOwnerId="
					+ ampOwnerId);
		} else {
			listenerMap.put(ampOwnerId, listener);
		}
	}

	/**
	 * 反注册
	 */
	public void unregistListener(String ampOwnerId,
			IAmpMsgEventListener listener) {
		// Removal goes by id alone, so whatever listener is stored under that id is dropped.
		listenerMap.remove(ampOwnerId);
	}

	/**
	 * Entry point for bus delivery; failures in lookup or in a listener are logged here and not
	 * rethrown to the bus.
	 */
	public void onEventBackgroundThread(BaseEvent event) {
		try {
			handleEvent(event);
		} catch (Exception e) {
			WxLog.e(TAG, "onEventBackgroundThread e=" + e.getMessage());
			e.printStackTrace();
		}
	}

	private void handleEvent(BaseEvent event) {
		WxLog.d(TAG, "onEventBackgroundThread event=" + event);
		String ownerId = event.getOwnerId();
		IAmpMsgEventListener listener = listenerMap.get(ownerId);
		// In release builds a missing listener is only logged and the event is skipped.
		if (listener == null) {
			if (SysUtil.isDebug()) {
				throw new WXRuntimeException("listener is null ownerid="
						+ ownerId);
			} else {
				WxLog.e(TAG, "listener is null");
			}
			return;
		}
		// Checks run in this order and the first matching type wins; a new event type needs its
		// own branch here.
		if (event instanceof AmpConversationOperationEvent) {
			AmpConversationOperationEvent convOpEvent = AmpConversationOperationEvent.class.cast(event);
			listener.onAmpConversationOperationEvent(convOpEvent);
		} else if (event instanceof AmpGroupOperationEvent) {
			AmpGroupOperationEvent grpOpEvent = AmpGroupOperationEvent.class.cast(event);
			listener.onAmpGroupOperationEvent(grpOpEvent);
		} else if (event instanceof AmpMsgArriveEvent) {
			AmpMsgArriveEvent msgArriveEvent = AmpMsgArriveEvent.class.cast(event);
			listener.onAmpMsgArriveEvent(msgArriveEvent);
		} else if (event instanceof AmpMsgUpdateEvent) {
			AmpMsgUpdateEvent msgUpdateEvent = AmpMsgUpdateEvent.class.cast(event);
			listener.onAmpMsgUpdateEvent(msgUpdateEvent);
		} else if (event instanceof AmpSystemMsgArriveEvent) {
			AmpSystemMsgArriveEvent sysMsgArriveEvent = AmpSystemMsgArriveEvent.class.cast(event);
			listener.onAmpSystemMsgArriveEvent(sysMsgArriveEvent);
		} else {
			WxLog.e(TAG, "unknown event =" + event);
			if (SysUtil.isDebug()) {
				throw new WXRuntimeException("unknown event =" + event);
			}
		}
	}
}
