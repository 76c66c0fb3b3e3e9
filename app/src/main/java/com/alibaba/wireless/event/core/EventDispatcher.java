/*
 * Keeps registered event protocols and delivers each event to the handler methods that match it.
 * Protocols with a source are held through weak references, those without one directly.
 * dispatchEvent filters out invalid events and collects matching protocols, weakly held ones
 * first, pruning collected references along the way. For each match it looks up an
 * @Action-annotated method on the protocol's handler by action name. That method then runs on the
 * UI handler or a background executor with an EventContext built from the event and protocol.
 */
package com.alibaba.wireless.event.core;

import android.content.Context;
import android.taobao.zenlarex.extra.uc.AppInitializer;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mibezo.plugin.anno.Action;
import com.alibaba.wireless.event.handler.IEventHandler;
import com.alibaba.wireless.event.protocol.EventProtocol;
import com.alibaba.wireless.util.Handler_;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import logging.TaskExecutor2;

public class EventDispatcher implements IEventDispatcher {

	/**
	 * 弱引用协议集合
	 */
	private Set<WeakReference<EventProtocol>> protocolsWeak = AppInitializer.newSet(); 
	
	/**
	 * 强引用协议集合
	 */
	private Set<EventProtocol> protocols = AppInitializer.newSet();
	
	@Override
	public void dispatchEvent (Context context, Event event) {
		if (event == null) {
			return;
		}
		
		if (TextUtils.isEmpty(event.event) || TextUtils.isEmpty(event.action)) {
			return;
		}
		
		// Skips the search when nothing is registered at all.
		if (protocolsWeak.size() == 0 && protocols.size() == 0) {
			return;
		}
		
		List<EventProtocol> eventProtocol = findEventProtocol(event);
		if (eventProtocol.size() == 0) {
			// 找不到对应的接收者
			return;
		}
		
		for (EventProtocol protocol : eventProtocol) {
			startInvoke(event, protocol);
		}
		
	}
	
	@Override
	public void registerEventProtocol (EventProtocol protocol) {
		if (protocol == null) {
			return;
		}
		// All three keys are required; a protocol missing any of them is silently dropped.
		if (TextUtils.isEmpty(protocol.getEvent()) || TextUtils.isEmpty(protocol.getAction()) || TextUtils.isEmpty(protocol.getIdentify())) {
			return;
		}
		// A protocol with a source goes into the weak set, so it stays registered only while
		// something else holds it; one without a source is held strongly until clear.
		if (protocol.getSource() == null) {
			protocols.add(protocol);
		} else {
			protocolsWeak.add(new WeakReference<EventProtocol>(protocol));
		}
	}
		
	@Override
	public void clear () {
		protocols.clear();
		protocols = null;
		protocolsWeak.clear();
		protocolsWeak = null;
	}
	
	private List<EventProtocol> findEventProtocol (Event event) {
		List<EventProtocol> list = new ArrayList<EventProtocol>();
		// Collected references are gathered here and removed after the loop rather than while
		// iterating the set.
		List<WeakReference<EventProtocol>> cleared = new ArrayList<WeakReference<EventProtocol>>();
		for (WeakReference<EventProtocol> ref : protocolsWeak) {
			if (ref == null) {
				continue;
			}
			EventProtocol p = ref.get();
			if (p == null) {
				cleared.add(ref);
				continue;
			}
			if (isTargetReceiver(p, event)) {
				list.add(p);
			}
		}
		protocolsWeak.removeAll(cleared);
		// 如果弱引用协议，找不到对应的接收者，再从强引用协议里查找
		if (list.size() == 0) {
			for (EventProtocol protocol : protocols) {
				if (isTargetReceiver(protocol, event)) {
					list.add(protocol);
				}
			}
		}
		return list;
	}
	
	private boolean isTargetReceiver (EventProtocol protocol, Event event) {
		if (protocol == null) {
			return false;
		}
		
		if (event == null) {
			return false;
		}
		
		String eEvent = event.event;
		String pEvent = protocol.getEvent();
		String eIdentify = event.target;
		String pIdentify = protocol.getIdentify();
		String eAction = event.action;
		String pAction = protocol.getAction();
		
		
		// Event and action must match exactly, while an empty target acts as a wildcard for
		// identify: target "" matches every protocol with the same event and action, but target
		// "a" matches only identify "a".
		return (!TextUtils.isEmpty(eEvent) && eEvent.equals(pEvent)) && (!TextUtils.isEmpty(eAction) && eAction.equals(pAction))
				&& (TextUtils.isEmpty(eIdentify) || eIdentify.equals(pIdentify));
	}
	
	private void startInvoke (final Event event, final EventProtocol protocol) {
		String targetAction = protocol.getAction();
		if (TextUtils.isEmpty(targetAction)) {
			return;
		}
		
		final IEventHandler eventHandler = protocol.getEventHandler();
		if (eventHandler == null) {
			return;
		}
		
		// getDeclaredMethods sees only methods declared on the handler's own class, not inherited
		// ones; the first whose @Action value equals the protocol's action wins, and the order of
		// that array is not specified.
		Method[] methods = eventHandler.getClass().getDeclaredMethods();
		if (methods == null || methods.length == 0) {
			return;
		}
		Method targetMethod = null;
		Action targetAnnotation = null;
		for (Method method : methods) {
			Action action = method.getAnnotation(Action.class);
			if (action == null) {
				continue;
			}
			if (targetAction.equals(action.action())) {
				targetAnnotation = action;
				targetMethod = method;
				break;
			}
		}
		
		if (targetMethod == null) {
			return;
		}
		final Method method = targetMethod;
		final EventContext eventContext = createEventContext(event, protocol);
		Runnable runnable = createInvokeRunnable(method, eventHandler, eventContext);
		
		// runOnUiThread on the matched annotation selects the UI handler; otherwise the call runs
		// on TaskExecutor2, so the handler method may run off the main thread.
		if (targetAnnotation.runOnUiThread()) {
			Handler_.getUiHandler().post(runnable);
		} else {
			TaskExecutor2.execute(runnable);
		}
	}
	
	private EventContext createEventContext (Event event, EventProtocol protocol) {
		EventContext context = new EventContext();
		context.source = event.source;
		// target is the receiving protocol's source, whereas source is the sender's.
		context.target = protocol.getSource();
		context.callback = event.callback;
		context.param = event.param;
		
		// paramObj is set only when the param is a JSONObject; otherwise only the raw value in
		// param is available.
		if (event.param instanceof JSONObject) {
			context.paramObj = (JSONObject) event.param;
		}
		
		return context;
	}
	
	private Runnable createInvokeRunnable (final Method method, final IEventHandler eventHandler, final EventContext eventContext) {
		return new Runnable () {

			@Override
			public void run () {
				try {
					// setAccessible allows private handler methods to be called; the EventContext
					// is passed as the only argument, so a method with another signature fails
					// here and the exception is only printed.
					method.setAccessible(true);
					method.invoke(eventHandler, eventContext);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		};
	}

}
