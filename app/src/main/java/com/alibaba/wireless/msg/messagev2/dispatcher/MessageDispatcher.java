/*
 * Routes incoming messages for the push and pull paths. Each of two fixed dispatcher instances
 * holds a chain of message pipelines, entered through its head by dispatch, and a list of
 * listeners that notifyMessageArrived tells in order. The first call to either static accessor
 * runs init once, which registers the notify, store and change listeners. Every method first asks
 * the ISurgeon in $surgeonFlag whether it supports that method's key; if it does, the call goes to
 * the surgeon and its result is returned instead of running the body.
 */
package com.alibaba.wireless.msg.messagev2.dispatcher;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.msg.messagev2.interfaces.IMessageDispatcher;
import com.alibaba.wireless.msg.messagev2.interfaces.IMessageListener;
import com.alibaba.wireless.msg.messagev2.interfaces.IMessagePipeline;
import com.alibaba.wireless.msg.messagev2.listener.NotifyChangeMessageListener;
import com.alibaba.wireless.msg.messagev2.listener.NotifyPushMessageListener;
import com.alibaba.wireless.msg.messagev2.listener.StorePushMessageListener;
import com.alibaba.wireless.msg.model.MessageContext;

import java.util.ArrayList;
import java.util.List;

public class MessageDispatcher implements IMessageDispatcher{

	/**
	 * Read into a local at the start of every method and passed to InstrumentAPI.support with that
	 * method's key.
	 */
	private static transient ISurgeon $surgeonFlag;
	private IMessagePipeline messagePipeline;
	private List<IMessageListener> listeners = new ArrayList<IMessageListener>();
	private static MessageDispatcher pushMessageDispatchInstance = new MessageDispatcher();
	private static MessageDispatcher pullMessageDispatchInstance = new MessageDispatcher();
	/**
	 * Shared by both accessors, so init runs only once in total, whichever of pull or push is
	 * asked for first; it is read and written only while lock is held.
	 */
	private static boolean isInit = false;
	private static Object lock = new Object();


	/**
	 * Private, so the two static instances are the only dispatchers.
	 */
	private MessageDispatcher() {

	}

	/**
	 * Called only from the accessors while they hold lock and after isInit is set. Because of
	 * that, the nested pushMessageDispatchInstance calls here skip init and return at once instead
	 * of recursing.
	 */
	private static void init() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "3")) {
			surgeon.surgeon$dispatch("3", new Object[0]);
			return;
		}
		MessageDispatcher messageDispatcher = MessageDispatcher
				.pushMessageDispatchInstance();
		// 通知消息监听
		messageDispatcher.registerMessageListener(new NotifyPushMessageListener());
		// 消息存储监听
		messageDispatcher.registerMessageListener(new StorePushMessageListener());

		// Both lookups in init fetch the push instance, so all three listeners end up on the push
		// dispatcher and the pull dispatcher gets none.
		MessageDispatcher changeMessageDispatch = MessageDispatcher
				.pushMessageDispatchInstance();
		changeMessageDispatch.registerMessageListener(new NotifyChangeMessageListener());
	}

	/**
	 * 拉取消息的Dispatch
	 */
	public final static MessageDispatcher pullMessageDispatchInstance() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			return (MessageDispatcher) surgeon.surgeon$dispatch("2", new Object[0]);
		}
		synchronized (lock) {

			// isInit is set before init runs so that the call back into
			// pushMessageDispatchInstance from init sees it as true. Java monitors are re-entrant,
			// so taking lock again there does not block.
			if (!isInit) {
				isInit = true;
				init();
			}
		}
		return pullMessageDispatchInstance;
	}

	public final static MessageDispatcher pushMessageDispatchInstance() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			return (MessageDispatcher) surgeon.surgeon$dispatch("1", new Object[0]);
		}
		synchronized (lock) {
			if (!isInit) {
				isInit = true;
				init();
			}
		}
		return pushMessageDispatchInstance;
	}

	@Override
	public IMessagePipeline addMessagePipeline(IMessagePipeline piepline) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "6")) {
			return (IMessagePipeline) surgeon.surgeon$dispatch("6", new Object[]{this, piepline});
		}
		// The first pipeline added becomes the head, and later ones are handed to the head's
		// addNextMessagePipeline, whose return value is passed back. Example: after A is added,
		// adding B returns whatever A.addNextMessagePipeline(B) returns.
		IMessagePipeline current = messagePipeline;
		if (current == null) {
			messagePipeline = piepline;
			return piepline;
		}
		return current.addNextMessagePipeline(piepline);
	}
	@Override
	public boolean dispatch(MessageContext context) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "4")) {
			return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this, context});
		}
		// Returns false when the context is null or no pipeline has been added yet; otherwise the
		// head pipeline's result is the result. Listeners are not involved here.
		if(context == null || messagePipeline == null) {
			return false;
		}
		return messagePipeline.handleMessage(context);
	}

	@Override
	public void notifyMessageArrived(MessageContext context) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "5")) {
			surgeon.surgeon$dispatch("5", new Object[]{this, context});
			return;
		}
		// Listeners are called in registration order on the caller's thread, each with the same
		// context, which is passed on even when null.
		for (IMessageListener listener : listeners) {
			listener.onMessageArrive(context);
		}
	}

	@Override
	public void registerMessageListener(IMessageListener listener) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "7")) {
			surgeon.surgeon$dispatch("7", new Object[]{this, listener});
			return;
		}
		listeners.add(listener);
	}


}
