/*
 * Singleton registry that routes message and contact-status events to listeners grouped by an int
 * type number, such as the ConversationType constants. Registration is synchronized and ignores
 * null or duplicate listeners. Notifications run on the caller's thread, wrap the MessageModel in
 * a MessageStatus, and call onReceive or onRead on each listener of that type. destory clears
 * every registration and drops the instance.
 */
package com.alibaba.wireless.wangwang.mesagapush;

import com.alibaba.wireless.wangwang.model.MessageModel;

import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 *
 * 消息通知总入口类，针对不同的bizType，创建不同的回调监听
 */
public final class WXMessageRegister {

	/**
	 * One Vector per type; an emptied Vector stays in the map, so a lookup can return an empty
	 * list.
	 */
	private Map<Integer, Vector<MessageStatusListener>> mListenerReg;
	private static WXMessageRegister sInstance = null;

	private WXMessageRegister() {
		this.mListenerReg = new ConcurrentHashMap<Integer, Vector<MessageStatusListener>>();
	}

	public final static synchronized WXMessageRegister getInstance() {
		if (sInstance == null) {
			sInstance = new WXMessageRegister();
		}
		return sInstance;
	}

	/**
	 * 统一开放，注册监听
	 * 
	 * @param typeNumber
	 * @param listener
	 */
	public synchronized void startMessageListener(int typeNumber,
			MessageStatusListener listener) {
		if (listener != null) {
			addMessageStatusListener(typeNumber, listener);
		}
	}

	/**
	 * 针对生命周期，做数据反注册
	 * 
	 * @param typeNumber
	 * @param listener
	 */
	public synchronized void stopMessageListener(int typeNumber,
			MessageStatusListener listener) {
		if (listener != null) {
			removeMessageStatusListener(typeNumber, listener);
		}
	}

	private synchronized void addMessageStatusListener(int typeNumber,
			MessageStatusListener listener) {
		Vector<MessageStatusListener> listeners = mListenerReg
				.get(typeNumber);
		if (listeners == null) {
			listeners = new Vector<MessageStatusListener>();
			mListenerReg.put(typeNumber, listeners);
		}
		// A listener appears at most once per type, but it can be registered under several types
		// and is then called for each.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * An unknown type or an unregistered listener makes this a no-op.
	 */
	public synchronized void removeMessageStatusListener(int typeNumber,
			MessageStatusListener listener) {
		if (listener != null) {
			Vector<MessageStatusListener> listeners = mListenerReg
					.get(typeNumber);
			if (listeners != null) {
				if (listeners.contains(listener)) {
					listeners.remove(listener);
				}
			}
		}
	}

	/**
	 * 以下三个方法为正常的接受到消息，读到消息，好友上下线的通知
	 * 
	 * @param message
	 * @param typeNumber
	 */
	public void notifyMessageReceived(MessageModel message, int typeNumber) {
		notifyMessageChange(message, true, true, typeNumber);
	}

	public void notifyMessageRead(MessageModel message, int typeNumber) {
		notifyMessageChange(message, true, false, typeNumber);
	}

	public void notifyContactOnline(boolean isOnline, MessageModel message,
			int typeNumber) {
		// Flag mapping: received gives onReceive with online true, and read gives onRead with
		// online true. A contact status change also goes to onRead, carrying isOnline as passed,
		// e.g. false for an offline contact.
		notifyMessageChange(message, isOnline, false, typeNumber);
	}

	private void notifyMessageChange(MessageModel message, boolean isOnline,
			boolean isReceive, int typeNumber) {
		// A null message is dropped silently, with no listener called.
		if (message == null) {
			return;
		}
		// 消息包装，附带在线状态
		MessageStatus msg = new MessageStatus(isOnline, message);
		notifyByBizType(isReceive, msg, typeNumber);
	}

	/**
	 * 通知该会话类型下的所有监听
	 * 
	 * @param iswillReceive
	 *            是否是接受到消息，true回调onReceive，false回调onRead
	 * @param msg
	 */
	private void notifyByBizType(boolean iswillReceive, MessageStatus msg,
			int typeNumber) {
		Vector<MessageStatusListener> listeners;
		listeners = mListenerReg.get(typeNumber);
		if (listeners == null || listeners.size() == 0) {
			return;
		}
		// Iterating a shallow copy lets a listener unregister itself or others inside its callback
		// without a ConcurrentModificationException; listeners removed mid-loop are still called
		// this round.
		final Vector<MessageStatusListener> cloneListeners = (Vector<MessageStatusListener>) listeners
				.clone();
		for (MessageStatusListener listener : cloneListeners) {
			doCallback(iswillReceive, msg, listener, typeNumber);
		}
	}

	private void doCallback(boolean iswillReceive, MessageStatus msg,
			MessageStatusListener listener, int typeNumber) {
		String logStr = String.valueOf((typeNumber)) + (listener.hashCode());
		if (iswillReceive) {
			listener.onReceive(msg, typeNumber);
		} else {
			listener.onRead(msg, typeNumber);
		}
	}

	/**
	 * 暴露给外部使用的接口，将指定会话标记为已读并强制通知
	 * 
	 * @param targetId
	 *            会话标识，对p2p可传单聊对方帐号
	 */
	public void notifyMessageRead(String targetId, int typeNumber) {
		// Builds a bare model holding only the conversation id and a read mark of 1, so listeners
		// see no message content.
		MessageModel message = new MessageModel();
		message.setConversationId(targetId);
		message.setHasRead(1);
		notifyMessageRead(message, typeNumber);
	}

	private void onDestory() {
		this.mListenerReg.clear();
	}

	/**
	 * Afterwards getInstance builds a fresh, empty register, so earlier listeners must register
	 * again.
	 */
	public final static synchronized void destory() {
		if (sInstance != null) {
			sInstance.onDestory();
		}
		sInstance = null;
	}

	public final static class MessageStatus {
		private MessageModel mMessage;
		/**
		 * Read and receive events always set this to true; only contact status events can carry
		 * false.
		 */
		private boolean online = true;
		public MessageStatus(boolean online, MessageModel message) {
			this.mMessage = message;
			this.online = online;
		}

		public MessageModel getMessage() {
			return mMessage;
		}

		public boolean isOnline() {
			return online;
		}

		public void setOnline(boolean online) {
			this.online = online;
		}
	}

	public interface MessageStatusListener {
		public void onReceive(MessageStatus messageStatus, int typeNumber);

		public void onRead(MessageStatus messageStatus, int typeNumber);
	}

}
