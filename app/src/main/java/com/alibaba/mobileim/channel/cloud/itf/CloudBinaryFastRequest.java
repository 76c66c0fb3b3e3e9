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
			jsonObject.put("pwd",pwd);
		} catch (JSONException  je) {
			je.printStackTrace();
		}
	}

	@Override
	public void addActor(String actor) {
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
		String req = params.get("version").toString() + "=="
				+ "version " + params.get("token").toString() + "=="
				+ "token " + params.get("key").toString() + "=="
				+ "key " + params.get("now").toString() + "=="
				+ "now " + params.get("pwd").toString() + "=="
				+ "pwd " + params.get("actor").toString() + "=="
				+ "actor " + params.get("uid").toString() + "=="
				+ "uid " + params.get("btime").toString() + "=="
				+ "btime " + params.get("etime").toString() + "=="
				+ "etime " + params.get("count").toString() + "=="
				+ "count " + params.get("mode").toString() + "=="
				+ "mode " + params.get("autoflag").toString() + "=="
				+ "autoflag " + params.get("charset").toString() + "=="
				+ "charset " + params.get("out").toString() + "=="
				+ "out " + params.get("order").toString() + "=="
				+ "order ";
		return req;
	}
}
