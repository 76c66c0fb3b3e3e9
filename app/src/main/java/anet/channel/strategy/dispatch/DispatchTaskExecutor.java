/*
 * Merges dispatch requests for hosts. addTask adds host names to a shared set and, if no run is
 * pending, schedules one four seconds later on a single-thread pool; calls within that window only
 * add hosts and replace preIp. When the run starts with the network connected, it drains the set,
 * drops IP literals, and sends one request built from the remaining hosts and the latest preIp. A
 * network status change discards the pending hosts and preIp and cancels the scheduled run.
 */
package anet.channel.strategy.dispatch;

import anet.channel.util.ALog;
import anet.channel.util.NetworkStatusHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 *
 * 批量处理服务端调度请求
 */
class DispatchTaskExecutor implements NetworkStatusHelper.INetworkStatusChangeListener {

	public static final int CORE_POOL_SIZE = 1;

	// 缓冲周期为4秒
	public static final int REQUEST_MERGE_PERIOD = 4;

	/**
	 * Guarded by this; being a set, a host added several times in one window is sent once.
	 */
	private final Set<String> cachingHosts = new HashSet<>();

	private final ScheduledExecutorService pool;

	private volatile String preIp;

	private volatile Future<?> future;

	public DispatchTaskExecutor() {
		// DiscardPolicy makes rejected submissions, such as those after shutdown, drop silently
		// instead of throwing.
		pool = new ScheduledThreadPoolExecutor(CORE_POOL_SIZE, new ThreadPoolExecutor.DiscardPolicy());
	}

	public void addTask(List<String> list, String preIp) {
		if (pool == null) {
			return;
		}

		synchronized (this) {
			cachingHosts.addAll(list);
			this.preIp = preIp;
		}

		if (future == null) {
			future = pool.schedule(new Runnable() {
				@Override
				public void run() {
					try {
						// Cleared first, so an addTask arriving during this run schedules a fresh
						// run for hosts added after the drain.
						future = null;
						// When disconnected, hosts stay cached for the next run unless a network
						// change clears them.
						if (NetworkStatusHelper.isConnected()) {
							List<String> hosts = null;
							synchronized (DispatchTaskExecutor.this) {
								// Copies and clears under the lock, so building and sending the
								// request happen without holding it.
								hosts = new ArrayList<>(cachingHosts);
								cachingHosts.clear();
							}
							Iterator<String> iterator = hosts.listIterator();
							while (iterator.hasNext()) {
								if (DispatchUtil.isIPAddress(iterator.next())) {
									iterator.remove();
								}
							}
							// If only IP literals were queued, no request is sent.
							if (!hosts.isEmpty()) {
								Map<String, Object> map = DispatchParamBuilder.buildParamMap(hosts, DispatchTaskExecutor.this.preIp);
								DispatchCore.sendRequest(map);
							}
						}
					} catch (Exception exception) {
						ALog.e("exec amdc task failed.", null, exception);
					}
				}
			}, DispatchTaskExecutor.REQUEST_MERGE_PERIOD, TimeUnit.SECONDS);
		}
	}

	/**
	 * 网络状态切换时，删除任务缓存
	 */
	@Override
	public void onNetworkStatusChanged(NetworkStatusHelper.NetworkStatus networkStatus) {
		synchronized (this) {
			cachingHosts.clear();
			preIp = null;
		}

		final Future<?> myFuture = future;
		if (myFuture != null) {
			// cancel(true) also interrupts a run already in progress.
			myFuture.cancel(true);
			future = null;
		}
	}
}
