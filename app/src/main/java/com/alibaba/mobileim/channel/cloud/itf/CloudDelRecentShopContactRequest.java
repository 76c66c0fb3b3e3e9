/*
 * Builds a shop-contact delete request: a single id goes into params under "uid", and an array
 * goes into jsonObject under the plural "uids".
 */
package com.alibaba.mobileim.channel.cloud.itf;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 删除shopCnt
 * 
 */
public class CloudDelRecentShopContactRequest extends CloudBaseRequest {
	/**
	 * 待删除Friend
	 * 
	 * @param uid
	 */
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
