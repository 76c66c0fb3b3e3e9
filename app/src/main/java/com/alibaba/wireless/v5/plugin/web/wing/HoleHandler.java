/*
 * Handles the JS bridge API "v5hole" by dispatching on its first argument. "show" opens the
 * wormhole control view, and the two guide actions show an inline user guide with a fixed key and
 * drawable over the bridge's view. Unknown actions do nothing but still return success.
 */
package com.alibaba.wireless.v5.plugin.web.wing;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.wing.core.WingContainer;
import com.alibaba.android.wing.jsbridge.JSBridgeContext;
import com.alibaba.android.wing.jsbridge.JSNativeInterface;
import com.alibaba.android.wing.jsbridge.JSNativeResult;
import com.alibaba.wireless.R;
import com.alibaba.wireless.library.omni.wormhole.V5WormHoleControlView;
import com.alibaba.wireless.v5.util.UIUtil;

import java.util.HashMap;
import java.util.Map;

public class HoleHandler implements JSNativeInterface{

	@Override
	public JSNativeResult handler(JSBridgeContext context, String... args) {
		JSNativeResult result = new JSNativeResult();
		Map<String,Object> rs = new HashMap();
		Context mContext = context.getContext();
		// The map is attached empty and never filled, so callers always receive an empty data map.
		result.setData(rs);
		// At least one argument is required; an empty args array throws
		// ArrayIndexOutOfBoundsException, and a null action throws NullPointerException.
		String action = args[0];
		if (action.equals("show")) {
			// Uses the static WingContainer.mContext cast to Activity, not the bridge's own
			// context, so it fails unless that field holds an Activity.
			V5WormHoleControlView.showHoleView((Activity)WingContainer.mContext);
		} else if (action.equals("skuUserGuide")) {
			UIUtil.inlineUserGuide(mContext, "sku_choose", context.getView(), R.drawable.v5_sku_choose);
		} else if (action.equals("productUserGuide")) {
			UIUtil.inlineUserGuide(mContext, "product_manage", context.getView(), R.drawable.v5_product_manage);
		}
		result.success = true;
		return result;
	}


	@Override
	public String getAPIName() {
		return "v5hole";
	}

}
