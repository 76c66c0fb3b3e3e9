/*
 * Keeps one shared downloader that, after start, runs downloadAll on a TimeLooper period and
 * installs plugins read from PluginDBMgr through BatchInstallPlugin. Each pass installs the Wing
 * resource plugins as one batch first, then any other plugin that passes isAutoDownload. The
 * single-plugin and per-context installers run on the background pool. They share one lock with
 * downloadAll, so only one install pass runs at a time. In those two paths this object is the
 * installer's listener and re-posts each callback to the handler thread for its own registered
 * listeners.
 */
package com.alibaba.wireless.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.TimeLooper;
import com.alibaba.wireless.plugin.download.BatchInstallPlugin;
import com.alibaba.wireless.plugin.util.NetWork;
import com.alibaba.wireless.plugin.view.mtop.PluginMonitorBO;
import com.alibaba.wireless.plugin.web.util.WingPluginUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件文件下载类
 * 
 */
public class PluginDownloader implements PluginUpdateListener<PluginVO>, Runnable {

	private static final String LOG_TAG = "PluginDownloader";

	/**
	 * Background download loop period: 5 * 60 * 1000 ms = 5 minutes.
	 */
	private static final int PERIOD = 5 * 60 * 1000;
	/**
	 * Key for the periodic task in TimeLooper; start and destroy must use the same key.
	 */
	private static final String PLUGIN_DOWNLOADER_LOOP_ACTION = "plugin.downloader.loop.action";
	/**
	 * Listeners that get forwarded callbacks; every read and write synchronizes on the list
	 * itself.
	 */
	private List<PluginUpdateListener> updateListeners = new ArrayList<PluginUpdateListener>();
	// 单实例
	private static PluginDownloader instance = null;
	/**
	 * Monitor held by downloadAll, asyncDownloadResource and asyncDownload for their whole install
	 * step.
	 */
	private Object lock = new Object();

	/**
	 * Lazy singleton with no locking, and the context argument is ignored.
	 */
	public static PluginDownloader getDownloader(Context context) {
		if (instance == null) {
			instance = new PluginDownloader(context);
		}
		return instance;
	}

	private PluginDownloader(Context context) {

	}

	/**
	 * Registers this instance as a repeating task, so run, and through it downloadAll, is called
	 * once per PERIOD.
	 */
	public void start() {
		if (Global.isDebug()) {
			Log.i(LOG_TAG, "start download:" + PERIOD);
		}
		TimeLooper.instance().registerTask(PLUGIN_DOWNLOADER_LOOP_ACTION, this,
				PERIOD);
	}

	/**
	 * Removing the task by its key stops the periodic passes; it does not cancel a pass already
	 * running.
	 */
	public void destroy() {
		TimeLooper.instance().removeTask(PLUGIN_DOWNLOADER_LOOP_ACTION);
	}

	private void recordFailure(Throwable e) {
		PluginMonitorBO.record("PluginDownload", "download", e);
	}

