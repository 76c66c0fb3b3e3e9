/*
 * Adds a uids entry to the request inherited from CloudBaseRequest: a String goes into the params
 * map and a JSONArray into jsonObject, where a JSONException is only printed.
 */
package com.alibaba.mobileim.channel.contact;

import com.alibaba.mobileim.channel.cloud.itf.CloudBaseRequest;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class CloudDelRecentContactRequest extends CloudBaseRequest {
	static {
		ReportUtil.addClassCallTime(1359128867);
	}

	public void addUids(String uids) {
		params.put("uids", uids);
	}
	public void addUids(JSONArray uids) {
		try {
			jsonObject.put("uids", uids);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
