/*
 * Reads query parameters out of a URL string with Android's Uri parser, either one value by name
 * or all of them as a map. Both methods first hand the call to the ISurgeon handler when
 * InstrumentAPI reports support for their key.
 */
package com.alibaba.wireless.cybertron.binding;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;
import java.util.Map;

public class LayoutProtocolUrlParse {
	public static String parse(String url, String key) {
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{url, key});
		}
		// An empty url or key gives the empty string. A non-empty url without that parameter gives
		// getQueryParameter's null.
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
			return "";
		}
		Uri uri = Uri.parse(url);
		return uri.getQueryParameter(key);
	}

	public static Map<String, String> parse(String url) {
		if (InstrumentAPI.support($surgeonFlag, "2")) {
			return (Map) $surgeonFlag.surgeon$dispatch("2", new Object[]{url});
		}
		// Empty input gives an empty map, not null. For a repeated name, getQueryParameter keeps
		// only the first value.
		Map<String, String> extraParams = new HashMap<String, String>();
		if (!TextUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			 for (String paramerName : uri.getQueryParameterNames()) {
				 extraParams.put(paramerName, uri.getQueryParameter(paramerName));
			}
		}
		return extraParams;
	}
	private static transient ISurgeon $surgeonFlag;
}
