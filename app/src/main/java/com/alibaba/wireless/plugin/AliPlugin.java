/*
 * Manages plugins through static helpers. init starts the plugin database, the downloader and the
 * monitor, and register subscribes to the plugin list config. Each config push is parsed and
 * filtered by client version, saved through PluginDBMgr, and then starts a background download of
 * all plugins and an updatePlugins(null) call to every registered listener. Listeners live in one
 * shared static list that is mirrored into the downloader. mergeOldPlugin carries client-only
 * fields from stored plugins into the ones from the server.
 */
package com.alibaba.wireless.plugin;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.wing.core.WingContainer;
import com.alibaba.android.wing.product.model.Product;
import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.config.ConfigChangeListener;
import com.alibaba.wireless.config.ConfigService;
import com.alibaba.wireless.config.model.ConfigData;
import com.alibaba.wireless.config.support.ConfigDataBriefStore;
import com.alibaba.wireless.config.support.ConfigServiceSupport;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;
import com.alibaba.wireless.plugin.view.mtop.PluginMonitorBO;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件管理类
 * 
 */
public class AliPlugin {
	private static final String TAG = "AliPlugin";
	public static final String DIAMOND_DATA_ID = "AndroidPluginList";
	public static final String DIAMOND_EXTRA_DATA_ID = "PluginExtraData";

	private static final String PLUGIN_MSG_CHANNEL = "plugin_channel";
	private static final String PRE_CLIENT_VERSION = "pre_client_version";

	/**
	 * Used by the register callback, add/remove and release; each listener is also registered with
	 * the downloader, so the two lists must change together.
	 */
	private static List<PluginUpdateListener> updateListeners = new ArrayList<PluginUpdateListener>();

	// 标识插件下载的开关
	public static boolean isAllowDownload = CommonPreferences.getInstance(
			AppUtil.getApplication()).getBoolean("PluginWingisAllowDownload",
			true);
	
	private static List<String> pluginUrls = new ArrayList<String>();

	public static void init() {
		PluginDBMgr.init();
		PluginDownloader.getDownloader(AppUtil.getApplication()).start();
		PluginMonitorBO.init();
	}

	private static void checkClientVer() {
		String curVer = AppUtil.getVersionName();
		String preClientVer = InitDataPre.getInstance().getString(
				PRE_CLIENT_VERSION);
		// A null stored version counts as a change, so the new version is written and the
		// last-modified mark of the plugin list is cleared once per version change.
		if (!curVer.equals(preClientVer)) {
			InitDataPre.getInstance().setString(PRE_CLIENT_VERSION, curVer);
			ConfigDataBriefStore.instance().clearLastModified(DIAMOND_DATA_ID);
		}
	}

	public static void register() {
		// The version check runs before the listener is registered, so any clearing of the
		// last-modified mark happens before a config push can arrive.
		checkClientVer();

		// 插件管理分群获取
		ConfigService configService = ConfigServiceSupport.instance();
		configService.registConfigChangeListener(DIAMOND_DATA_ID,
				new ConfigChangeListener() {
					@Override
					public void onConfigChange(ConfigData configData) {
						String data = configData.getData();
						if (Global.isDebug()) {
							Log.i(TAG, data);
						}
						List<PluginVO> plugins = JSON.parseArray(data,
								PluginVO.class);
						// A null or empty list leaves the DB, downloads and listeners untouched.
						if (plugins != null && !plugins.isEmpty()) {
							int size = plugins.size();
							String clientVer = AppUtil.getVersionName();
							// Walks backwards so that remove(i) does not shift items not yet
							// checked; removing index 2 of 4 leaves indexes 0 and 1 in place.
							for (int i = size - 1; i >= 0; i--) {
								// 过滤客户端版本
								if (!PluginDBMgr.matchClientVer(
										plugins.get(i), clientVer)) {
									plugins.remove(i);
								}
							}

							// 更新DB
							PluginDBMgr.updatePlugins(plugins);
							// 触发下载
							AliThreadPool
									.runInBackground(new Runnable() {
										public void run() {
											// 批量下载
											PluginDownloader.getDownloader(
													AppUtil.getApplication())
													.downloadAll();
										}
									});
							// Listener calls are queued through Handler_ with a null context after
							// the DB update; the background download may still be running.
							Handler_.getInstance().post(new Runnable() {
								@Override
								public void run() {
									for (PluginUpdateListener listener : updateListeners) {
										listener.updatePlugins(null);
									}
								}
							});
						}
					}
				});
	}

	public static void requestPluginExtraData() {

		// On success the unread counts and subtitles are updated; errors are dropped and not
		// retried.
		MtopApi api = MtopApiManager.instance().getMtopRequest(
				"mtop.alibaba.plugin.getExtraData");
		final MtopModelSupport mtopModel = new MtopModelSupport(api);
		mtopModel.load(new IDataLoadCallback() {
			@Override
			public void onLoadEvent(DataLoadEvent loadEvent) {
				if (loadEvent == DataLoadEvent.SUCCESS) {
					Object data = mtopModel.getData();
					if (data != null) {
						// The payload's toString must be a JSON array of plugins.
						List<PluginVO> plugins = JSON.parseArray(
								data.toString(), PluginVO.class);
						PluginDBMgr.updateUnreadAndSubTitle(plugins);
					}
				}
			}

			@Override
			public void onError(String errCode, String errDescription,
					Object data) {
			}
		});
	}

