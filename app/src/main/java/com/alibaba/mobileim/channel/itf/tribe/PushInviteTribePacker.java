/*
 * Reads a pushed tribe invitation into seven fields that callers read back through the getters.
 * unpackData must run first, or the getters return defaults. packData produces no output and
 * returns null.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PushInviteTribePacker implements JsonPacker {
	private long tid;
	private String name;
	private String recommender;
	private String validatecode;
	private String ackId;
	private String manager;
	private int tribeType;

	static {
		ReportUtil.addClassCallTime(1127801128);
		ReportUtil.addClassCallTime(1248776662);
	}

	public long getTid() {
		return tid;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRecommender() {
		return recommender;
	}

	public void setRecommender(String recommender) {
		this.recommender = recommender;
	}

	public String getValidatecode() {
		return validatecode;
	}

	public void setValidatecode(String validatecode) {
		this.validatecode = validatecode;
	}
    
    public int getTribeType() {
		return tribeType;
	}

	public void setTribeType(int tribeType) {
		this.tribeType = tribeType;
	}

	@Override
	public String packData() {
		return null;
	}

	@Override
	public int unpackData(String data) {
		JSONObject jo;
		try {
			// Every key is read with a get method, so a missing or mistyped key throws and the
			// method returns -1. Fields assigned before the failing key keep their new values; the
			// rest keep their old ones.
			jo = new JSONObject(data);
			tid = jo.getLong("tid");
			name = jo.getString("name");
			recommender = jo.getString("recommender");
			validatecode = jo.getString("validatecode");
			manager = jo.getString("manager");
			ackId = jo.getString("ackId");
			// Reaching here means all seven keys were present: tid, name, recommender,
			// validatecode, manager, ackId and tribeType.
			tribeType = jo.getInt("tribeType");
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
			return -1;
		}
		return 0;
	}

	public String getAckId() {
		return ackId;
	}

	public void setAckId(String ackId) {
		this.ackId = ackId;
	}

	public String getManager() {
		return manager;
	}

	public void setManager(String manager) {
		this.manager = manager;
	}

}
