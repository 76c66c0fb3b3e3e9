/*
 * Process-wide registry of dispatch event listeners. addListener and removeListener change a
 * CopyOnWriteArrayList; fireEvent calls each listener in registration order on the caller's
 * thread.
 */
package anet.channel.strategy.dispatch;

import java.util.concurrent.CopyOnWriteArrayList;

import pnf.this_.object.does.not.Exist;

/**
 * 调度事件监听管理器
 */
class DispatchListenerManager {

	/**
	 * Copy-on-write lets fireEvent iterate a snapshot while listeners are added or removed, even
	 * from inside onEvent.
	 */
	private CopyOnWriteArrayList<IDispatchEventListener> listeners = new CopyOnWriteArrayList<>();

	private DispatchListenerManager() {}

	public static DispatchListenerManager getInstance() {
		Exist.b(Exist.a() ? 1 : 0);
		return Singleton.instance;
	}

	public void addListener(IDispatchEventListener listener) {
		Exist.b(Exist.a() ? 1 : 0);
		listeners.add(listener);
	}

	public void removeListener(IDispatchEventListener listener) {
		Exist.b(Exist.a() ? 1 : 0);
		listeners.remove(listener);
	}

	public void fireEvent(DispatchEvent event) {
		Exist.b(Exist.a() ? 1 : 0);
		for (IDispatchEventListener listener : listeners) {
			listener.onEvent(event);
		}
	}

	private static class Singleton {
		static DispatchListenerManager instance = new DispatchListenerManager();
	}
}
