/*
 * Keeps a process-wide registry of JS bridge plugins and builds plugin instances from it on
 * demand. Each plugin name maps to a class name plus an optional ClassLoader. Alias entries let a
 * "name::method" pair point at another registered plugin's name and method. createPlugin looks up
 * the entry, loads the class by reflection, checks it is a WVApiPlugin, instantiates it and calls
 * initialize with the context and web view. Both maps are static, so registrations are shared by
 * every caller in the process.
 */
package com.alibaba.mobileim.extra.xblink.jsbridge;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.mobileim.extra.xblink.jsbridge.api.WVBase;
import com.alibaba.mobileim.extra.xblink.jsbridge.api.WXPageAction;
import com.alibaba.mobileim.extra.xblink.util.TaoLog;
import com.alibaba.mobileim.extra.xblink.webview.XBHybridWebView;

import java.util.HashMap;
import java.util.Map;

public class WVPluginManager {

	private static final String TAG = "WVPluginManager";

	/**
	 * 别名键值中名称与方法的分隔符
	 */
	private static final String SEPARATOR = "::";
	
	//value: name, method
	public static final String KEY_NAME = "name";
	public static final String KEY_METHOD = "method";

	/**
	 * Registering an existing name again replaces its earlier entry.
	 */
	private static final Map<String, WVPluginInfo> plugins = new HashMap<String, WVPluginInfo>(); // < plugin name, plugin info >
	/**
	 * Key is "aliasName::aliasMethod" and value is "originalName::originalMethod", for example
	 * "A1::B1" mapped to "A2::B2".
	 */
	private static final Map<String, String> aliasPlugins = new HashMap<String, String>();
	
	public class PluginName {
		
		/**
		 * Base JSBridge
		 */
		public static final String API_BASE = "Base";
		
		public static final String WX_API_BASE = "WXBase";
		public static final String WX_API_APP = "WXPageAction";
		public static final String WX_API_COMMUNICATION = "WXCommunication";

		/**
		 * UI JSBridge
		 */
		public static final String API_UI = "WVUI";
		public static final String API_UIDIALOG = "WVUIDialog";
		public static final String API_UIACTIONSHEET = "WVUIActionSheet";
		public static final String API_UITOAST = "WVUIToast";

		/**
		 * 通知 JSBridge
		 */
		public static final String API_REPORTER = "WVReporter";
		
		/**
		 * 网络JSBridge
		 */
		public static final String API_NETWORK = "WVNetwork";
		public static final String API_COOKIE = "WVCookie";
		
		/**
		 * 联系人 JSBridge
		 */
		public static final String API_CONTACTS = "WVContacts";

		/**
		 * 定位JSBridge
		 */
		public static final String API_LOCATION = "WVLocation";

		/**
		 * 重力传感器JSBridge
		 */
		public static final String API_MOTION = "WVMotion";
		
		/**
		 * 相机JSBridge
		 */
		public static final String API_CAMERA = "WVCamera";

	}

	/**
	 * Register a plugin.
	 * 
	 * @param name 插件名
	 * @param plugin 插件Class
	 */
	public static void registerPlugin(String name, Class<? extends WVApiPlugin> plugin) {
		registerPlugin(name, plugin, false);
	}

	/**
	 *
	 * @param name 插件名
	 * @param plugin 插件Class
	 * @param useSelfClassLoader true: 使用插件的ClassLoader, false: 使用系统的ClassLoader
	 */
	public static void registerPlugin(String name, Class<? extends WVApiPlugin> plugin, boolean useSelfClassLoader) {
		// An empty name or a null class is ignored without any log.
		if (!TextUtils.isEmpty(name) && plugin != null) {
			ClassLoader classLoader = null;
			// When the plugin's own loader is not chosen, the entry keeps a null loader and
			// createPlugin falls back to Class.forName.
			if (useSelfClassLoader) {
				classLoader = plugin.getClassLoader();
			}
			// Only the class name is stored, not the Class object, so each createPlugin call loads
			// the class again through the recorded loader.
			WVPluginInfo wvPluginInfo = new WVPluginInfo(plugin.getName(), classLoader);
			plugins.put(name, wvPluginInfo);
		}
	}

	/**
	 * Register a plugin.
	 * 
	 * @param name 插件名
	 * @param plugin 插件类名, 使用系统的ClassLoader加载
	 */
	public static void registerPlugin(String name, String plugin) {
		registerPlugin(name, plugin, null);
	}
	
