/*
 * Reads the integer "code" from a reply. packData has nothing to send and returns null.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TribeAcceptPacker implements JsonPacker {

	static {
		ReportUtil.addClassCallTime(-1084302317);
		ReportUtil.addClassCallTime(1248776662);
	}
	
	@Override
	public String packData() {
		return null;		
	}

	@Override
	public int unpackData(String data) {
		try {
			JSONObject jo = new JSONObject(data);
			// Returns the server's code. It returns -1 when data is not JSON or has no int "code",
			// which matches a server code of -1.
			return jo.getInt("code");

		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);

		}

		return -1;
	}

}
