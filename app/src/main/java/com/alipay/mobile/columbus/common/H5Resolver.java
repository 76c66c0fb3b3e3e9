/*
 * Static front for an optional H5Adapter, built by reflection when the class loads. Queries fall
 * back to false or "" when no adapter exists. createH5View always builds the survey web view, and
 * the page-start and JS API hooks do nothing here.
 */
package com.alipay.mobile.columbus.common;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.mobile.columbus.adapter.H5Adapter;
import com.alipay.mobile.columbus.view.SurveyH5Webview;

/**
 * H5扩展适配类
 */
public class H5Resolver {
	public static final String TAG = "H5Resolver";
	
	private static H5Adapter h5Adapter = (H5Adapter) ReflectUtil.newInstance(H5Adapter.class.getName());

	public static boolean isH5Activity(Activity activity) {
		return h5Adapter != null? h5Adapter.isH5Activity(activity) : false;
	}
	
	public static String getTopUrl() {
		// "" rather than null when no adapter exists; an adapter may still return null.
		return h5Adapter != null? h5Adapter.getTopUrl() : "";
	}
	
	public static AbstractH5View createH5View(Activity activity) {
		// Does not depend on h5Adapter, so the view is created even when no adapter was found.
		return new SurveyH5Webview(activity);
	}

	public static void startH5Page(String url, H5Listener listener) {
	}

	public static void registerJsapi(){
	}

	public interface H5Listener {

		void onPageCreated(Bundle bundle);

		void onPageDestroyed(Bundle bundle);

		void onSessionCreated(Bundle bundle);

		void onSessionDestroyed(Bundle bundle);
	}
}
