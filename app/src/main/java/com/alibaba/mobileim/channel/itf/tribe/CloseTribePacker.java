/*
 * Builds the JSON request body for closing a tribe. packData writes only the tid set through
 * setTid, e.g. tid 42 gives {"tid":42}. unpackData ignores the reply and returns 0.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CloseTribePacker extends TribePackerBase {
	private long tid;

	static {
		ReportUtil.addClassCallTime(1482958661);
	}
	
	public long getTid() {
		return tid;
	}
	public void setTid(long tid) {
		this.tid = tid;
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
		return 0;
	}

}
