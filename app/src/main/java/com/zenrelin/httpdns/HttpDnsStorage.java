/*
 * Saves one string of DNS results to the "httpdns" SharedPreferences file under the "result" key.
 * The string passes through HttpDnsBlockBox.encryptString on write and decryptString on read. The
 * singleton does nothing until setContext supplies a Context; until then, read returns "" and
 * write returns false. Each write increments an atomic count and records its time.
 */
package com.zenrelin.httpdns;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class HttpDnsStorage {
	public static final String defaultFileName = "httpdns";
	private Context appContext;
	public final String dnsResultKey = "result";
	private AtomicInteger writeCount = new AtomicInteger(0);
	private AtomicLong lastWriteTime = new AtomicLong(System.currentTimeMillis());
	private HttpDnsStorage() {
	}

	static private class Singleton {
		static HttpDnsStorage instance = new HttpDnsStorage();
	}

	public static HttpDnsStorage getInstance() {
		return Singleton.instance;
	}

	public int getWriteFileCount() {
		return writeCount.get();
	}
	
	public long getLastWriteTime() {
		return lastWriteTime.get();
	}
	
	/**
	 * The first non-null context is kept and later calls are ignored; synchronized stops two first
	 * calls from racing.
	 */
	public synchronized void setContext(Context context) {
		if (appContext != null || context == null) {
			return;
		}
		appContext = context;
	}

	public String read() {
		HttpDnsLog.Logd("httpdns", " read result : appContext = " + appContext);
		if (appContext == null) {
			// Returning here skips decryptString, so the caller gets a plain empty string.
			return "";
		}
		SharedPreferences settings = appContext.getSharedPreferences(defaultFileName, Context.MODE_PRIVATE);
		String result = settings.getString(dnsResultKey, "");
		HttpDnsLog.Logd("httpdns", "[read] read from storage length : " + result.length());
		return HttpDnsBlockBox.getInstance().decryptString(result);
	}

	public boolean write(String update) {
		if (update == null || update.length() < 0 || appContext == null) {
			return false;
		}
		HttpDnsLog.Logd("httpdns", "[write] result length : " + update.length());
		// The counters change before the value is stored.
		writeCount.getAndIncrement();
		lastWriteTime.set(System.currentTimeMillis());
		SharedPreferences settings = appContext.getSharedPreferences(defaultFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		String origin = HttpDnsBlockBox.getInstance().encryptString(update);
		HttpDnsLog.Logd("httpdns", "[write] ecrypt result : " + origin.length());
		editor.putString(dnsResultKey, origin);
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// write returns before the file is saved.
		editor.apply();
		return true;
	}
}
