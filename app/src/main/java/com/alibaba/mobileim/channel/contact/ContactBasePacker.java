/*
 * Base for the profile packers, sharing setJsonValue, which copies one profile JSON object into a
 * ProfileContact. Each field is read in its own try block, so a missing or wrongly typed field
 * leaves only that field unset and the rest still load. Text fields pass through Html.fromHtml,
 * which turns markup and entities into plain text.
 */
package com.alibaba.mobileim.channel.contact;

import android.text.Html;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * profile返回的数据里面主要包含如下字段：<br/>
 * 1、user_nick:用于获取tbId，转成ID<br/>
 * 2、signature:个人签名<br/>
 * 3、avatar:头像<br/>
 * 4、name:用户名<br/>
 * 5、gender:性别（男，女）<br/>
 * 6、region:所属地区<br/>
 * 7、ext:拓展字段
 *
 */
public abstract class ContactBasePacker {
	private static final String TAG = "ContactBasePacker";

	static {
		ReportUtil.addClassCallTime(1785981428);
	}
	
	protected ContactBasePacker() {
		
	}
	
	/**
	 * A null jsonObject leaves the contact untouched.
	 */
	protected void setJsonValue(ProfileContact contact, JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				// user_nick is converted with AccountUtils.tbIdToHupanId; if it is missing, the
				// user id stays unset and nothing is logged.
				String nickId = jsonObject.getString("user_nick");
				contact.setUserId(AccountUtils.tbIdToHupanId(nickId));
			} catch (JSONException e) {
			}
			
			try {
				if (jsonObject.has("signature")) {
					contact.setSelfDesc(Html.fromHtml(jsonObject.getString("signature")).toString());
				}
			} catch (JSONException e) {
				
			}
			
			try {
				// There is no has() check here, so a missing avatar throws and is silently
				// skipped.
				contact.setAvatarUrl(jsonObject.getString("avatar"));
			} catch (JSONException e) {
				
			}
			
			try {
				if (jsonObject.has("name")) {
					contact.setProfileName(Html.fromHtml(jsonObject.getString("name")).toString());
				}else {
					// Without a name, the short form of contact.getLid() becomes the profile name.
					contact.setProfileName(AccountUtils.getShortUserID(contact.getLid()));
				}
			} catch (JSONException e) {
				WxLog.w(TAG, "setJsonValue", e);
			}
			
			try {
				if (jsonObject.has("gender")) {
					String gender = jsonObject.getString("gender").toString();
					// Gender codes: "男" gives 1, "女" gives 0 and any other string gives -1; an
					// absent field leaves gender as it was.
					if("男".equals(gender)){
						contact.setGender(1);
					}else if("女".equals(gender)){
						contact.setGender(0);
					}else{
						contact.setGender(-1);
					}				
				}
				
			} catch (JSONException e) {
				WxLog.w(TAG, "setJsonValue", e);
			}
	
			try {
				if (jsonObject.has("region")) {
					contact.setRegion(jsonObject.getString("region"));
				}
				
			} catch (JSONException e) {
				WxLog.w(TAG, "setJsonValue", e);
			}
	
			if(jsonObject.has("ext")){
				try {
					// An element that is not an object makes getJSONObject throw, which aborts the
					// whole list, so setContactExt is not called. An empty array also sets
					// nothing. type and index default to 0 through optInt.
					JSONArray extAll = jsonObject.getJSONArray("ext");
					if(extAll != null && extAll.length() > 0){
						List<IContactExt> listContactExt = new ArrayList<IContactExt>();
	
						int lengthExt = extAll.length();
						for(int i = 0; i < lengthExt; i++){
							ContactExt contactExt = new ContactExt();
	
							JSONObject extJson = extAll.getJSONObject(i);
	
							if (extJson.has("display_name")) {
								contactExt.setDisplayName(Html.fromHtml(extJson.getString("display_name")).toString());
							}
							contactExt.setType(extJson.optInt("type"));
							contactExt.setIndex(extJson.optInt("index"));
							if (extJson.has("display_content")) {
								contactExt.setDisplayContent(Html.fromHtml(extJson.getString("display_content")).toString());
							}
							if (extJson.has("action")) {
								contactExt.setAction(Html.fromHtml(extJson.getString("action")).toString());
							}
	
							listContactExt.add(contactExt);
						}
						contact.setContactExt(listContactExt);
					}
				} catch (JSONException e) {
					WxLog.e("WxException", e.getMessage(), e);
				}
			}
		}
	}

}
