/*
 * Builds a modify-tribe-info request: the tid, plus every entry of the property map set through
 * setProperties, merged by UnpackMsgUtil.map2Json. The reply is ignored.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.message.UnpackMsgUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyTribeInfoPacker extends TribePackerBase {

	private long tid;

	static {
		ReportUtil.addClassCallTime(1072923423);
	}
	
	public long getTid() {
		return tid;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

	/**
	 * Must be set through setProperties before packData, since containsKey is called on it.
	 */
	private Map<String, String> mProperties ;
	@Override
	public String packData() {
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("tid", tid);
			UnpackMsgUtil.map2Json(mProperties, jsonobj);
			// checkmode is re-put as an int, e.g. "1" becomes 1. A non-numeric value throws
			// NumberFormatException, which is not caught here.
			if (mProperties.containsKey("checkmode")) {
				jsonobj.put("checkmode", Integer.parseInt(mProperties.get("checkmode")));
			}
			return jsonobj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public int unpackData(String data) {
		return 0;
	}
	
	public void setProperties(Map<String,String> properties) {
		mProperties = properties;
	}

}
