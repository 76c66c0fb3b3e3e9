/*
 * Decides which plugin records must be updated before a page runs, finds the plugin record for a
 * URL, and picks the resource plugins out of plugin lists. A URL is matched through PluginDBMgr,
 * first by the first label of its host and then by its full text as a home URL. Resource plugins
 * are the level-1 records, with the fixed keys array as the fallback when there are none. Update
 * checks combine type "wing" with status and updateStrategy: status 0 always needs an update, and
 * status 1 needs one when the strategy is 1 or 2. The only shared state is the static keys array,
 * which is never modified.
 */
package com.alibaba.wireless.plugin.web.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.wing.core.WingContainer;
import com.alibaba.android.wing.util.apibridge.WingURLUtilAPI;
import com.alibaba.wireless.plugin.AliPlugin;
import com.alibaba.wireless.plugin.PluginDBMgr;
import com.alibaba.wireless.plugin.PluginVO;
import com.alibaba.wireless.user.LoginStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * 集中存放纯粹插件下载的工具方法
 *
 */
public class WingPluginUtil {
	// 资源插件key
	private static final String[] keys = new String[]{"butterfly", "lofty", "doit", "just", "wingui", "favorite", "make", "loftyui"};

	/**
	 * 是否是升级插件
	 *
	 * @param plugin
	 * @return
	 */
	public static boolean isUpgrade(PluginVO plugin) {
		// True only for type "wing" with status 0 or 1; a null plugin gives false.
		boolean isUpgrade = false;
		if (plugin != null) {
			int status = plugin.getStatus();
			if ("wing".equals(plugin.getType())
					&& (status == 0 || status == 1)
					) {
				isUpgrade = true;
			}
		}
		return isUpgrade;
	}

	/**
	 * 是否进入下载彻夜
	 *
	 * @param plugin
	 * @param url
	 * @return
	 */
	public static boolean isEnterDownloadPage(PluginVO plugin, String url) {
		boolean isEnterDownPage = false;
		// Any upgradable plugin goes to the download page unless its URL already exists and both
		// its install and update strategies are 1; for example, strategies 1 and 2 still give
		// true.
		if (isUpgrade(plugin)) {
			isEnterDownPage = true;
			WingURLUtilAPI wingURLUtilAPI = (WingURLUtilAPI) WingContainer.getBean("wingURLUtilAPI");
			if (wingURLUtilAPI.exists(url)) {
				if (plugin.getInstallStrategy() == 1) {
					if (plugin.getUpdateStrategy() == 1) {
						isEnterDownPage = false;
					}
				}
			}
		}
		return isEnterDownPage;
	}

	/**
	 * 获取所有可更新插件
	 *
	 * @param list
	 * @return
	 */
	public static List<PluginVO> getUpgradePlugins(List<PluginVO> list) {
		List<PluginVO> retlist = new ArrayList<PluginVO>();
		// The list must not be null, or the loop throws NullPointerException; the input list is
		// not changed.
		for (PluginVO vo : list) {
			if (isUpgrade(vo)) {
				retlist.add(vo);
			}
		}
		return retlist;
	}

