/*
 * Builds a request for member nicks: the tid, plus the member ids copied as given into a JSON
 * array without the base-class uid conversion. The reply is ignored.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取群成员昵称
 *
 */
public class GetTribeMemberNickPacker extends TribePackerBase{
	private long tid;
	private List<String> memberList;

	static {
		ReportUtil.addClassCallTime(60060580);
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

	public void setMemberList(List<String> memberList) {
		this.memberList = memberList;
	}

	@Override
	public int unpackData(String data) {
		return 0;
	}

	@Override
	public String packData() {
		try {
			JSONObject jsonobj = new JSONObject();
			JSONArray membersJArray = new JSONArray();
			// memberList must be set before packing; an empty list gives "members":[].
			for(String  user:memberList) {
				membersJArray.put(user);
			}
			jsonobj.put("tid", tid);
			jsonobj.put("members", membersJArray);
			return jsonobj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSONException yields an empty string rather than null.
			return "";
		}
	}

}
