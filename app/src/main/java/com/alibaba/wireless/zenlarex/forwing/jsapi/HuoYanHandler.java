/*
 * Starts the app's capture screen through an intent and, for scanBarCode, waits for the decoded
 * value on a local broadcast and forwards it to the page. The handler keeps at most one scan
 * receiver in mScanReceiver. A new scanBarCode call unregisters the previous receiver before
 * registering its own, and each receiver unregisters itself on its first broadcast. onDestroy
 * removes any receiver still waiting. The plain scan action only opens the screen and sends
 * nothing back.
 */
package com.alibaba.wireless.zenlarex.forwing.jsapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;

import app.webview.WvResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the capture screen; for scanBarCode the decoded value is returned to JS.
 */
public class HuoYanHandler extends AliWvApiPlugin implements AliWvJsInterface {
	private static final String SCAN_EXPRESS_CODE = "scan_express_code";
	private static final String ACTION_BAROCDE_DECOCE = "action_barcode_decode";
	private static final String BARCODE_RESULT = "barcode_result";

	private BroadcastReceiver mScanReceiver;

	/**
	 * Wraps the scanned text as data {"scanvalue": value, "success": "true"}; the result's own
	 * success field is left unset here.
	 */
	private void callbackJs(String scanValue, final WVCallBackContext wvCallBackContext) {
		WvResult wvResult = new WvResult();
		final Map data = new HashMap();
		wvResult.data = data;

		data.put("scanvalue", scanValue);
		data.put("success", "true");
		wvCallBackContext.success(wvResult.toString());
	}

	@Override
	public boolean execute(String action, String paramsJsonString, final WVCallBackContext wvCallBackContext) {
		// The application context serves both the broadcast manager and startActivity, which is
		// why the intents carry FLAG_ACTIVITY_NEW_TASK.
		mContext = AppUtil.getApplication();

		if (action != null && action.equals("scanBarCode")) {

			BroadcastReceiver localBroadcastReceiver2 = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					try {
						// Unregistering first makes the receiver one-shot; a failure here is only
						// logged, so the value is still delivered.
						LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
					} catch (Exception e) {
						android.util.Log.e("HuoYanHandler", "onBroadcastReceive:" + e.getMessage());
					}

					String action = intent.getAction();
					if (action.equals(ACTION_BAROCDE_DECOCE)) {
						String value = intent.getStringExtra(BARCODE_RESULT);
						callbackJs(value, wvCallBackContext);
					}
				}
			};
			// Replacing an earlier receiver means only the most recent scanBarCode call receives a
			// value.
			if (mScanReceiver != null) {
				LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mScanReceiver);
			}
			mScanReceiver = localBroadcastReceiver2;
			LocalBroadcastManager.getInstance(mContext).registerReceiver(localBroadcastReceiver2,
					new IntentFilter(ACTION_BAROCDE_DECOCE));

			Intent lens = new Intent();
			lens.setPackage(mContext.getPackageName());
			lens.setAction("android.alibaba.action.capture.lens");
			lens.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Only this launch is limited to the app's own package and carries the
			// SCAN_EXPRESS_CODE extra; the scan action below sends neither.
			lens.putExtra(SCAN_EXPRESS_CODE, true);
			IntentPackageAdapter.startActivity(mContext, lens);
		} else if (action != null && action.equals("scan")) {
			Intent lens = new Intent("android.alibaba.action.capture.lens");
			lens.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			IntentPackageAdapter.startActivity(mContext, lens);
		}
		// Returns true for every action, including unknown or null ones, which start nothing.
		return true;
	}

	@Override
	public WvResult handler(AliWvContext aliWvContext, String... args) {
		return null;
	}

	@Override
	public void onDestroy() {
		// Unregisters through the application context, the same context the receiver was
		// registered with in execute.
		if (mScanReceiver != null) {
			LocalBroadcastManager.getInstance(AppUtil.getApplication()).unregisterReceiver(mScanReceiver);
			mScanReceiver = null;
		}
		super.onDestroy();
	}
}
