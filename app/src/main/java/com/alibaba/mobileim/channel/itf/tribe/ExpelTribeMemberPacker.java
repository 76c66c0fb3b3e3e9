/*
 * Builds the expel request: the tid, plus the single user id stored through setUsers, encoded by
 * the base class's getEncodeUserId. The reply is ignored and unpackData returns 0.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 踢出群成员
 *
 */
public class ExpelTribeMemberPacker extends TribePackerBase {

	private long tid;
	private String userId;

	static {
		ReportUtil.addClassCallTime(-1644487885);
	}

	public long getTid() {
		return tid;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

	public String getUsers() {
		return userId;
	}

	public void setUsers(String users) {
		this.userId = users;
	}

	@Override
	public int unpackData(String data) {
		return 0;
	}

	@Override
	public String packData() {
		JSONObject jsonobj = new JSONObject();
		try {

			jsonobj.put("tid", tid);
			// The encoded id goes under the key "transportee", not "uid" as in the other packers.
			jsonobj.put("transportee",getEncodeUserId(userId));
			return jsonobj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

}
