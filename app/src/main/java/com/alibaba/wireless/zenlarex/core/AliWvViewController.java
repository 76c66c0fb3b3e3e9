/*
 * Deprecated wrapper that picks a ViewController implementation from a type code at construction.
 * It uses the normal web view type when no code is given.
 */
package com.alibaba.wireless.zenlarex.core;

import android.content.Context;

import com.alibaba.wireless.zenlarex.AliWvJsHandler;

@Deprecated
public class AliWvViewController {

	private ViewController mViewController;

	public AliWvViewController( Context context , int type ){
		// Only NORMAL_WEBVIEW and UC_WEBVIEW are matched; any other type leaves getViewController
		// returning null.
		if (type == AliWvConstant.NORMAL_WEBVIEW) {
			mViewController = new AliWvWebViewCtroller(context);
		}
		if (type == AliWvConstant.UC_WEBVIEW) {
			mViewController = new AliWvUCWebViewCtroller(context);
		}
	}
	
	public AliWvViewController( Context context ){
		this(context, AliWvConstant.NORMAL_WEBVIEW);
	}

	public ViewController getViewController(){
		return mViewController;
	}

	public void addJsHandler(AliWvJsHandler aliWvJsHandler, String ns){

	}
}
