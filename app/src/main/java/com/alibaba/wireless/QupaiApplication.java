/*
 * Stores the running Application in a static field at process start and sets the recorder
 * library's environment to 2.
 */
package com.alibaba.wireless;

import android.app.Application;

import com.duanqu.qupai.model.QupaiConfig;

public class QupaiApplication extends Application{
	
	private static QupaiApplication instance;
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		
        QupaiConfig.setEnv(2);
	}
	
	/**
	 * Returns null until onCreate has run.
	 */
	public static QupaiApplication getInstance() {
		return instance;
	}
}
