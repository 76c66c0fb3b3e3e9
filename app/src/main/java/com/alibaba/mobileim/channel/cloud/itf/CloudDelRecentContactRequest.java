/*
 * Builds a recent-contact delete request: the String overload puts uids into params, and the
 * JSONArray overload puts them into jsonObject.
 */
package com.alibaba.mobileim.channel.cloud.itf;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 删除cnt
 * 
 */
public class CloudDelRecentContactRequest extends CloudBaseRequest {
	/**
	 * 待删除Friend列表
	 * 
	 * @param uids
	 */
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
