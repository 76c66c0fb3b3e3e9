/*
 * Holds two dispatcher singletons, each pairing a singly linked pipeline chain that decides
 * whether a message passes with a list of listeners that consume it. Whichever accessor runs first
 * triggers a one-time init. That init chains AlarmPushMessagePipeline then
 * InvalidCheckPushMessagePipeline on the push instance, and registers StorePushMessageListener and
 * then NotifyPushMessageListener. Callers run dispatch and, only if it returns true,
 * notifyMessageArrived.
 */
package com.alibaba.wireless.wangwang.sysmsg.support;

import com.alibaba.wireless.wangwang.sysmsg.IMessageDispatcher;
import com.alibaba.wireless.wangwang.sysmsg.IMessageListener;
import com.alibaba.wireless.wangwang.sysmsg.IMessagePipeline;
import com.alibaba.wireless.wangwang.sysmsg.listener.NotifyPushMessageListener;
import com.alibaba.wireless.wangwang.sysmsg.listener.StorePushMessageListener;
import com.alibaba.wireless.wangwang.sysmsg.model.MessageContext;
import com.alibaba.wireless.wangwang.sysmsg.pipeline.AlarmPushMessagePipeline;
import com.alibaba.wireless.wangwang.sysmsg.pipeline.InvalidCheckPushMessagePipeline;

import java.util.ArrayList;
import java.util.List;

/** 多频道- 消息分发器
 */
public class MessageDispatcher implements IMessageDispatcher {

	private static MessageDispatcher pushMessageDispatchInstance = new MessageDispatcher();

	private static MessageDispatcher pullMessageDispatchInstance = new MessageDispatcher();

	private IMessagePipeline messagePipeline;
	private List<IMessageListener> listeners = new ArrayList<IMessageListener>();

	private MessageDispatcher(){

	}

	/**
	 * Shared by both accessors, so the first call to either one runs init once for the whole
	 * class.
	 */
	private static boolean isInit = false;
	private static Object lock = new Object();

	public static final MessageDispatcher pushMessageDispatchInstance() {
		synchronized (lock) {
			if (!isInit) {
				// Set before init because init calls this accessor again; the lock is reentrant,
				// and the flag already being true stops that nested call from recursing.
				isInit = true;
				init();
			}
		}
		return pushMessageDispatchInstance;
	}

	public static final MessageDispatcher pullMessageDispatchInstance() {
		synchronized (lock) {
			if (!isInit) {
				isInit = true;
				init();
			}
		}
		return pullMessageDispatchInstance;
	}

	private static void init() {
		//注册消息管道，过滤不符合条件或者过期的消息
		pushMessageDispatchInstance().addMessagePipeline(new AlarmPushMessagePipeline())
				.addNextMessagePipeline(new InvalidCheckPushMessagePipeline());
		//注册消息监听器，进行最终的消息消费
		pushMessageDispatchInstance().registerMessageListener(new StorePushMessageListener());
		pushMessageDispatchInstance().registerMessageListener(new NotifyPushMessageListener());
	}

	@Override
	public boolean dispatch(MessageContext messageContext) {
		// A null context returns false; otherwise the head pipeline's result decides, which
		// requires a pipeline to have been added first.
		return messageContext != null ? messagePipeline.handleMessage(messageContext) : false;
	}

	@Override
	public void notifyMessageArrived(MessageContext messageContext) {
		// Listeners run in registration order on the caller's thread.
		for (IMessageListener listener : listeners) {
			listener.onMessageArrive(messageContext);
		}
	}

	@Override
	public IMessagePipeline addMessagePipeline(IMessagePipeline pipeline) {
		// The first pipeline becomes the head, and later ones go to the head's
		// addNextMessagePipeline; returning the argument lets callers chain the next stage onto
		// it, as init does.
		if (messagePipeline == null) {
			messagePipeline = pipeline;
		} else {
			messagePipeline.addNextMessagePipeline(pipeline);
		}
		return pipeline;
	}

	@Override
	public void registerMessageListener(IMessageListener listener) {
		listeners.add(listener);
	}
}
