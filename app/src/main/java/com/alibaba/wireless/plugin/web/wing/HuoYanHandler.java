/*
 * JS bridge handler whose only action, "scanBarCode", scans a barcode and returns the decoded text
 * to the calling component. handler saves the callback and component ids, registers a receiver for
 * the decode broadcast, and starts the scanner activity. When the broadcast arrives, the receiver
 * passes barcode_result to callbackJs, which posts it to the component using the saved ids. Any
 * other action and any non-plugin context do nothing.
 */
package com.alibaba.wireless.plugin.web.wing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.alibaba.android.wing.core.WingContainer;
import com.alibaba.android.wing.core.WingContext;
import com.alibaba.android.wing.hybrid.eventbus.message.impl.HybridComponentCallbackMessage;
import com.alibaba.android.wing.jsbridge.JSBridgeContext;
import com.alibaba.android.wing.jsbridge.JSNativeInterface;
import com.alibaba.android.wing.jsbridge.JSNativeResult;
import com.alibaba.wireless.zenlarex.util.WvConstant;
import com.alibaba.wireless.plugin.web.WingPluginActivity;

import java.util.HashMap;
import java.util.Map;

public class HuoYanHandler implements JSNativeInterface {
	private BroadcastReceiver mBroadCastReceiver;
	private static final String SCAN_EXPRESS_CODE = "scan_express_code";
	private static final String ACTION_BAROCDE_DECOCE = "action_barcode_decode";
	private static final String BARCODE_RESULT = "barcode_result";
	private int callbackID;
	private int componentId;

	@Override
	public JSNativeResult handler(JSBridgeContext context, String... params) {
		Context ctx = WingContainer.mContext;
		this.callbackID = context.getCallbackID();
		this.componentId = context.getComponentId();
		// params must hold at least one element, or this throws ArrayIndexOutOfBoundsException.
		String type = params[0];
		if (null != type && type.equals("scanBarCode")) {
			if (ctx instanceof WingPluginActivity) {
				// Each scan registers a new receiver; the one from the previous scan is unregistered first.
				if (mBroadCastReceiver != null) {
					try {
						// unregisterReceiver throws IllegalArgumentException when the receiver is
						// not registered on this context, for example after the container context
						// has changed, so that case is ignored.
						ctx.unregisterReceiver(mBroadCastReceiver);
					} catch (IllegalArgumentException e) {
						// not registered on this context
					}
				}
				mBroadCastReceiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						// The action is checked again inside onReceive, so only the decode action
						// triggers the callback.
						if (intent.getAction().equals(ACTION_BAROCDE_DECOCE)) {
							callbackJs(intent.getStringExtra(BARCODE_RESULT));
						}
					}
				};
				// From API 33 the overload with export flags is used; RECEIVER_NOT_EXPORTED stops
				// broadcasts from other apps from reaching this receiver.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					ctx.registerReceiver(mBroadCastReceiver, new IntentFilter(ACTION_BAROCDE_DECOCE), Context.RECEIVER_NOT_EXPORTED);
				} else {
					ctx.registerReceiver(mBroadCastReceiver, new IntentFilter(ACTION_BAROCDE_DECOCE));
				}
				Intent mIntent = new Intent();
				mIntent.setAction(WvConstant.MA_ACTIVITY_INTENT);
				mIntent.putExtra(SCAN_EXPRESS_CODE, true);
				// The SCAN_EXPRESS_CODE extra is set to true for the scanner activity.
				ctx.startActivity(mIntent);
			}
		}
		// The scan result reaches JS through callbackJs, not through this return value.
		return null;


	}

	@Override
	public String getAPIName() {
		return "v5huoyan";
	}

	private void callbackJs(String scanValue) {
		Map<String, Object> datas = new HashMap<String, Object>();
		datas.put("scanvalue", scanValue);
		// success is always true here; the scanned text itself may be null if the broadcast lacked
		// the extra.
		datas.put("success", true);
		JSNativeResult rs = new JSNativeResult();
		rs.setSuccess(true);
		rs.data = datas;
		Context ctx = WingContainer.mContext;
		if (ctx instanceof WingPluginActivity) {
			WingContext wCtx = ((WingPluginActivity) ctx).getWingContext();
			HybridComponentCallbackMessage message = new HybridComponentCallbackMessage(this.componentId, this.callbackID, new Object[]{rs});
			wCtx.postEventBusMessage(message);
		}
	}
}
