/*
 * Builds the JSON reply to a tribe invitation from five fields the caller sets beforehand through
 * the setters, then serialises them in packData. unpackData parses nothing and always returns 0.
 */
package com.alibaba.mobileim.channel.itf.tribe;

import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OnInviteTribePacker implements JsonPacker {
	private long tid;
	private String manager;
	private String recommender;
	private String validatecode;
	private int result;

	static {
		ReportUtil.addClassCallTime(-1722941757);
		ReportUtil.addClassCallTime(1248776662);
	}

	public long getTid() {
		return tid;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

	public String getManager() {
		return manager;
	}

	public void setManager(String manager) {
		this.manager = manager;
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
	
	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	@Override
	public String packData() {
		// data stays null unless the whole object is built, so a JSONException yields null rather
		// than partial JSON.
		String data = null;
		JSONObject datas = new JSONObject();
		try {
			datas.put("tid", tid);
			// org.json's put with a null String removes the key, so any unset string field is left
			// out of the output instead of written as null.
			datas.put("manager", manager);
			datas.put("recommender", recommender);
			datas.put("validatecode", validatecode);
			// result is a primitive int, so it is always written, as 0 if never set.
			datas.put("result", result);
			data = datas.toString();
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		return data;
	}

	@Override
	public int unpackData(String data) {
		return 0;
	}

}
