/*
 * Builds an invite request with the tid, the tribe type exactly as set, and the members converted
 * by getUidJsonArray under "invitees". Unlike CreateTribePacker, types are not remapped, so 11 is
 * sent as 11. The reply is ignored.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteTribePacker extends TribePackerBase {
	private long tribeId;
	private List<String> tribeMembers;
	private int tribeType;

	static {
		ReportUtil.addClassCallTime(-1378657118);
	}

	public int getTribeType() {
		return tribeType;
	}

	public void setTribeType(int tribeType) {
		this.tribeType = tribeType;
	}

	public long getTribeId() {
		return tribeId;
	}

	public void setTribeId(long tribeId) {
		this.tribeId = tribeId;
	}

	public List<String> getTribeMembers() {
		return tribeMembers;
	}

	public void setTribeMembers(List<String> tribeMembers) {
		this.tribeMembers = tribeMembers;
	}

	@Override
	public int unpackData(String data) {
		return 0;
	}

	@Override
	public String packData() {
		JSONObject json = new JSONObject();
		try {
			json.put("tid", tribeId);
			json.put("tribeType", tribeType);
			// The members list is passed straight to the base-class helper, which builds the JSON
			// array of converted ids.
			json.put("invitees", getUidJsonArray(tribeMembers));
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

	}

}
