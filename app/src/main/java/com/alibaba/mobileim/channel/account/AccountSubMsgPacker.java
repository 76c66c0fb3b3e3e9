/*
 * Converts a list of SubMsgConfig entries to and from a JSON array, one object per entry, keyed by
 * the string constants below. packData serialises the held list, and unpackData parses a JSON
 * array string and appends the parsed entries to that same list. getSubMsgConfigs sorts the list
 * in place with SubMsgConfig.SubMsgConfigComparator before returning it. Parsing and sorting hold
 * the lock object, while packData and addSubMsgConfigs do not; addSubMsgConfigs replaces the list
 * reference outright instead of merging into it.
 */
package com.alibaba.mobileim.channel.account;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountSubMsgPacker implements JsonPacker{
	private static final String TAG = AccountSubMsgPacker.class.getSimpleName();
	private static final String MEMBERCOUNT = "membercount";
	private static final String CAN_UNINSTALL = "canUninstall";
	private static final String SUBSCRIBED = "subscribed";
	private static final String CHILD = "child";
	private static final String UN_READ_FLAG = "unReadFlag";
	private static final String TEMPLATE_TYPE = "templateType";
	private static final String DESC = "desc";
	private static final String LOGO_URL = "logoUrl";
	private static final String TITLE = "title";
	private static final String PID = "pid";
    private static final String ID = "id";
    private static final String SORT = "sort";
    private static final String IS_NEW = "is_new";
	/**
	 * Zero-length array used only as the monitor for the synchronized blocks in unpackData and
	 * getSubMsgConfigs.
	 */
	private byte[] lock = new byte[0];
	/**
	 * unpackData appends to whatever list is held here, so two calls accumulate entries, and after
	 * addSubMsgConfigs the caller's own list is the one that gets appended to and sorted.
	 */
	private List<SubMsgConfig> subMsgConfigList = new Vector<SubMsgConfig>();
	@Override
	public String packData() {
		// A null or empty list yields an empty string, not the empty JSON array "[]".
		String body = "";
		if(subMsgConfigList!=null&&!subMsgConfigList.isEmpty()){
			JSONObject jsonObject = null;
			JSONArray jsonArray = new JSONArray();
			for(SubMsgConfig subMsgConfig:subMsgConfigList){
			    try {
                    jsonObject = new JSONObject();
                    jsonObject.put(ID, subMsgConfig.id);
                    // A null pid is written as 0, the same default unpackData uses when the key is
                    // absent.
                    jsonObject.put(PID, subMsgConfig.pid==null?0:subMsgConfig.pid.intValue());
                    // Null text fields are written as empty strings so that every object carries
                    // title, logoUrl and desc, which unpackData reads with getString and requires.
                    jsonObject.put(TITLE, TextUtils.isEmpty(subMsgConfig.title)?"":subMsgConfig.title);
                    jsonObject.put(LOGO_URL, subMsgConfig.logoUrl==null?"":subMsgConfig.logoUrl);
                    jsonObject.put(DESC, subMsgConfig.desc==null?"":subMsgConfig.desc);
                    jsonObject.put(SORT, subMsgConfig.sort);
                    jsonObject.put(TEMPLATE_TYPE, subMsgConfig.templateType);
                    jsonObject.put(UN_READ_FLAG, subMsgConfig.unReadFlag);
                    jsonObject.put(CAN_UNINSTALL, subMsgConfig.canUninstall);
                    jsonObject.put(CHILD, subMsgConfig.isChild);                    
                    jsonObject.put(SUBSCRIBED, subMsgConfig.isSubscribed);
                    jsonObject.put(MEMBERCOUNT, subMsgConfig.membercount);                    
                    jsonObject.put(IS_NEW, subMsgConfig.isNew);
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    // A failing put skips only this entry, and the remaining entries are still
                    // packed.
                    WxLog.e(TAG, "packData cause error:"+e.getMessage());
                }
			}
			body = jsonArray.toString();
		}
		return body;
	}

	@Override
	public int unpackData(String data) {
	    // Stays -1 for empty input or any parse error; it becomes 0 only after every element has
	    // parsed.
	    int retCode = -1;
		if(!TextUtils.isEmpty(data)){	
			try {
				JSONArray outerJsonArray = new JSONArray(data);
				// If element i fails, the entries added before it remain in the list even though
				// -1 is returned.
				synchronized (lock) {
					for(int i=0;i<outerJsonArray.length();i++){
					    SubMsgConfig subMsgConfig = new SubMsgConfig();
					    JSONObject jsonObject = outerJsonArray.getJSONObject(i);
					    // Every key except pid and is_new is required; a missing one throws
					    // JSONException and ends the loop.
					    subMsgConfig.id = jsonObject.getInt(ID);
					    if(jsonObject.has(PID)){
					        subMsgConfig.pid = jsonObject.getInt(PID);
					    }else{
					        subMsgConfig.pid = 0;
					    }
					    subMsgConfig.title = jsonObject.getString(TITLE);
					    subMsgConfig.logoUrl = jsonObject.getString(LOGO_URL);
					    subMsgConfig.desc = jsonObject.getString(DESC);
					    subMsgConfig.unReadFlag = jsonObject.getInt(UN_READ_FLAG);
					    subMsgConfig.templateType = jsonObject.getInt(TEMPLATE_TYPE);
					    subMsgConfig.sort = jsonObject.getInt(SORT);
					    subMsgConfig.canUninstall = jsonObject.getBoolean(CAN_UNINSTALL);
					    subMsgConfig.isChild = jsonObject.getBoolean(CHILD);
					    subMsgConfig.isSubscribed = jsonObject.getBoolean(SUBSCRIBED);
					    subMsgConfig.membercount = jsonObject.getInt(MEMBERCOUNT);
					    // When is_new is absent, isNew keeps the value that a freshly constructed
					    // SubMsgConfig has.
					    if(jsonObject.has(IS_NEW)){
					        subMsgConfig.isNew = jsonObject.getBoolean(IS_NEW); 
					    }
					    subMsgConfigList.add(subMsgConfig);
					}
					retCode = 0;
				}
			} catch (JSONException e) {
				WxLog.e("WxException", e.getMessage(), e);
			}
		}
		return retCode;
	}
	
	public void addSubMsgConfigs(List<SubMsgConfig> subMsgConfigList){
		this.subMsgConfigList = subMsgConfigList;
	}
	public List<SubMsgConfig> getSubMsgConfigs(){
		// Sorting happens in place on every call, so the caller receives the packer's own list; an
		// empty list is returned without taking the lock.
		if(!subMsgConfigList.isEmpty()){
			synchronized (lock) {
			    Collections.sort(subMsgConfigList, new SubMsgConfig.SubMsgConfigComparator());
			}
		}
		return subMsgConfigList;
	}

}
