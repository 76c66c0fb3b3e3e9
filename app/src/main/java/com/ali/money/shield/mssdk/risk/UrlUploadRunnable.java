/*
 * Uploads stored history URLs. It reads the URL set from HistoryUrl opened with the app key, wraps
 * each URL in a UrlParameter and sends them in one AppUtil2.uploadUrls call. Nothing is sent when
 * the set is empty.
 */
package com.ali.money.shield.mssdk.risk;

import com.ali.money.shield.mssdk.bean.HistoryUrl;
import com.ali.money.shield.mssdk.bean.UrlParameter;
import com.ali.money.shield.mssdk.util.AppUtil2;
import com.ali.money.shield.mssdk.util.SecurityHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

class UrlUploadRunnable implements Runnable {

	final DeviceRiskChecker riskChecker;
	
	UrlUploadRunnable(final DeviceRiskChecker riskChecker) {
		this.riskChecker = riskChecker;
	}

	@Override
	public void run() {
		String token = SecurityHelper.getAppKey(riskChecker.context);

		HistoryUrl history = new HistoryUrl(riskChecker.context, token);
		HashSet<String> map = history.get();
		
		if (!map.isEmpty()) {
			List<UrlParameter> urlParams = new ArrayList<UrlParameter>();
			for (String item : map) {
				UrlParameter up = new UrlParameter();
				up.url = item;
				urlParams.add(up);
			}

			AppUtil2.uploadUrls(riskChecker.context, "0,0,0,0", urlParams);
		}
	}
}
