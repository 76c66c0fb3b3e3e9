/*
 * Adds ids to the request inherited from CloudBaseRequest. A single id String goes into params
 * under "uid", while a JSONArray goes into jsonObject under "uids"; a JSONException is only
 * printed.
 */
package com.alibaba.mobileim.channel.contact;

import com.alibaba.mobileim.channel.cloud.itf.CloudBaseRequest;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class CloudDelRecentShopContactRequest extends CloudBaseRequest {
	static {
		ReportUtil.addClassCallTime(-759537735);
	}

	public void addUid(String uid) {
		params.put("uid", uid);
	}
	public void addUids(JSONArray uids) {
		try {
			jsonObject.put("uids", uids);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
