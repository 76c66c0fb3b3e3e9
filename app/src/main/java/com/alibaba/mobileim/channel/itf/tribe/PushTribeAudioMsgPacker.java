/*
 * Converts a pushed tribe voice message into one MessageItem. The item carries the url as content,
 * the duration and file size, a fixed amr mime type and sub type 2. An optional extData string map
 * is attached when present. The list is cleared on every call, so it holds at most the latest
 * item.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushTribeAudioMsgPacker implements JsonPacker {
	private List<MessageItem> msgItems = new ArrayList<MessageItem>();

	static {
		ReportUtil.addClassCallTime(455588444);
		ReportUtil.addClassCallTime(1248776662);
	}

	@Override
	public String packData() {
		return null;
	}

	@Override
	public int unpackData(String data) {
		msgItems.clear();
		JSONObject jo;
		try {
			jo = new JSONObject(data);
			// Required keys are fromId, msgSendTime, msgSendTms, uuid, msgContent, url, duration
			// and fileSize. The item is added last, so any missing key leaves the list empty.
			String fromId = Base64Util.fetchDecodeLongUserId(jo.getString("fromId"));
			int msgTime = jo.getInt("msgSendTime");
			long msgSendTms = jo.getLong("msgSendTms");
			long uuid = jo.getLong("uuid");
			if(uuid == 0)
				uuid = WXUtil.getUUID();
			// optInt yields 0 when tribeType is absent.
			int tribeType = jo.optInt("tribeType");
			JSONObject jsMsg = jo.getJSONObject("msgContent");
			MessageItem msg = new MessageItem();
			msg.setAuthorId(fromId);
			msg.setTime(msgTime);
			msg.setMsgSendTimeMillis(msgSendTms);
			msg.setMsgId(uuid);
			msg.setContent(jsMsg.getString("url"));
			msg.setPlayTime(jsMsg.getInt("duration"));
			msg.setFileSize(jsMsg.getInt("fileSize"));
			msg.setMimeType("amr");
			msg.setSubType(2);
			msg.setTribeType(tribeType);
			// extData is a JSON string nested inside the payload, so it is parsed a second time
			// before being copied into a map.
			if(jo.has("extData")) {
				String extDataStr = jo.getString("extData");
				JSONObject jsExtMsg = new JSONObject(extDataStr);
				HashMap<String,String> msgExtData = new HashMap<String,String>();
				JSONObject2Map(jsExtMsg, msgExtData);
				msg.setMsgExInfo(msgExtData);
			}
			msgItems.add(msg);
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		// Returns 0 even when parsing failed; check getMsgItems for emptiness instead.
		return 0;
	}
	
	/**
	 * Copies every key of jo into extData. Each value must be a JSON string, because it is cast to
	 * String.
	 */
	private void JSONObject2Map(JSONObject jo,Map<String,String> extData) throws JSONException{
		Iterator it = jo.keys();
		while(it.hasNext()){
			String key = (String) it.next();
			extData.put(key, (String)jo.get(key));
		}
	}

	public List<MessageItem> getMsgItems() {
		return msgItems;
	}
}
