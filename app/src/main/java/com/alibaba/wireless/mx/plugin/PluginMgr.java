/*
 * Singleton registry of plugins keyed by name, configured from JSON and also serving as the public
 * interceptor entry. Plugins must be registered before setup, which only updates the contexts and
 * switches of names already present. start then starts every plugin and the pre-task manager. A
 * global enable flag is turned off by config or by any Throwable in setup or start, which also
 * empties the registry. While it is off, getPlugin returns null, start does nothing and
 * InterceptorCenter skips its interceptors.
 */
package com.alibaba.wireless.mx.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mx.interceptor.IInterceptor;
import com.alibaba.wireless.mx.interceptor.InterceptorCenter;
import com.alibaba.wireless.mx.pretasks.MTaskMgr;
import com.alibaba.wireless.utils.ResLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PluginMgr implements IInterceptor {

	private static final PluginMgr mInstance = new PluginMgr();
	private Map<String, AMPlugin> mPlugins = new HashMap<String, AMPlugin>();
	private boolean enable = true;
	
	private PluginMgr() {

	}

	public static PluginMgr getInstance() {
		return mInstance;
	}

	public void registPlugin(AMPlugin plugin) {
		if(plugin == null || TextUtils.isEmpty(plugin.getName()))return;
		synchronized (mPlugins) {
			// A second plugin with the same name replaces the map entry, but both stay in
			// InterceptorCenter's list, since regist only appends.
			mPlugins.put(plugin.getName(), plugin);
			InterceptorCenter.getInstance().regist(plugin);
		}
	}

	public void registInterceptor(IInterceptor interceptor) {
		if(interceptor != null){
			InterceptorCenter.getInstance().regist(interceptor);
		}
	}

	public void setup(Context context, JSONObject json) {
		if(json == null)return;
		try{
			if(json != null && json.containsKey("enable")){
				// With "enable": false the method returns before reading plugins, so no plugin
				// context changes. If the key is absent, the current flag is kept.
				this.enable = json.getBoolean("enable");
				if(isEnable() == false){
					return;
				}
			}
			
			synchronized (mPlugins) {
				JSONArray plugins = json.getJSONArray("plugins");
				if (plugins != null && plugins.size() > 0) {
					for (int i = 0; i < plugins.size(); i++) {
						PluginContext pluginContext = new PluginContext();
						pluginContext.context = context;
						
						JSONObject jsonObject = plugins.getJSONObject(i);
						//plugin 名称
						if(jsonObject.containsKey("plugin")){
							pluginContext.plugin = jsonObject.getString("plugin");
						}
						//File缓存
						if(jsonObject.containsKey("fileCacheTime")){
							// Seconds to milliseconds, e.g. 60 becomes 60000; the size below goes
							// from MB to bytes, e.g. 5 becomes 5242880.
							pluginContext.fileCacheTime = jsonObject.getLong("fileCacheTime") * 1000;
						}
						if(jsonObject.containsKey("fileCacheSize")){
							pluginContext.fileCacheSize = jsonObject.getLong("fileCacheSize") * 1024 * 1024;
						}
						if(jsonObject.containsKey("fileCacheName")){
							pluginContext.fileCacheName = jsonObject.getString("fileCacheName");
						}
						//完成 context设置
						//修改plugin context
						try{
							// Entries naming an unregistered plugin are parsed and dropped. A
							// failure on one entry is caught here, so later entries still apply.
							if (!TextUtils.isEmpty(pluginContext.plugin) && mPlugins.containsKey(pluginContext.plugin)) {
								mPlugins.get(pluginContext.plugin).resetContext(pluginContext);
								//设置开关
								if (jsonObject.containsKey("enable")) {
									ResLogger.v("配置开关配置 plugin : " +  pluginContext.plugin + " , enable : " + jsonObject.getString("enable"));
									mPlugins.get(pluginContext.plugin).setEnable(jsonObject.getBoolean("enable"));
								}
							}
						}catch(Throwable e){
							e.printStackTrace();
						}
					}
				}
			
			}
		}catch(Throwable e){
			e.printStackTrace();
			// Any error past the first check disables the whole manager and drops every plugin, so
			// later getPlugin calls return null.
			this.enable = false;
			mPlugins.clear();
		}
	}

	public void start() {
		try{
			if(this.isEnable() == false)return;
			synchronized (mPlugins) {
				Iterator temps =mPlugins.keySet().iterator();
				while(temps.hasNext()){
					mPlugins.get(temps.next()).start();
				}
			}
			
			// Runs only after every plugin's start returned, queuing the idle-time task runner.
			MTaskMgr.getInstance().start();
		}catch(Throwable e){
			e.printStackTrace();
			mPlugins.clear();
			this.enable = false;
		}
	}

	/**
	 * 获取 plugin
	 */
	public AMPlugin getPlugin(String name) {
		if (TextUtils.isEmpty(name) || !isEnable())
			return null;
		synchronized (mPlugins) {
			AMPlugin plugin = mPlugins.get(name);
			// A plugin switched off through setEnable is hidden here, while it still stays in
			// InterceptorCenter's list.
			if (plugin != null && plugin.isEnable())
				return plugin;
			return null;
		}
	}
	
	/**
	 * 缓存清理
	 */
	public void cacheClear(){
		synchronized (mPlugins) {
			Iterator temps =mPlugins.keySet().iterator();
			while(temps.hasNext()){
				mPlugins.get(temps.next()).clear();
			}
		}
	}
	
	/**
	 * 当前缓存大小
	 */
	public long cacheSize(){
		synchronized (mPlugins) {
			long size = 0;
			Iterator temps =mPlugins.keySet().iterator();
			while(temps.hasNext()){
				// Adds each plugin's size(); DefPlugin reports 0 when it has no file cache.
				size += mPlugins.get(temps.next()).size();
			}
			return size;
		}
	}

	public boolean isEnable() {
		return enable;
	}

	/*------------------------ 拦截器 ---------------------------------*/
	public String interceptMtop(Object... params) {
		// InterceptorCenter checks this manager's enable flag itself.
		return InterceptorCenter.getInstance().interceptMtop(params);
	}

	public boolean intercept(String url, Object... params) {
		return InterceptorCenter.getInstance().intercept(url, params);
	}
}
