/*
 * Thin wrappers over WVStandardEventCenter that post a named event with a JSON string payload to
 * page scripts, either to one given web view or without naming one.
 */
package com.alibaba.wireless.zenlarex.forwing.event;

import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

/**
 * 用于js与forwing协调的事件中心
 * 
 */
public class EventCenter {

	/**
	 * 给定webview，发送事件到js
	 * @param webView
	 * @param eventName
	 * @param eventData json String
	 */
	public static void postNotificationToJS(IWVWebView webView, String eventName, String eventData){
		// These checks fail fast with NullPointerException, also when the event name is empty,
		// before anything is posted; eventData is passed on unchecked.
		if(webView == null){
			throw new NullPointerException("webView is null");
		}
		if(TextUtils.isEmpty(eventName)){
			throw new NullPointerException("eventName is null");
		}
		WVStandardEventCenter.postNotificationToJS(webView, eventName, eventData);
	}
	
	/**
	 * 不指定webview，发送事件到js
	 * @param eventName
	 * @param eventData json String
	 */
	public static void postNotificationToJS(String eventName, String eventData){
		// Same event-name check as above; only the target web view is left out.
		if(TextUtils.isEmpty(eventName)){
			throw new NullPointerException("eventName is null");
		}
		WVStandardEventCenter.postNotificationToJS(eventName, eventData);
	}
}
