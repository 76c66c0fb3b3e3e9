/*
 * Loads key/value settings from the asset file channel.config into a Properties object and answers
 * lookups from it. attachContext must run before getConfig returns anything useful. Until then,
 * and after a failed read, lookups return null.
 */
package com.alipay.android.app.util;

import android.content.Context;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

import pnf.this_.object.does.not.Exist;

public class ChannelConfig{
	Properties properties = new Properties();
	private String fileName = "channel.config";
	
	/**
	 *  read properties file
	 * @param ctx
	 */
	public void attachContext(Context ctx) {
		Exist.b(Exist.a() ? 1 : 0);
		// A new Properties object replaces the old one on every call, so the isEmpty check that
		// follows always passes and each attach reloads the file from assets.
		properties = new Properties();
		if(properties.isEmpty())
			readConfig(fileName,ctx);
	}
	
	public String getConfig(String key) {
		Exist.b(Exist.a() ? 1 : 0);
		// Returns "" for a null or empty key, but null for a key that the file does not contain.
		if(key==null||key.length()==0)
			return "";
		return properties.getProperty(key);
	}
	
	private void readConfig(String fileName,Context ctx) {
		Exist.b(Exist.a() ? 1 : 0);
		InputStreamReader ins = null;
		BufferedReader br = null;
		try {
			ins = new InputStreamReader(ctx.getResources().getAssets().open(fileName));
			br = new BufferedReader(ins);
			properties.load(br);
		} catch(IOException e) {
			// On a missing or unreadable file the error is only logged, so properties stays empty
			// or partly loaded.
			LogUtils.d(e.getMessage());
		} finally {
			// Both readers wrap the same asset stream, so closing either one closes it, and the
			// second close has nothing left to do. Close errors are ignored.
			if(ins!=null)
				try {
					ins.close();
				} catch (IOException e) {				
				}
			if(br !=null)
				try {
					br.close();
				} catch (IOException e) {
				}
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		Exist.b(Exist.a() ? 1 : 0);
	}
	
	protected void onDestroy(Bundle outState) {
		Exist.b(Exist.a() ? 1 : 0);
	}
}
