/*
 * Requests the current user's info in one tribe and parses the reply into a Tribe. packData sends
 * the tid. unpackData reuses or creates the Tribe, stamps the same tid on it, and copies the keys
 * that are present. getTribe returns that object, and is null until unpackData has parsed a reply.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMySelfInfoInTribePacker implements JsonPacker {
	private long tid;
	private Tribe tribe;

	static {
		ReportUtil.addClassCallTime(-2013321156);
		ReportUtil.addClassCallTime(1248776662);
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

	public Tribe getTribe() {
		return tribe;
	}
	@Override
	public String packData() {
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("tid", tid);
			return jsonobj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public int unpackData(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			// The Tribe is reused across calls, so a later reply only overwrites the keys it
			// contains.
			if(tribe == null) {
				tribe = new Tribe();
			}
			Map<String, String> properties = new HashMap<String, String>();
			// The tid comes from setTid, not from the reply, so setTid has to run before
			// unpacking.
			tribe.setTid(tid);
			if(jsonObject.has("name")) {
				tribe.setName(jsonObject.getString("name"));
			}
			if(jsonObject.has("nick")) {
				tribe.setMyTribeNick(jsonObject.getString("nick"));
			}
			if(jsonObject.has("role")) {
				tribe.setRole(jsonObject.getString("role"));
			}
			if(jsonObject.has("tribeType")) {
				tribe.setTribeType(jsonObject.getInt("tribeType"));
			}
			if(jsonObject.has("checkMode")) {
				// The reply's "checkMode" is stored under the lowercase key "checkmode" as a
				// string, e.g. 2 becomes "2", the same key the create and modify packers parse.
				properties.put("checkmode", String.valueOf(jsonObject.getInt("checkMode")));
			}
			if(jsonObject.has("atFlag")) {
				tribe.setAtFlag(jsonObject.getInt("atFlag"));
			}
			if(jsonObject.has("recvFlag")) {
				tribe.setRecvFlag(jsonObject.getInt("recvFlag"));
			}
			if(jsonObject.has("atall")) {
				// Only the value 1 enables at-all; any other number disables it.
				tribe.setEnableAtAll(jsonObject.getInt("atall") == 1);
			}
			// The property map is replaced only when checkMode was present, so an earlier map
			// survives otherwise.
			if(properties.size() > 0)
				tribe.setTribeProperties(properties);
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
			// A wrongly typed value, e.g. "tribeType":"x", returns -1; fields already copied
			// before it stay set on the Tribe.
			return -1;
		}
		return 0;
	}

}
