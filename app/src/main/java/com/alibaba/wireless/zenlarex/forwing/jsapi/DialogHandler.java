/*
 * Shows native alert, confirm and prompt dialogs for a web page and reports the user's choice
 * through the bridge callback. execute builds one result object per call, and its data map is
 * shared by every button, cancel and key listener of the dialog. Each listener writes a "type" of
 * "confirm" or "cancel" (plus "usertext" for prompt) into that map and then serializes the whole
 * result, so the reply shows the map as it stands at the moment of the click. Parameters arrive as
 * a JSON string, and a parsing failure falls back to default labels and texts.
 */
package com.alibaba.wireless.zenlarex.forwing.jsapi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.core.AliWvContextHolder;

import app.webview.WebViewConfigurator;
import app.webview.WvResult;

import java.util.HashMap;
import java.util.Map;

public class DialogHandler extends AliWvApiPlugin implements AliWvJsInterface {
	@Override
	public boolean execute(String action, String paramsJsonString, final WVCallBackContext wvCallBackContext) {
		WebViewConfigurator.getInstance().getClass();
		// The dialog needs the current context from the holder; without one, nothing is shown and
		// the call is reported unhandled.
		AliWvContext aliWvContext = AliWvContextHolder.get();
		if (aliWvContext == null) {
			return false;
		}

		// The result and its data map are captured by the listeners below, so the callback fires
		// only when the user acts, not when execute returns.
		final WvResult wvResult = new WvResult();
		wvResult.success = true;
		final Map data = new HashMap();
		wvResult.data = data;

		// One builder serves whichever action matches; the actions are tested with separate ifs,
		// but the three names differ, so at most one dialog is built per call.
		final AlertDialog.Builder Dialog = new AlertDialog.Builder(aliWvContext.getBaseContext());
		if (action.equals("alert")) {
			//提示框类型
			String okLabel = "确定";
			String title = "";
			String message = "";

			// Each field falls back when it is missing or empty: for example {"message":"Hi"}
			// gives the default OK label, the default title and the message "Hi". If parsing
			// throws, the title and message are reset but okLabel keeps its value.
			try {
				JSONObject jsonObject = JSON.parseObject(paramsJsonString);
				okLabel = (!TextUtils.isEmpty(jsonObject.getString("okLabel"))) ? jsonObject.getString("okLabel")
						: "确定";
				title = (!TextUtils.isEmpty(jsonObject.getString("title"))) ? jsonObject.getString("title") : "提示";
				if (!TextUtils.isEmpty(jsonObject.getString("message"))) {
					message = jsonObject.getString("message");
				} else {
					message = "";
				}
			} catch (Exception e) {
				title = "提示";
				message = "";
			}

			Dialog.setTitle(title);
			Dialog.setMessage(message);
			Dialog.setCancelable(true);
			// Clicking OK writes type "confirm" and sends the result; the builder's standard
			// button handling then closes the dialog.
			Dialog.setPositiveButton(okLabel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					data.put("type", "confirm");
					wvCallBackContext.success(wvResult.toString());

				}

			});
			// A cancellation that does not go through the key listener below still reaches the
			// page as type "cancel".
			Dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					data.put("type", "cancel");
					wvCallBackContext.success(wvResult.toString());
				}

			});
			// Back is reported as "confirm" once, on key up, and the dialog is dismissed rather
			// than cancelled, so the cancel listener does not fire as well.
			Dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (event.getAction() == KeyEvent.ACTION_UP) {
							data.put("type", "confirm");
							wvCallBackContext.success(wvResult.toString());
							dialog.dismiss();
						}
						return true;
					}
					// Keys other than back are also consumed, so they never reach the dialog's
					// default key handling.
					return true;
				}
			});

			Dialog.create();
			Dialog.show();

		}

		// The labels and title start from defaults and are replaced only by non-empty values; a
		// parse error keeps them and clears only the message.
		if (action.equals("confirm")) {
			// 确认框类型
			String okLabel = "确定";
			String cancelLabel = "取消";
			String title = "提示";
			String message = "";

			try {
				JSONObject jsonObject = JSON.parseObject(paramsJsonString);
				okLabel = (!TextUtils.isEmpty(jsonObject.getString("okLabel"))) ? jsonObject.getString("okLabel")
						: okLabel;
				cancelLabel = (!TextUtils.isEmpty(jsonObject.getString("cancelLabel")))
						? jsonObject.getString("cancelLabel") : cancelLabel;
				message = (!TextUtils.isEmpty(jsonObject.getString("message"))) ? jsonObject.getString("message") : "";
				title = (!TextUtils.isEmpty(jsonObject.getString("title"))) ? jsonObject.getString("title") : title;
			} catch (Exception e) {
				message = "";
			}
			Dialog.setMessage(message);
			Dialog.setTitle(title);
			Dialog.setCancelable(true);

			Dialog.setPositiveButton(okLabel, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					data.put("type", "confirm");
					wvCallBackContext.success(wvResult.toString());
				}
			});
			// The cancel button and the cancel listener both write "cancel", so the page sees the
			// same type whichever way the dialog is declined.
			Dialog.setNegativeButton(cancelLabel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					data.put("type", "cancel");
					wvCallBackContext.success(wvResult.toString());
				}

			});
			Dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					data.put("type", "cancel");
					wvCallBackContext.success(wvResult.toString());
				}

			});
			// Back reports "cancel" once, on key up, and then dismisses the dialog; the listener
			// consumes every key.
			Dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
						data.put("type", "cancel");
						wvCallBackContext.success(wvResult.toString());
						dialog.dismiss();
					}
					return true;
				}
			});
			Dialog.create();
			Dialog.show();

		}

		if (action.equals("prompt")) {
			// 输入框类型
			String message = "";
			String defaultText = "";

			try {
				JSONObject jsonObject = JSON.parseObject(paramsJsonString);
				message = (!TextUtils.isEmpty(jsonObject.getString("message"))) ? jsonObject.getString("message") : "";
				defaultText = (!TextUtils.isEmpty(jsonObject.getString("defaultText")))
						? jsonObject.getString("defaultText") : "";
			} catch (Exception e) {
				message = "";
			}
			Dialog.setMessage(message);
			// The EditText uses the same base context and becomes the dialog's content view; its
			// text is read only when OK is clicked.
			final EditText input = new EditText(aliWvContext.getBaseContext());
			if (defaultText != null) {
				input.setText(defaultText);
			}
			Dialog.setView(input);

			// Not cancelable and with no key listener, so back and outside touches do not close
			// it, and the page gets a reply only from one of the two buttons.
			Dialog.setCancelable(false);
			Dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {
					// Typing "abc" and pressing OK sends data {"type":"confirm","usertext":"abc"}.
					String value = input.getText().toString();
					data.put("type", "confirm");
					data.put("usertext", value);
					wvCallBackContext.success(wvResult.toString());
				}

			});

			// Cancel sends type "cancel" with no usertext entry.
			Dialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {
					// Canceled.
					data.put("type", "cancel");
					wvCallBackContext.success(wvResult.toString());
				}
			});
			Dialog.create();
			Dialog.show();

		}
		// Only the three known actions are reported as handled.
		return action.equals("alert") || action.equals("confirm") || action.equals("prompt");
	}

	/**
	 * handler does no dialog work and returns a result with success set to true for every input.
	 */
	@Override
	public WvResult handler(AliWvContext aliWvContext, String... args) {
		final WvResult wvResult = new WvResult();
		wvResult.success = true;
		return wvResult;
	}

}
