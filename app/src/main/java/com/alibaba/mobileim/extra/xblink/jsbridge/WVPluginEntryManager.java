/*
 * Caches one plugin object per name for a single web view, creating missing ones on demand through
 * WVPluginManager with the stored context and web view, and passes lifecycle and activity-result
 * events to each cached WVApiPlugin.
 */
package com.alibaba.mobileim.extra.xblink.jsbridge;

import android.content.Context;
import android.content.Intent;

import com.alibaba.mobileim.extra.xblink.webview.XBHybridWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 多webview插件管理器，用来作为webview与jsplugin的桥梁
 *
 */
public class WVPluginEntryManager {
	
	private Context mContext = null;
	private XBHybridWebView mWebView = null;
	
	/**
	 * Keyed by plugin name; addEntry replaces any entry already held under that name.
	 */
	private Map<String, Object> entryMap = new HashMap<String, Object>();
	
	public WVPluginEntryManager(Context context, XBHybridWebView webview){
		this.mContext = context;
		this.mWebView = webview;
	}
	
	public synchronized void addEntry(String name, Object instance){
		entryMap.put(name, instance);
	}
	
	public synchronized Object getEntry(String name){
		Object jsObject = entryMap.get(name);
		if(jsObject == null){
			jsObject = WVPluginManager.createPlugin(name, mContext, mWebView);
			
			// A null result is not cached, so the next lookup of that name tries creation again.
			if(jsObject != null)
				entryMap.put(name, jsObject);
		}
		
		return jsObject;
	}
	
	public void onDestroy(){
		for(Object o : entryMap.values()){
			// Cached objects that are not WVApiPlugin instances get no callback.
			if(o instanceof WVApiPlugin)
				((WVApiPlugin)o).onDestroy();
		}
	}
	
	public void onPause(){
		for(Object o : entryMap.values()){
			if(o instanceof WVApiPlugin)
				((WVApiPlugin)o).onPause();
		}
	}
	
	public void onResume(){
		for(Object o : entryMap.values()){
			if(o instanceof WVApiPlugin)
				((WVApiPlugin)o).onResume();
		}
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent intent){
		for(Object o : entryMap.values()){
			if(o instanceof WVApiPlugin)
				((WVApiPlugin)o).onActivityResult(requestCode, resultCode, intent);
		}
	}
}
