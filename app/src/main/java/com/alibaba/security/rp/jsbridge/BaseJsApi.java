/*
 * Base for the H5 bridge calls: executeApi stores the callback, context and web view in fields,
 * then hands the raw argument string to the subclass's execute, which reads those fields to answer
 * the page. A subclass can launch an activity tagged with its filter name and, if asked, register
 * a one-shot local broadcast receiver for that name whose first delivery goes to handleResult.
 * executeApi has to run before startActivity, because startActivity uses the context it stores.
 */
package com.alibaba.security.rp.jsbridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;

/**
 * 封装jsApi
 */

public abstract class BaseJsApi {
	
	protected WVCallBackContext callback;
	protected Context context;
	protected IWVWebView webView;
	/**
	 * execute a jsApi
	 * 
	 * @param context activity的引用
	 * @param webView H5容器的引用
	 * @param arg jsApi需要的参数
	 */
	public boolean executeApi(Context context, IWVWebView webView,
			String arg, WVCallBackContext callback) {
		this.callback = callback;
		this.context = context;
		this.webView = webView;
		return execute(arg);
	}
	
	/**
	 * 接收结果的回调
	 * @param intent
	 */
	protected void handleResult(Intent intent) {}
	
	/**
	 * The default is Object.toString, which is the class name plus the identity hash, so two live
	 * instances normally listen on different actions.
	 */
	protected String filterName() {
		return toString();
	}
	
	/**
	 * start a activity.
	 * @param newReceiver true 创建一个新的结果接受者
	 */
	public void startActivity(Intent intent, boolean newReceiver) {
		// The filter name goes out under "FilterName"; it is the same action the receiver below
		// listens on.
		intent.putExtra("FilterName", filterName());
		context.startActivity(intent);
		// With newReceiver false nothing is registered, so handleResult is only reached through a
		// receiver registered earlier that has not yet fired.
		if (newReceiver) {
			registerResultReceiver();		
		}
	}
	
	private void registerResultReceiver() {
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
		String filterName = filterName();
		IntentFilter filter = new IntentFilter(filterName);
		lbm.registerReceiver( new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				handleResult(intent);
				// Unregistering after the first delivery makes the receiver one-shot; a later
				// broadcast with the same action is ignored unless startActivity registers again.
				LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
			}
		}, filter);
	}
	
	/**
	 * 执行具体的jsApi
	 */
	protected abstract boolean execute(String arg);
}
