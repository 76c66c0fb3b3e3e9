/*
 * An Application built around a supplied context: the constructor attaches that context as its
 * base, and onCreate only logs.
 */
package com.alibaba.mobileim.test;

import android.app.Application;
import android.content.Context;
import android.util.Log;

class WXApplication extends Application{
	private static final String TAG = "WXApplication";
	
	public WXApplication(Context baseContext) {
		super();
		this.attachBaseContext(baseContext);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "onCreate");
	}
}