	/**
	 * 是否满足自动下载条件
	 */
	private boolean isAutoDownload(PluginVO plugin) {
		// True for status 0 with install strategy 1, or status 1 with update strategy 1, on any
		// network. Example: status 1 with update strategy 1 gives true even on mobile data.
		if (((plugin.getStatus() == 0) && (plugin
				.getInstallStrategy() == 1))
				|| (plugin.getStatus() == 1 && plugin
						.getUpdateStrategy() == 1)) {
			return true;
		} else {
			// Otherwise install strategy 3 allows status 0 or 1 only on wifi. Example: status 1
			// with install strategy 3 gives true on wifi but false on mobile.
			NetWork.ConnectType type = NetWork.getConnectType();
			if (type.equals(NetWork.ConnectType.CONNECT_TYPE_WIFI)
					&& (plugin.getStatus() == 1
					|| plugin.getStatus() == 0)
					&& plugin.getInstallStrategy() == 3) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Runs only on wifi or mobile data. Wing resource plugins install first as one batch, and
	 * other plugins are tried only if that batch succeeds.
	 */
	public void downloadAll() {
		// lock keeps the full download from overlapping the single-plugin and context downloads.
		synchronized (lock) {
			AppMonitor.Stat.begin("Plugin_Download", "plugin_all_update",
					"totalTime");
			NetWork.ConnectType type = NetWork.getConnectType();
			if (type.equals(NetWork.ConnectType.CONNECT_TYPE_WIFI)
					|| type.equals(NetWork.ConnectType.CONNECT_TYPE_MOBILE)) {
				List<PluginVO> plugins = PluginDBMgr.getPlugins();
				// WING容器资源插件单独处理
				List<PluginVO> wings = WingPluginUtil
						.listWingResourcePlugins(plugins);
				wings = WingPluginUtil.getUpgradePlugins(wings);
				BatchInstallPlugin wingDownload = new BatchInstallPlugin(wings,
						"wing");
				// 下载失败后不再下载其他插件
				if (wingDownload.install()) {
					// Plugins not in the Wing batch are installed one at a time. Each install
					// result is ignored, so one failure does not stop the loop.
					List<PluginVO> otherPlugins = WingPluginUtil
							.listNonResourcePlugins(plugins, wings);
					for (PluginVO plugin : otherPlugins) {
						if (this.isAutoDownload(plugin)) {
							// No listener is set on this installer, so periodic per-plugin
							// installs send no progress callbacks through this downloader.
							BatchInstallPlugin download = new BatchInstallPlugin(
									plugin, "wing");
							download.install();
						}
					}
				}
			}
		}
		// Listeners are notified even with no network, and the timing stat ends inside the posted
		// runnable.
		Handler_.getInstance().post(new Runnable() {
			@Override
			public void run() {
				synchronized (updateListeners) {
					for (PluginUpdateListener listener : updateListeners) {
						listener.updatePlugins(null);
					}
				}
				AppMonitor.Stat.end("Plugin_Download", "plugin_all_update",
						"totalTime");
			}
		});
	}

	@Override
	public void run() {
		downloadAll();
	}

	/**
	 * 异步安装插件到指定的容器Context
	 * 
	 * @param context
	 */
	public void asyncDownloadResource(final Object context) {
		// Returns at once; the whole install runs on a pool thread and waits for the lock if
		// another pass is running.
		AliThreadPool.runInBackground(new Runnable() {
			public void run() {
				synchronized (lock) {
					AppMonitor.Stat.begin("Plugin_Download", "context_update",
							"totalTime");
					List<PluginVO> plugins = PluginDBMgr.getPlugins();
					// WING容器资源插件单独处理
					List<PluginVO> wings = WingPluginUtil
							.listWingResourcePlugins(plugins);
					wings = WingPluginUtil.getUpgradePlugins(wings);
					BatchInstallPlugin wingDownload = new BatchInstallPlugin(
							wings, "wing");
					// Context and listener are set so each callback reaches the forwarding methods
					// below with this context attached.
					wingDownload.setContext(context);
					wingDownload.setListener(PluginDownloader.this);
					wingDownload.install();
					// Called after the batch whatever install returned.
					PluginMonitorBO.enableMobileSubmit();
					AppMonitor.Stat.end("Plugin_Download", "context_update",
							"totalTime");
				}
			}
		});
	}

	/**
	 * 单个插件下载并安装
	 */
	public void asyncDownload(final PluginVO plugin) {
		// The installer is built on the caller's thread, but install runs later on a pool thread
		// under the lock.
		final BatchInstallPlugin installer = new BatchInstallPlugin(plugin,
				"wing");
		installer.setListener(PluginDownloader.this);
		AliThreadPool.runInBackground(new Runnable() {
			public void run() {
				synchronized (lock) {
					AppMonitor.Stat.begin("Plugin_Download", "plugin_update",
							"totalTime");
					// 判断是否任务需要更新
					PluginVO temp = PluginDBMgr.getPluginByKey(plugin.getKey());
					// The DB row is checked again inside the lock. If its version no longer equals
					// the requested one, or its status is not 0 or 1, install is skipped but the
					// stat still ends.
					if (TextUtils.equals(temp.getVer(), plugin.getVer())
							&& (temp.getStatus() == 0 || 1 == temp
									.getStatus())) {
						installer.install();
						PluginMonitorBO.enableMobileSubmit();
					}
					AppMonitor.Stat.end("Plugin_Download", "plugin_update",
							"totalTime");
				}
			}
		});
	}

	/**
	 * Completion and cancel events from installers are not forwarded to listeners.
	 */
	@Override
	public void updatePlugins(Object context) {

	}

	@Override
	public void downloadBegin(final Object context, final PluginVO plugin) {
		Handler_.getInstance().post(new Runnable() {
			@Override
			public void run() {
				// Callbacks are forwarded on the handler thread while holding the list lock,
				// matching add and remove.
				synchronized (updateListeners) {
					for (PluginUpdateListener listener : updateListeners) {
						listener.downloadBegin(context, plugin);
					}
				}
			}
		});
	}

	@Override
	public void downloading(final Object context, final PluginVO plugin,
			final int progress) {
		Handler_.getInstance().post(new Runnable() {
			@Override
			public void run() {
				synchronized (updateListeners) {
					for (PluginUpdateListener listener : updateListeners) {
						listener.downloading(context, plugin, progress);
					}
				}
			}
		});
	}

	@Override
	public void downloaded(final Object context, final PluginVO plugin,
			final byte[] data) {
		// The byte array is handed to each listener as received, with no copy.
		Handler_.getInstance().post(new Runnable() {
			@Override
			public void run() {
				synchronized (updateListeners) {
					for (PluginUpdateListener listener : updateListeners) {
						listener.downloaded(context, plugin, data);
					}
				}
			}
		});
	}

	@Override
	public void error(final Object context, final PluginVO plugin,
			final Throwable e) {

		Handler_.getInstance().post(new Runnable() {
			@Override
			public void run() {
				synchronized (updateListeners) {
					for (PluginUpdateListener listener : updateListeners) {
						listener.error(context, plugin, e);
					}
				}
			}
		});

	}

	@Override
	public void downloadCancel(Object context, PluginVO plugin) {
	}

	/**
	 * Locks the list so a change cannot run during the handler-thread loops that call the
	 * listeners.
	 */
	public void addUpdateListener(PluginUpdateListener updateListener) {
		// Removing first keeps a listener from being registered twice.
		synchronized (updateListeners) {
			updateListeners.remove(updateListener);
			updateListeners.add(updateListener);
		}
	}

	public void removeUpdateListener(PluginUpdateListener updateListener) {
		synchronized (updateListeners) {
			updateListeners.remove(updateListener);
		}
	}
}
