/*
 * Builds the request for the binary message list. Password and actor values are written into both
 * the params map and jsonObject, both inherited from CloudBaseRequest, and toString renders the
 * params map for display.
 */
package com.alibaba.mobileim.channel.cloud.itf;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;

/**
 * 获得二进制消息列表的请求封装 网络Sdk /itf/binary/fast
 * 
 */
public class CloudBinaryFastRequest extends CloudBaseRequest {
	private String uid;
	private String actor;
	private String cloudGetQStatBtime;

	static {
		ReportUtil.addClassCallTime(737532287);
	}

	@Override
	protected void addPwd(String pwd) {
		params.put("pwd", pwd);
		try {
			// The params entry is set first, so if this put throws, params keeps the password
			// while jsonObject lacks it; the exception is only printed.
			jsonObject.put("pwd",pwd);
		} catch (JSONException  je) {
			je.printStackTrace();
		}
	}

	@Override
	public void addActor(String actor) {
		// The actor is also kept in this field, besides the two request forms.
		this.actor = actor;
		params.put("actor", actor);
		try {
			jsonObject.put("actor",actor);
		} catch (JSONException  je) {
			je.printStackTrace();
		}
	}

	@Override
	public String toString() {
		// Each value comes before its label, for example version 3 gives "3==version ", and a null
		// value prints as "null".
		return params.get("version") + "=="
				+ "version " + params.get("token") + "=="
				+ "token " + params.get("key") + "=="
				+ "key " + params.get("now") + "=="
				+ "now " + params.get("pwd") + "=="
				+ "pwd " + params.get("actor") + "=="
				+ "actor " + params.get("uid") + "=="
				+ "uid " + params.get("btime") + "=="
				+ "btime " + params.get("etime") + "=="
				+ "etime " + params.get("count") + "=="
				+ "count " + params.get("mode") + "=="
				+ "mode " + params.get("autoflag") + "=="
				+ "autoflag " + params.get("charset") + "=="
				+ "charset " + params.get("out") + "=="
				+ "out " + params.get("order") + "=="
				+ "order ";
	}
}
