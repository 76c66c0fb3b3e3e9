/*
 * Builds a join request with the tid, vinfo and checkMode; unpackData ignores the reply and
 * returns 0.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinTribePacker extends TribePackerBase {

	private long tid;
	/**
	 * Starts as an empty string, so a join without a setVinfo call still sends "vinfo":"".
	 */
	private String vinfo = "";
	private int checkMode;

	static {
		ReportUtil.addClassCallTime(-1399203423);
	}

	public long getTid() {
		return tid;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

	public String getVinfo() {
		return vinfo;
	}

	public void setVinfo(String vinfo) {
		this.vinfo = vinfo;
	}

	public int getCheckMode() {
		return checkMode;
	}

	public void setCheckMode(int checkMode) {
		this.checkMode = checkMode;
	}

	@Override
	public String packData() {

		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("tid", tid);
			jsonobj.put("vinfo", vinfo);
			// The key here is camel-case "checkMode", unlike the lowercase "checkmode" used by the
			// create and modify packers.
			jsonobj.put("checkMode", checkMode);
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
