/*
 * Request that syncs read flags for messages; both setters write only the JSON body, so getParams
 * holds just the base fields.
 */
package com.alibaba.mobileim.channel.cloud.itf;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class CloudSyncMsgReadFlagRequest extends CloudBaseRequest {

	static {
		ReportUtil.addClassCallTime(87879866);
	}

	public void addMsgReceiverid(String msgReceiverid) {
		try {
			// The receiver id goes under the JSON key toid.
			jsonObject.put("toid",msgReceiverid);
		} catch (JSONException  je) {
			je.printStackTrace();
		}
	}

	public void addMsgs(JSONArray msgJsonArray) {
		try {
			jsonObject.put("msgs",msgJsonArray);
		} catch (JSONException  je) {
			je.printStackTrace();
		}
	}
}
