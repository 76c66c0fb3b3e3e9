/*
 * Parses one profile response. It needs a "data" object with user_nick, reads the optional ext_sp
 * block for background image, identity and shop name, then fills the common fields through
 * setJsonValue. unpackData returns 0 on success and -1 on null input or any JSONException.
 */
package com.alibaba.mobileim.channel.contact;

import android.text.Html;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析单个用户的Profile
 *
 */
class ContactInfoPacker extends ContactBasePacker implements JsonPacker {
	
	private static final String TAG = "ContactInfoPacker";
	private ProfileContact mContact;

	static {
		ReportUtil.addClassCallTime(1786686993);
		ReportUtil.addClassCallTime(1248776662);
	}

	protected ContactInfoPacker() {
		
	}
	/**
	 * Null until data and user_nick have parsed; if a later ext_sp step throws, this returns that
	 * partly filled contact even though unpackData gave -1.
	 */
	public ProfileContact getProfileContact() {
		return mContact;
	}
	@Override
	public int unpackData(String data) {
		if(data != null){
			try {
				WxLog.i(TAG, TAG + " result:" + data);
				JSONObject jsonObject = new JSONObject(data);
				JSONObject jsonData = jsonObject.getJSONObject("data");
				String nickId = jsonData.getString("user_nick");
				nickId = AccountUtils.tbIdToHupanId(nickId);
				mContact = new ProfileContact();
				// Unlike setJsonValue, a bad ext_sp entry, such as a non-integer user_identity,
				// fails the whole parse.
				if(jsonData.has("ext_sp")){
					JSONObject profileExt = jsonData.getJSONObject("ext_sp");
					if(profileExt.has("bg_image")){
						mContact.setBgImg(profileExt.getString("bg_image"));
					}
					if(profileExt.has("user_identity")){						
						mContact.setUserIdentity(profileExt.getInt("user_identity"));
					}
					if(profileExt.has("shop_name")){
						String shop_name = profileExt.getString("shop_name");
						shop_name = Html.fromHtml(shop_name).toString();
						mContact.setShopName(shop_name);
					}
				}
				setJsonValue(mContact, jsonData);
			} catch (JSONException e) {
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
