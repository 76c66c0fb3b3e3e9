/*
 * Builds a request that sets a user's nick in a tribe: the tid, the encoded user id and the new
 * nick. unpackData ignores the reply and returns 0.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyTribeUserNickPacker implements JsonPacker {
	private long tid;
	private String userNick;
	private String longUserId;

	static {
		ReportUtil.addClassCallTime(-786840897);
		ReportUtil.addClassCallTime(1248776662);
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

	public void setUserNick(String userNick) {
		this.userNick = userNick;
	}

	public void setLongUserId(String longUserId) {
		this.longUserId = longUserId;
	}

	@Override
	public String packData() {
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("tid", tid);
			// Lower-casing before encoding makes ids that differ only in case encode the same.
			// setLongUserId must run first, because toLowerCase is called on the stored value.
			jsonobj.put("uid", Base64Util.fetchEcodeLongUserId(longUserId.toLowerCase()));
			jsonobj.put("nick", userNick);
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

}
