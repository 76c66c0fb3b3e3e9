/*
 * Routes events from JS to plugins by action name. register asks a plugin for its actions through
 * onPrepare and appends it to each action's list; unRegister takes it out of every list and drops
 * lists left empty. dispatch walks an action's list from the most recently registered plugin
 * backward. It first gives every plugin the chance to intercept and only then offers handleEvent,
 * stopping at the first true. onDestroy calls onRelease on each plugin and empties both tables.
 */
package com.alipay.android.msp.ui.webview.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.msp.ui.webview.jsbridge.H5Event;
import com.alipay.android.msp.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 非线程安全!
 *
 * 用于处理JS到java的调用
 *
 */
public class H5PluginManager {
	/**
	 * Registered plugins, used to reject a second registration of the same plugin.
	 */
	private Set<H5Plugin> mPluginSet = null;
	private Map<String, List<H5Plugin>> mActionMap = null; 

	public H5PluginManager() {
		mPluginSet = new HashSet<H5Plugin>();
		mActionMap = new ConcurrentHashMap<String, List<H5Plugin>>();
	}

	public boolean register(H5Plugin plugin) {
		boolean result = false;
		if (plugin == null || mPluginSet.contains(plugin)) {
			return result;
		}

		H5PluginFilter filter = new H5PluginFilter();
		try {
			// A plugin whose onPrepare throws is logged and not registered.
			plugin.onPrepare(filter);
		} catch (Throwable t) {
			LogUtil.printExceptionStackTrace(t);
			return result;
		}

		Iterator<String> iter = filter.iterator();
		// A plugin that declares no actions is not added, and register returns false.
		if (iter.hasNext()) {
			// 添加到插件列表
			mPluginSet.add(plugin);

			List<H5Plugin> pList = null;
			while (iter.hasNext()) {
				String action = iter.next();
				// Empty action names are skipped, though the plugin still counts as registered.
				if (!TextUtils.isEmpty(action)) {
					if (mActionMap.containsKey(action)) {
						pList = mActionMap.get(action);
					} else {
						pList = new ArrayList<H5Plugin>();
						mActionMap.put(action, pList);
					}

					pList.add(plugin);
				}
			}

			result = true;
		}

		return result;
	}

	public boolean unRegister(H5Plugin plugin) {
		boolean result = false;
		if (plugin == null || !mPluginSet.contains(plugin)) {
			return result;
		}

		// 从插件列表中删除
		mPluginSet.remove(plugin);

		Iterator<String> iter = mActionMap.keySet().iterator();
		while (iter.hasNext()) {
			String action = iter.next();
			List<H5Plugin> pList = mActionMap.get(action);

			Iterator<H5Plugin> iter2 = pList.iterator();
			while (iter2.hasNext()) {
				H5Plugin p = iter2.next();
				// Identity comparison: only this exact instance is removed, not equal ones.
				if (plugin == p) {
					iter2.remove();
				}
			}

			if (pList.isEmpty()) {
				// 如果为空,就删除
				mActionMap.remove(action);
			}
		}

		result = true;

		return result;
	}

	public boolean dispatch(Context context, H5Event h5Event) {
		if (h5Event == null) {
			return false;
		}

		String action = h5Event.action;
		if (TextUtils.isEmpty(action)) {
			return false;
		}

		List<H5Plugin> pList = mActionMap.get(action);
		if (pList == null || pList.isEmpty()) {
			return false;
		}

		int size = pList.size();
		// 拦截
		for (int i = size - 1; i >= 0; i--) {
			H5Plugin p = pList.get(i);
			boolean intercept = false;
			try {
				// A throwing intercept counts as not intercepting, so the loop goes on.
				intercept = p.intercept(context, h5Event);
			} catch (Throwable t) {
				LogUtil.printExceptionStackTrace(t);
			}
			if (intercept) {
				// 被拦截
				return true;
			}
		}

		// 未被拦截, 进行处理
		for (int i = size - 1; i >= 0; i--) {
			H5Plugin p = pList.get(i);
			boolean handle = false;
			try {
				handle = p.handleEvent(context, h5Event);
			} catch (Throwable t) {
				LogUtil.printExceptionStackTrace(t);
			}
			if (handle) {
				// 已处理
				return true;
			}
		}

		// No plugin intercepted or handled the event, including when each one threw.
		return false;
	}

	//如果handleEvent()和intercept()里有异步操作，调用此函数可以解除对Plugin相关实例的引用
	public void onDestroy() {
		Iterator<H5Plugin> iterator = mPluginSet.iterator();
		while (iterator.hasNext()) {
			H5Plugin plugin = iterator.next();
			try {
				// Failures in onRelease are ignored so the remaining plugins are still released.
				plugin.onRelease();
			} catch (Throwable t){
			}
		}
		mPluginSet.clear();
		mActionMap.clear();
	}
}
