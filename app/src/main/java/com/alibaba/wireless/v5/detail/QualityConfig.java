/*
 * Reads a boolean switch from a remote configuration block fetched through SpacexServiceSupport by
 * a namespace and group name.
 */
package com.alibaba.wireless.v5.detail;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

public class QualityConfig {

	/**
	 * Returns false when the config is absent, lacks the key, or reading it throws.
	 */
	public static boolean isConfigUseBitmap() {
		boolean ret = false;
		JSONObject configJson;
		try {
			configJson = getConfigJson();
			if (configJson != null) {
				if (configJson
						.containsKey("isOfferChartUseBitmap")) {
					ret = configJson.getBooleanValue("isOfferChartUseBitmap");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	public static JSONObject getConfigJson() {
		return (JSONObject) SpacexServiceSupport.instance().getData(
				"com.alibaba.wireless.quality", "1688-quality");
	}

}
