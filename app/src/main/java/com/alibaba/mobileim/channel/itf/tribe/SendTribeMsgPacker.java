/*
 * Builds the JSON body for sending one message to a group from fields set through the setters, and
 * parses nothing back. packData writes the group id, message id, time and content. It remaps a few
 * message type codes and drops an empty extData. When atFlag equals Tribe.ENABLE_AT_ALL, it adds
 * an "atmembers" array built from atUserList, or from atUserPairList when atUserList is null. Each
 * member id is converted with AccountUtils.hupanIdToTbId, lowercased and encoded with
 * Base64Util.fetchEcodeLongUserId.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendTribeMsgPacker implements JsonPacker {
	//发送群消息
	private long tid;
	private long msgid;
	private int msgType;
	private String msgContent;
	private long msgTime;
	private String extData;
	/**
	 * Defaults to 0, and packData still writes 0 as "atflag". Only a negative value leaves the key
	 * out.
	 */
	private int atFlag = 0;


	/**
	 * When both lists are set, packData uses atUserList and ignores the pair list.
	 */
	private List<String> atUserList;
	private List<HashMap<String, String>> atUserPairList;

	private static final String TAG = "SendTribeMsgPacker";

	private static final String UID = "uid";
	private static final String DISPLAY_NAME = "displayName";

	static {
		ReportUtil.addClassCallTime(-1580561846);
		ReportUtil.addClassCallTime(1248776662);
	}

	public long getTid() {
		return tid;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

	public long getMsgid() {
		return msgid;
	}

	public void setMsgid(long msgid) {
		this.msgid = msgid;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	@Override
	public String packData() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("tid", tid);
			jo.put("uuid", msgid);
			jo.put("msgTime", msgTime);
			//将消息类型映射为群消息类型
			if(msgType == 6){
				// The mapping overwrites the msgType field itself, so getMsgType returns the
				// mapped code after packData. For example, 6 becomes 0, 1 or 4 become the image
				// group type, 55 or 52 become 9, and other codes pass through unchanged.
				msgType = 0;
			}
			if(msgType == 1 || msgType == 4){
				msgType = WXType.WXTribeMsgType.image.getValue();
			}
			
			if(msgType == 55 || msgType == 52){
				msgType = 9;
			}
			
			jo.put("msgType", msgType);
			jo.put("msgContent", msgContent);
			// extData is left out when it is null, empty or exactly "{}". Otherwise it is sent as
			// a string value, not as a nested object.
			if(!TextUtils.isEmpty(extData) && !extData.equals("{}")) {
				jo.put("extData", extData);
			} else {
				WxLog.d(TAG, "extData is empty");	
			}
			
			if(atFlag >= 0) {
				jo.put("atflag", atFlag);
			}
			// The member array is built only when atFlag is 1. If both lists are null, no
			// "atmembers" key is written.
			if(atFlag == Tribe.ENABLE_AT_ALL) {
				JSONArray jsonArray = new JSONArray();
				if(atUserList != null) {					
					if(atUserList.size() <= 0) {
						// Putting null removes any "atmembers" key, so an empty list sends no
						// member array and returns before the debug log.
						jo.put("atmembers", null);
						return jo.toString();
					}
					for(String uid : atUserList) {
						JSONObject jb = new JSONObject();
						jb.put(UID, Base64Util.fetchEcodeLongUserId(AccountUtils.hupanIdToTbId(uid).toLowerCase()));
						jsonArray.put(jb);
					}
					jo.put("atmembers", jsonArray);
					if(IMChannel.DEBUG) {
					    WxLog.d("@tribe", "atMembers:" + jsonArray.toString());
					}
				}else if(atUserPairList != null) {
					if(atUserPairList.size() <= 0) {
						jo.put("atmembers", null);
						return jo.toString();
					}
					for(HashMap<String, String> uidPair:atUserPairList){
						JSONObject jb = new JSONObject();
						// A pair map without "displayName" yields null, and putting null drops
						// that key, so that member object carries only "uid".
						jb.put(UID, Base64Util.fetchEcodeLongUserId(AccountUtils.hupanIdToTbId(uidPair.get(UID)).toLowerCase()));
						jb.put(DISPLAY_NAME, uidPair.get(DISPLAY_NAME));
						jsonArray.put(jb);
					}
					jo.put("atmembers", jsonArray);
					if(IMChannel.DEBUG) {
					    WxLog.d("@tribe", "atMembers:" + jsonArray.toString());
					}
				}
			}
				
				
			return jo.toString();
		} catch (JSONException e) {
			WxLog.e("WxException",e.getMessage(), e);
		}
		// Reached only after a JSONException has been logged.
		return null;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}
	
	public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

	@Override
	public int unpackData(String data) {
		// Ignores the reply and always reports 0.
		return 0;
	}

	public int getAtFlag() {
		return atFlag;
	}

	public void setAtFlag(int atFlag) {
		this.atFlag = atFlag;
	}

	public List<String> getAtUserList() {
		return atUserList;
	}

	public void setAtUserList(List<String> atUserList) {
		this.atUserList = atUserList;
	}

	public void setAtUserPairList(List<HashMap<String,String>> atUserPairList){
		this.atUserPairList = atUserPairList;
	}
}
