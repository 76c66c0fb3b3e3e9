/*
 * Parses the envelope of a pushed tribe message batch: the tribe id, an optional ackId, an offline
 * flag and the raw messages array. The array is handed out unparsed through getMsgArray for other
 * code to unpack. packData returns null.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多个消息封装类
 */
public class PushTribeMsgPacker implements JsonPacker {
	private JSONArray msgArray;
	private long tid;
	private String ackId;
	private boolean mIsOfflineMsg;

	static {
		ReportUtil.addClassCallTime(771342940);
		ReportUtil.addClassCallTime(1248776662);
	}

	@Override
	public int unpackData(String data) {
		JSONObject jo;
		try {
			jo = new JSONObject(data);
			// ackId and isOffline are optional and keep their previous values when absent. Only
			// isOffline equal to 1 marks the batch offline.
			if(jo.has("ackId"))
				ackId = jo.getString("ackId");
			if(jo.has("isOffline")) {
				mIsOfflineMsg = jo.getInt("isOffline") == 1 ? true:false;
			}
			// tid and messages are required, and a missing one returns -1. ackId and the offline
			// flag may already have been updated by then.
			tid = jo.getLong("tid");
			msgArray = jo.getJSONArray("messages");
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
			return -1;
		}
		return 0;
	}
	

	public String getAckId() {
		return ackId;
	}


	public JSONArray getMsgArray() {
		return msgArray;
	}


	public long getTid() {
		return tid;
	}


	@Override
	public String packData() {
		return null;
	}
	
	public boolean getIsOfflineMsg() {
		return mIsOfflineMsg;
	}
}
