/*
 * Request for user profiles, whose ids are supplied through two separate overloads: ready-made
 * text for the string map and a JSONArray for the JSON body.
 */
package com.alibaba.mobileim.channel.cloud.itf;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class CloudProfileRequest extends CloudBaseRequest {

	static {
		ReportUtil.addClassCallTime(-12525031);
	}

	/**
	 * Only the string map gets this value, and the text is stored exactly as passed.
	 */
	public void addUids(String uids) {
		params.put("uids", uids);
	}

	public void addUids(JSONArray jsonArray) {
		try {
			jsonObject.put("uids",jsonArray);
		} catch (JSONException  je) {
			je.printStackTrace();
		}
	}
	
}
