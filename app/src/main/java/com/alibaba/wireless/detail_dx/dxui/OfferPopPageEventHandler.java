/*
 * Opens an offer popup page from a Dinamic event and logs the tap. The argument list is
 * positional: name, URL, data object, parameter string and height percent; these become extras of
 * an intent for the offer pop action in this app's package.
 */
package com.alibaba.wireless.detail_dx.dxui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.ut.DetailUTHelper;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.HashMap;
import java.util.List;

public class OfferPopPageEventHandler extends AbsDinamicEventHandler {

	@Override
	public void handleEvent(View view, String arg1, Object arg2, Object arg3, Object arg4) {
		super.handleEvent(view, arg1, arg2, arg3, arg4);

		if (arg2 instanceof List) {
			List<Object> data = (List<Object>) arg2;
			// All five positions are required; a shorter list does nothing, not even the click
			// log.
			if (data.size() < 5) {
				return;
			}
			String pageName = (String) data.get(0);
			String pageUrl = (String) data.get(1);
			Object tempData = data.get(2);
			String pageParam = (String) data.get(3);
			String pageHeightPercentStr = (String) data.get(4);
			// Defaults to half height when no percent is given; a string such as "0.8" becomes
			// 0.8f.
			float pageHeightPercent = 0.5f;
			if (!TextUtils.isEmpty(pageHeightPercentStr)) {
				pageHeightPercent = Float.valueOf(pageHeightPercentStr);
			}
			JSONObject pageData = null;
			if (tempData instanceof JSONObject) {
				pageData = (JSONObject) tempData;
			}
			Intent intent = new Intent("android.alibaba.action.offer.pop");
			intent.putExtra("pageName", pageName);
			intent.putExtra("pageUrl", pageUrl);
			// A data item that is not a JSONObject is sent as an empty string.
			intent.putExtra("pageData", pageData!=null?pageData.toJSONString():"");
			intent.putExtra("pageParam", pageParam);
			intent.putExtra("pageHeightPercent", pageHeightPercent);
			intent.setPackage(AppUtil.getPackageName());
			// NEW_TASK is needed because the activity is started from the application context, not
			// from an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			IntentPackageAdapter.startActivity(AppUtil.getApplication(), intent);

			// The coupon_dx click is logged with offerId only when the page data carries a
			// non-empty one; otherwise the map is empty.
			HashMap args = new HashMap();
			if (pageData != null && !TextUtils.isEmpty(pageData.getString("offerId"))) {
				String offerId = pageData.getString("offerId");
				args.put("offerId", offerId);
			}
			DetailUTHelper.commitClickEvent("coupon_dx", args);
		}

	}
}
