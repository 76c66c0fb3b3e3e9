/*
 * Builds a JSON body with a tribe id, an encoded user id, a type code and an info string;
 * unpackData ignores the reply and returns 0.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamAskJoinTribePacker implements JsonPacker {

	private long tid;
	private String longUserId;
	private int type;
	private String info;

	static {
		ReportUtil.addClassCallTime(1700008153);
		ReportUtil.addClassCallTime(1248776662);
	}

	public void setTid(long tid) {
		this.tid = tid;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setLongUserId(String userId) {
		this.longUserId = userId;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	@Override
	public String packData() {
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("tid", tid);
			// The id is lower-cased before Base64Util encodes it, so "AbC" and "abc" give the same
			// uid. setLongUserId must be called first, because toLowerCase runs on the stored
			// value.
			jsonobj.put("uid", Base64Util.fetchEcodeLongUserId(longUserId.toLowerCase()));
			jsonobj.put("type", type);
			jsonobj.put("info", info);
			return jsonobj.toString();
		}
		catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
	}

	@Override
	public int unpackData(String data) {
		return 0;
	}

}