	public static boolean removeByKey(List<PluginVO> list, String key) {
		if (list == null) {
			return false;
		}
		// Only the first match is removed, and the method returns at once, so the index shift
		// caused by remove never affects the loop. TextUtils.equals treats two nulls as equal, so
		// a null key removes the first plugin whose key is null.
		for (int index = 0; index < list.size(); index++) {
			PluginVO p = list.get(index);
			if (TextUtils.equals(p.getKey(), key)) {
				list.remove(index);
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取目标地址对应插件及资源插件中必须在运行前更新的插件
	 *
	 * @param targetUrl
	 * @return
	 */
	public static List<PluginVO> getUpgradePlugins(String targetUrl) {
		List<PluginVO> plugins = new ArrayList<PluginVO>();
		// When downloading is not allowed, the result is always empty. Otherwise the target plugin
		// comes first, followed by the resource plugins in the order listResourcePlugins returns
		// them.
		if (AliPlugin.isAllowDownload) {
			PluginVO target = getPlugin(targetUrl);
			if (target != null && "wing".equals(target.getType())) {
				if (mustUpgradeOnRun(target)) {
					plugins.add(target);
				}
			}

			List<PluginVO> resources = listResourcePlugins();
			for (PluginVO vo : resources) {
				if ("wing".equals(vo.getType())) {
					if (mustUpgradeOnRun(vo)) {
						plugins.add(vo);
					}
				}
			}
		}
		return plugins;
	}


	/**
	 * 按host的首段或首页地址匹配插件
	 *
	 * @param uri
	 * @return
	 */
	public static PluginVO getPlugin(Uri uri) {
		if (uri == null) {
			return null;
		} else {
			// 首先使用host匹配
			String host = uri.getHost();
			if (host != null) {
				// Keeps only the text before the first dot, so host "abc.def.ghi" gives key "abc";
				// a host with no dot is used whole.
				int index = host.indexOf(".");
				if (index != -1) {
					host = host.substring(0, index);
				}
			}
			PluginVO p = PluginDBMgr.getPluginByKey(host);
			if (p == null) {
				// Falls back to the full URL string when no plugin has the host-derived key.
				p = PluginDBMgr.getPluginByHomeUrl(uri.toString());
			}
			return p;
		}
	}

	public static PluginVO getPlugin(String strUrl) {
		// A null or empty string returns null without parsing.
		if (TextUtils.isEmpty(strUrl)) {
			return null;
		}
		return getPlugin(Uri.parse(strUrl));
	}


	/**
	 * 运行前更新
	 *
	 * @param p
	 * @return
	 */
	public static boolean mustUpgradeOnRun(PluginVO p) {
		if (p != null && "wing".equals(p.getType())) {
			// Status 0 needs an update whatever the strategy. Status 1 needs one only with
			// strategy 1 or 2, so status 1 with strategy 3 gives false.
			if (p.getStatus() == 0) {
				return true;
			}
			if (p.getStatus() == 1
					&& (p.getUpdateStrategy() == 1
					|| p.getUpdateStrategy() == 2)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 未登录时判断插件是否需要登录
	 *
	 * @param p
	 * @return
	 */
	public static boolean isNeedLogin(PluginVO p) {
		// The plugin's own flag is consulted only when the stored sid is empty (no login). A
		// logged-in user always gets false.
		if (TextUtils.isEmpty(LoginStorage.getInstance().getSid()) && p != null) {
			return p.isNeedLogin();
		}
		return false;
	}

	public static List<PluginVO> listResourcePlugins() {
		// Both queries always run. The level-1 result wins, and the key-based result is used only
		// when the level-1 result is null or empty.
		List<PluginVO> retlist = PluginDBMgr.getPluginsByKeys(keys);
		List<PluginVO> resources = PluginDBMgr.getPluginsByLevel(1);
		if (resources == null || resources.isEmpty()) {
			resources = retlist;
		}
		return resources;
	}

	private static boolean isWingPlugin(PluginVO p) {
		return TextUtils.equals("wing", p.getType());
	}

	/**
	 * 最重要的资源插件必须存在
	 * warning 识别标准是
	 * 1.wing的资源插件
	 * 2.已经下载
	 * 3.level = 1
	 *
	 * @param list
	 * @return
	 */
	public static List<PluginVO> listWingResourcePlugins(List<PluginVO> list) {
		List<PluginVO> retList = new ArrayList<PluginVO>();
		for (PluginVO p : list) {
			// The first pass takes every qualifying level-1 plugin. The fallback walks keys in
			// array order and takes at most one plugin per key, so its result follows the order of
			// keys.
			if (isWingPlugin(p) && isDownload(p) && 1 == p.getLevel()) {
				retList.add(p);
			}
		}

		if (retList.isEmpty()) {
			for (String s : keys) {
				for (PluginVO p : list) {
					if (isWingPlugin(p)) {
						if (isDownload(p) && TextUtils.equals(s, p.getKey())) {
							retList.add(p);
							break;
						}
					}
				}
			}
		}
		return retList;
	}

	private static boolean isDownload(PluginVO p) {
		// True when the record is flagged as downloaded or its type is "wing".
		return p.isDownload() || "wing".equals(p.getType());
	}

	/**
	 * 最重要的资源插件必须存在
	 *
	 * @param list
	 * @return
	 */
	public static List<PluginVO> listResourcePlugins(List<PluginVO> list) {
		List<PluginVO> retlist = new ArrayList<PluginVO>();
		for (PluginVO p : list) {
			// Unlike listWingResourcePlugins, this pass stops at the first level-1 plugin, so it
			// yields at most one element and does not check the type.
			if (isDownload(p) && 1 == p.getLevel()) {
				retlist.add(p);
				break;
			}
		}
		if (retlist.isEmpty()) {
			for (String s : keys) {
				for (PluginVO p : list) {
					if (isDownload(p) && TextUtils.equals(s, p.getKey())) {
						retlist.add(p);
						break;
					}
				}
			}
		}
		return retlist;
	}

	/**
	 * 已下载的wing插件中不属于资源插件的部分
	 *
	 * @param list
	 * @param resourceList
	 * @return
	 */
	public static List<PluginVO> listNonResourcePlugins(List<PluginVO> list, List<PluginVO> resourceList) {
		List<PluginVO> retList = new ArrayList<PluginVO>();
		for (PluginVO p : list) {
			// Membership uses resourceList.contains, so it depends on how PluginVO compares for
			// equality; resourceList must not be null.
			if (isWingPlugin(p) && isDownload(p) && !resourceList.contains(p)) {
				retList.add(p);
			}
		}
		return retList;
	}

	/**
	 * 有资源升级就需要升级资源文件
	 *
	 * @return
	 */
	public static boolean mustUpgradeResourceOn() {
		// Returns true as soon as any resource plugin needs an update before running; an empty
		// resource list gives false.
		List<PluginVO> resources = listResourcePlugins();
		for (PluginVO vo : resources) {
			if (mustUpgradeOnRun(vo)) {
				return true;
			}
		}
		return false;
	}

}
