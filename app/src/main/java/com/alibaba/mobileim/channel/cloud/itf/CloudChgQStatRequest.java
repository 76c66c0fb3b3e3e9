/*
 * Request that sets a status value on a batch of messages; stat is written to both forms as in the
 * base class.
 */
package com.alibaba.mobileim.channel.cloud.itf;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;

/**
 * 批量修改 text/binary消息的状态
 */
public class CloudChgQStatRequest extends CloudBaseRequest {

	static {
		ReportUtil.addClassCallTime(-1071979751);
	}

	/**
	 * Overrides the base addQpwd so the given value goes into the string map only, not the JSON
	 * body.
	 */
	@Override
	public void addQpwd(String qpwd) {
		params.put("qpwd",qpwd);
	}
	
	public void addStat(int stat) {
		params.put("stat", String.valueOf(stat));
		try {
			jsonObject.put("stat",stat);
		} catch (JSONException  je) {
			je.printStackTrace();
		}
	}

}