	/**
	 * 原数据有些属性不能从服务器获取，需要从客户端获取
	 */
	public static void updatePluginsByOldPlugin(List<PluginVO> plugins) {
		// Changes the given list in place; each server plugin is merged with its stored match, and
		// the merge's return value is ignored.
		List<PluginVO> olds = PluginDBMgr.getPlugins();
		for (PluginVO p : plugins) {
			PluginVO old = PluginDBMgr.getPlugin(olds, p);
			mergeOldPlugin(old, p);
		}
		// Stored plugins with release strategy 3 that the server list lacks are appended
		// unchanged.
		for (PluginVO old : olds) {
			// 发布策略为3的旧插件，服务器没有下发，也保留
			if (old.getReleaseStrategy() == 3) {
				PluginVO plugin = PluginDBMgr.getPlugin(plugins, old);
				if (plugin == null) {
					plugins.add(old);
				}
			}
		}
	}

	/**
	 * 合并版本
	 */
	public static boolean mergeOldPlugin(PluginVO old, PluginVO plugin) {
		// Returns false only when compareVer is negative, leaving plugin untouched; otherwise it
		// copies client-side fields from old and sets a status.
		if (old != null) {
			// 不更新较低版本的数据
			int r = PluginDBMgr.compareVer(old.getVer(), plugin.getVer());
			if (r < 0) {
				return false;
			}
			plugin.setLatestUseDate(old.getLatestUseDate());
			if (TextUtils.equals(plugin.getIcon(), old.getIcon())) {
				plugin.setIconData(old.getIconData());
			}
			// A server status of 3 is kept, and any other is replaced by the stored one; later
			// steps may overwrite it again.
			if (plugin.getStatus() != 3) {
				plugin.setStatus(old.getStatus());
			}
			// 安装包升级了，则重新赋值状态
			if (r > 0) {
				// Worked case: r > 0, old status 2, type neither wap nor wing gives previousStatus
				// 2, previousVer set to old's version, size 0, status 1.
				plugin.setPreviousStatus(old.getStatus());
				// For old status 0 or 1 the earlier previousVer is carried forward instead of
				// old's own version.
				if (old.getStatus() == 0
						|| old.getStatus() == 1) {
					plugin.setPreviousVer(old.getPreviousVer());
				} else {
					plugin.setPreviousVer(old.getVer());
				}
				plugin.setSize(0);
				if ("wap".equals(plugin.getType())) {
					plugin.setStatus(3);
				} else {
					if (old.getStatus() == 0) {
						plugin.setStatus(0);
					} else {
						plugin.setStatus(1);
					}
				}
			} else {
				// Same version, so the stored previous state and size are kept.
				plugin.setPreviousStatus(old.getPreviousStatus());
				plugin.setPreviousVer(old.getPreviousVer());
				plugin.setSize(old.getSize());
			}
			// wing插件在容器中找不到对应产品时，重新赋值状态
			if ("wing".equals(plugin.getType())) {
				// Looks the product up by key, then by home URL with exceptions swallowed; if
				// neither finds it, status becomes 0 whatever was set above.
				Product product = WingContainer.getProductManager()
						.getProductByName(plugin.getKey());
				if (product == null) {
					// 有可能wing中插件名称发生变更，但是URL保持不变
					try {
						product = WingContainer.getProductManager()
								.getProductByUrlString(plugin.getHomeUrl());
					} catch (Exception e) {
					}
				}
				if (product == null) {
					plugin.setStatus(0);
				}
			}
		} else {
			// New plugin with no stored match: wap gets status 3, every other type 0.
			if ("wap".equals(plugin.getType())) {
				plugin.setStatus(3);
			} else {
				plugin.setStatus(0);
			}
		}
		return true;
	}

	/**
	 * 添加一个更新监听
	 */
	public static void addUpdateListener(PluginUpdateListener updateListener) {
		// Remove then add keeps one entry per listener and moves it to the end of the notify
		// order.
		updateListeners.remove(updateListener);
		updateListeners.add(updateListener);
		PluginDownloader.getDownloader(AppUtil.getApplication())
				.addUpdateListener(updateListener);
	}

	public static void removeUpdateListener(PluginUpdateListener updateListener) {
		updateListeners.remove(updateListener);
		PluginDownloader.getDownloader(AppUtil.getApplication())
				.removeUpdateListener(updateListener);
	}

	public static void updateGrayPlugin(PluginVO plugin) {
		PluginDBMgr.updateGrayPlugin(plugin);
	}

	/**
	 * 注销插件订阅
	 */
	public static synchronized void release() {
		// Detaches every listener from the downloader before the shared list is cleared.
		for (PluginUpdateListener listner : updateListeners) {
			PluginDownloader.getDownloader(AppUtil.getApplication())
					.removeUpdateListener(listner);
		}
		updateListeners.clear();
	}
	
	public static List<String> getPluginUrls(){
		if(pluginUrls == null || pluginUrls.isEmpty()){
			
		}
		// Adds the host of each plugin with a non-empty home URL to the shared static list and
		// returns that list itself.
		List<PluginVO> allPlugins = PluginDBMgr.getPlugins();
		for(PluginVO plugin : allPlugins){
			String uri = plugin.getHomeUrl();
			if(!TextUtils.isEmpty(uri)){
				Uri u = Uri.parse(uri);
				pluginUrls.add(u.getHost());
			}
		}
		return pluginUrls;
	}
}