	/**
	 * @param name 插件名
	 * @param plugin 插件类名
	 * @param classLoader 插件类加载器
	 */
	public static void registerPlugin(String name, String plugin, ClassLoader classLoader) {
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(plugin)) {
			WVPluginInfo wvPluginInfo = new WVPluginInfo(plugin, classLoader);
			plugins.put(name, wvPluginInfo);
		}
	}

	/**
	 * 为插件action注册别名
	 * 
	 * 例如 alias 的名称是 A1, 方法 B1，指向原始的插件名称是A2, 方法B2，则可以使用 alias 调用原始插件的方法。类似于Unix的alias别名功能
	 * 
	 * @param aliasName alias 别名
	 * @param aliasMethod 方法别名
	 * @param originalName 原始插件名称
	 * @param originalMethod 原始插件方法名
	 */
	public static void registerAlias(String aliasName, String aliasMethod, String originalName, String originalMethod) {
		// The original plugin must already be registered, so an alias registered before its target
		// is dropped with a warning. An empty originalMethod fails the inner check silently.
		if (plugins.containsKey(originalName) && !TextUtils.isEmpty(aliasName) && !TextUtils.isEmpty(aliasMethod)) {
			if (!TextUtils.isEmpty(originalName) && !TextUtils.isEmpty(originalMethod)) {
				String aliasKey = aliasName + SEPARATOR + aliasMethod;
				String value = originalName + SEPARATOR + originalMethod;
				aliasPlugins.put(aliasKey, value);
			}
		} else {
			TaoLog.w(TAG, "registerAlias quit, this is no original plugin or alias is invalid.");
		}
	}

	/**
	 * 获取alias 指向的原始插件信息
	 *
	 * @param aliasName
	 * @param aliasMethod
	 * @return map, name代表原始插件名称，method代表原始插件方法名
	 */
	public static Map<String, String> getOriginalPlugin(String aliasName, String aliasMethod) {
		Map<String, String> originalPlugin = null;
		if (!TextUtils.isEmpty(aliasName) && !TextUtils.isEmpty(aliasMethod)) {
			String aliasKey = aliasName + SEPARATOR + aliasMethod;
			String value = aliasPlugins.get(aliasKey);
			if (!TextUtils.isEmpty(value)) {
				// The value is split at the first separator, and pos > 0 demands a non-empty name.
				// For "A2::B2", pos is 2, giving name "A2" and method "B2" from index 4. An
				// unknown alias returns null.
				int pos = value.indexOf(SEPARATOR);
				if (pos > 0) {
					String originalName = value.substring(0, pos);
					String originalMethod = value.substring(pos + SEPARATOR.length());
					originalPlugin = new HashMap<String, String>();
					originalPlugin.put(KEY_NAME, originalName);
					originalPlugin.put(KEY_METHOD, originalMethod);
				}
			}
		} else {
			TaoLog.w(TAG, "getOriginalPlugin failed, alias is empty.");
		}
		return originalPlugin;
	}

	/**
	 * Alias entries that point at this name stay in the alias map.
	 */
	public static void unregisterPlugin(String name) {
		plugins.remove(name);
	}

	/**
	 * Returns a new initialized instance on each call, or null when the name is unregistered, the
	 * class fails to load, or the class is not a WVApiPlugin.
	 */
	public static WVApiPlugin createPlugin(String name, Context context, XBHybridWebView webView) {
		WVPluginInfo pluginInfo = plugins.get(name);
		if (pluginInfo != null) {
			String plugin = pluginInfo.getClassName();
			if (!TextUtils.isEmpty(plugin)) { //不为空，才通过类名创建plugin实例
				try {
					ClassLoader classLoader = pluginInfo.getClassLoader();
					Class<?> pluginClass = null;
					if (classLoader == null) {
						pluginClass = Class.forName(plugin);
					} else {
						pluginClass = classLoader.loadClass(plugin);
					}
					// The isAssignableFrom check guards the cast below. A class of another type
					// skips to the failure warning and returns null.
					if (pluginClass != null && WVApiPlugin.class.isAssignableFrom(pluginClass)) {
						// newInstance needs an accessible no-argument constructor. Failures here,
						// in class loading or in initialize are caught below and turn into a null
						// result.
						WVApiPlugin apiPlugin = (WVApiPlugin) pluginClass.newInstance();
						apiPlugin.initialize(context, webView);
						return apiPlugin;
					}
				} catch (Exception exception) {
					TaoLog.e(TAG, "create plugin error: " + name + ". " + exception.getMessage());
				}
				// Failure warnings are written only while TaoLog reports logging as enabled.
				if (TaoLog.getLogStatus()) {
					TaoLog.w(TAG, "create plugin failed: " + name);
				}
				return null;
			}
		} 
		if (TaoLog.getLogStatus()) {
			TaoLog.w(TAG, "create plugin failed, plugin not register or empty, " + name);
		}
		
		return null;
	}

	/**
	 * 类信息记录类，用来记录注册插件的插件类名及加载插件的ClassLoader。
	 */
	static class WVPluginInfo {
		
		private String className;
		private ClassLoader classLoader;

		/**
		 * Leaves classLoader null, which createPlugin treats as "use Class.forName".
		 */
		WVPluginInfo(String className) {
			this.className = className;
		}
		
		WVPluginInfo(String className, ClassLoader classLoader) {
			this.className = className;
			this.classLoader = classLoader;
		}
		
		public String getClassName() {
			return className;
		}
		
		public void setClassName(String className) {
			this.className = className;
		}
		
		public ClassLoader getClassLoader() {
			return classLoader;
		}
		
		public void setClassLoader(ClassLoader classLoader) {
			this.classLoader = classLoader;
		}
		
	}
	
	/**
	 * Registers the Base and WXPageAction plugins with a null loader. Calling it again overwrites
	 * those two entries and leaves others untouched.
	 */
	public static void initPlugins() {

		registerPlugin(PluginName.API_BASE, WVBase.class);
		registerPlugin(PluginName.WX_API_APP, WXPageAction.class);
	}
}
