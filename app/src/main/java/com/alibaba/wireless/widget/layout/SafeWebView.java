/*
 * A WebView that turns on JavaScript when built, removes one bridge name at construction, and
 * refuses two other bridge names.
 */
package com.alibaba.wireless.widget.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class SafeWebView extends WebView {

	public SafeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		removeJavascriptInterface("searchBoxJavaBridge_");
		try {
			// If getting the settings throws, the error is only logged and construction still
			// completes.
			getSettings().setJavaScriptEnabled(true);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("JavascriptInterface")
	@Override
	public void addJavascriptInterface(Object object, String name) {
		// Objects offered under these two names are not exposed to the page.
		if("accessibility".equals(name) || "accessibilityTraversal".equals(name)){
			return;
		}
		super.addJavascriptInterface(object, name);
	}
}
