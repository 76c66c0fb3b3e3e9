/*
 * Parses a profile list response. Each element of the "data" array is filled through setJsonValue
 * into a new ProfileContact and stored under its user_nick, converted by
 * AccountUtils.tbIdToHupanId.
 */
package com.alibaba.mobileim.channel.contact;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析用户列表的Profile
 *
 */
class ContactListPacker extends ContactBasePacker implements JsonPacker {
	
	private static final String TAG = "ContactListPacker";
	
	/**
	 * Kept across calls: parsing again with the same packer adds to this map, and a repeated nick
	 * replaces the earlier contact.
	 */
	private Map<String, IProfileContact> mContacts = new HashMap<String, IProfileContact>();

	static {
		ReportUtil.addClassCallTime(-1326234111);
		ReportUtil.addClassCallTime(1248776662);
	}
	
	protected ContactListPacker() {
		
	}
	
	/**
	 * 
	 * @return 返回的是一个 Map<nickId, ProfileContact>
	 */
	public Map<String, IProfileContact> getContacts() {
		return mContacts;
	}
	
	
	@Override
	public int unpackData(String data) {
		if(data != null){
			try {
				JSONObject jsonObject = new JSONObject(data);
				JSONArray jsonList = jsonObject.getJSONArray("data");
				int length	= jsonList.length();
				
				for (int i = 0; i < length; i++) {
					JSONObject jsonData = jsonList.optJSONObject(i);
					try {
						// An element without user_nick is logged and skipped; the other elements
						// still load.
						String nickId = jsonData.getString("user_nick");
						nickId = AccountUtils.tbIdToHupanId(nickId);
						
						ProfileContact contact = new ProfileContact();
						
						setJsonValue(contact, jsonData);
						
						mContacts.put(nickId, contact);
					} catch (JSONException e) {
						WxLog.w(TAG, "unpackData", e);
					}
				}
			} catch (JSONException e) {
				// Bad JSON or a missing data array returns -1 with nothing added.
				WxLog.e("WxException", e.getMessage(), e);
				return -1;
			}
			
			return 0;
		}
		
		return -1;
	}

	@Override
	public String packData() {
		return null;
	}

}
