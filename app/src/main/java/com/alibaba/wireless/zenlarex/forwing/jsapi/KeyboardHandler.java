/*
 * Controls the soft keyboard for the current web view and relays a keyboard event to the page.
 * execute needs a context from the holder. Its "listener" action registers the KeyboardListener
 * callback event on the base web view, and "triggerBackListener" posts a KeyboardListener
 * notification with data true. Its "hide" and "show" actions act only when the plugin's mWebView
 * is set. handler offers hide and show on a passed context without that check, plus "go", which
 * finishes the activity.
 */
package com.alibaba.wireless.zenlarex.forwing.jsapi;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.core.AliWvContextHolder;
import com.alibaba.wireless.zenlarex.web.AliWebView;

import app.webview.WebViewConfigurator;
import app.webview.WvResult;

public class KeyboardHandler extends AliWvApiPlugin implements AliWvJsInterface {
	@Override
	public boolean execute(String action, String paramsJsonString, final WVCallBackContext wvCallBackContext) {
		WebViewConfigurator.getInstance().getClass();
		AliWvContext aliWvContext = AliWvContextHolder.get();
		if (aliWvContext == null) {
			return false;
		}
		final AliWebView webview = aliWvContext.getBaseWebview();

		if ("listener".equals(action)) {
			webview.setCallBackEvent("KeyboardListener");
		} else if ("triggerBackListener".equals(action)) {

			if (null != this.mWebView) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("data", true);
				WVStandardEventCenter.postNotificationToJS(this.mWebView, "KeyboardListener",
						jsonObject.toJSONString());
			}
		} else if ("hide".equals(action)) {
			if (this.mWebView != null) {
				InputMethodManager imm = (InputMethodManager)this.mWebView.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The window token comes from the base web view's core view, while the input
				// method service is looked up from mWebView's context.
				imm.hideSoftInputFromWindow(aliWvContext.getBaseWebview().getCoreView().getWindowToken(), 0);
				return true;
			}
		} else if ("show".equals(action)) {
			if (this.mWebView != null) {
				final AliWebView baseWebview = aliWvContext.getBaseWebview();
				final View finalFocus = baseWebview.getCoreView();

				// Showing is posted to the web view's queue so that focus is requested first and
				// showSoftInput targets the view that just took focus.
				baseWebview.post(new Runnable() {
					@SuppressWarnings("deprecation")
					@Override
					public void run() {
						finalFocus.requestFocus();
						InputMethodManager imm = (InputMethodManager)KeyboardHandler.this.mWebView.getContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(finalFocus, InputMethodManager.SHOW_FORCED);
					}
				});
			}
		}

		// Every action, known or not, is reported handled once a context exists, even if mWebView
		// was null and nothing happened.
		return true;

	}

	@Override
	public WvResult handler(AliWvContext aliWvContext, String... args) {
		WvResult wvResult = new WvResult();
		final Context basecontext = aliWvContext.getBaseContext();
		String action = args[0];

		if ("hide".equals(action)) {
			InputMethodManager imm = (InputMethodManager)basecontext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Unlike execute, this path has no null check on the web view and uses the passed
			// context's input method service.
			imm.hideSoftInputFromWindow(aliWvContext.getBaseWebview().getCoreView().getWindowToken(), 0);
		}

		if ("show".equals(action)) {
			final AliWebView baseWebview = aliWvContext.getBaseWebview();
			final View finalFocus = baseWebview.getCoreView();

			baseWebview.post(new Runnable() {
				@SuppressWarnings("deprecation")
				@Override
				public void run() {
					finalFocus.requestFocus();
					InputMethodManager imm = (InputMethodManager)basecontext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(finalFocus, InputMethodManager.SHOW_FORCED);
				}
			});
		}

		if ("go".equals(action)) {
			// "go" finishes the host activity instead of acting on the keyboard.
			aliWvContext.getActivity().finish();
		}
		return wvResult;
	}
}
