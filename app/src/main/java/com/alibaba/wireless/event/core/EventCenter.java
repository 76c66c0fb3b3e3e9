/*
 * Queues events sent from any thread and hands them, one per message, to a dispatcher on the main
 * thread. Each sendEvent overload fills an Event and adds it to a concurrent queue, then posts a
 * message to a handler bound to the main looper. Each message polls one event and passes it, with
 * the stored context, to the dispatcher. Registration calls go straight to that same dispatcher.
 * onDestory drops pending messages and releases the queue, dispatcher and context.
 */
package com.alibaba.wireless.event.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.wireless.event.callback.IEventCallback;
import com.alibaba.wireless.event.handler.IEventHandler;
import com.alibaba.wireless.event.protocol.EventProtocol;

import java.lang.ref.WeakReference;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 事件中心（管理类）
 */
public class EventCenter implements IEventCenter {

	private IEventDispatcher mEventDispatcher;
	private Queue<Event> mEventQueue;
	private InnerEventHandler mEventHandler;
	private Context mContext;

	public EventCenter(){
		this(null);
	}
	public EventCenter (Context context) {
		super();
		mEventQueue = new ConcurrentLinkedQueue<Event>();
		// Bound to the main looper, so dispatchEvent always runs on the main thread whatever
		// thread called sendEvent.
		mEventHandler = new InnerEventHandler(Looper.getMainLooper(), this);
		mEventDispatcher = new EventDispatcher();
		mContext = context;
	}
	
	@Override
	public void onDestory () {
		if (mEventQueue != null) {
			mEventQueue.clear();
			mEventQueue = null;
		}
		if (mEventDispatcher != null) {
			mEventDispatcher.clear();
			mEventDispatcher = null;
		}
		// Pending ENQUEUE_EVENT messages are removed so events still in the queue are not
		// dispatched after destruction.
		if (mEventHandler != null) {
			mEventHandler.removeMessages(InnerEventHandler.ENQUEUE_EVENT);
			mEventHandler = null;
		}
		
		if (mContext != null) {
			mContext = null;
		}
	}
	
	@Override
	public void registerEventProtocol (EventProtocol protocol) {
		mEventDispatcher.registerEventProtocol(protocol);
	}
	
	@Override
	public void registerEventProtocol (Object source, String event, String action, String identify, IEventHandler eventHandler) {
		// Builds a protocol from the separate arguments; the dispatcher still drops it if event,
		// action or identify is empty.
		EventProtocol.Builder builder = new EventProtocol.Builder();
		mEventDispatcher.registerEventProtocol(builder
							.setEvent(event)
							.setAction(action)
							.setIdentify(identify)
							.setEventHandler(eventHandler)
							.setSource(source)
							.build());
	}
	
	@Override
	public void sendEvent (String event, String action, Object param, String target) {
		sendEvent(null, event, action, param, target, null);
	}

	@Override
	public void sendEvent (Object source, String event, String action, Object param, String target) {
		sendEvent(source, event, action, param, target, null);
	}

	@Override
	public void sendEvent (String event, String action, Object param, String target, IEventCallback callback) {
		sendEvent(null, event, action, param, target, callback);
	}

	@Override
	public void sendEvent (Object source, String event, String action, Object param, String target, IEventCallback callback) {
		// Nothing is validated here: a null source or callback is stored as given, and events with
		// empty names are queued and later dropped by the dispatcher.
		Event event_ = new Event();

		event_.event = event;
		event_.action = action;
		event_.source = source;
		event_.target = target;
		event_.callback = callback;
		event_.param = param;
		
		enqueueEvent(event_);
	}
	
	private void dispatchEvent () {
		// One message is posted per enqueued event, so each message takes exactly one event in
		// FIFO order; poll returns null only when the queue is already empty.
		Event event = mEventQueue.poll();
		if (event == null) {
		    //避免空指针异常
			return;
		}
		mEventDispatcher.dispatchEvent(mContext, event);
	}

	private void enqueueEvent (Event event) {
		if (event == null) {
			return;
		}
		mEventQueue.offer(event);
		// Offering before posting guarantees the event is in the queue when its message is
		// handled.
		Message msg = Message.obtain(mEventHandler, InnerEventHandler.ENQUEUE_EVENT);
		msg.sendToTarget();
	}
	
	public static class InnerEventHandler extends Handler {

		private static final int ENQUEUE_EVENT = 0x001;
		
		/**
		 * Weak so a pending message does not keep the center reachable; if it has been collected,
		 * the message is ignored.
		 */
		private WeakReference<EventCenter> eventCenterRef;
		
		public InnerEventHandler (Looper looper, EventCenter eventCenter) {
			super(looper);
			eventCenterRef = new WeakReference<EventCenter>(eventCenter);
		}
		
		@Override
		public void handleMessage (Message msg) {
			super.handleMessage(msg);
			if (eventCenterRef == null) {
				return;
			}
			EventCenter eventCenter = eventCenterRef.get();
			if (eventCenter == null) {
				return;
			}
			
			switch (msg.what) {
			case ENQUEUE_EVENT :
				eventCenter.dispatchEvent();
				break;
			}
			
		}
		
	}

}
