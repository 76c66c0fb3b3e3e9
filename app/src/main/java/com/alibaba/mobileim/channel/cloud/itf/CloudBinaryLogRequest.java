/*
 * Builds a request for a time-bounded, paged list of binary messages, adding uid, a time window, a
 * count and a paging key to the base fields. Most setters write both the string map and the JSON
 * body, and the paging key is named nextkey in the map but next_key in the JSON.
 */
package com.alibaba.mobileim.channel.cloud.itf;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;

/**
 * 获得二进制消息列表的请求封装 网络Sdk /itf/binary/log
 */

public class CloudBinaryLogRequest extends CloudBaseRequest {

	private String uid;
	private String actor;

	static {
		ReportUtil.addClassCallTime(1008787007);
	}

	/**
	 * Widens the base addPwd to public and stores the value unchanged, without the hashing done by
	 * the three-argument addPwd.
	 */
	@Override
	public void addPwd(String pwd) {
		params.put("pwd", pwd);
		try {
			jsonObject.put("pwd",pwd);

		} catch (JSONException  je) {
			je.printStackTrace();
		}
	}

	/**
	 * Keeps the uid in a field as well as in both request forms.
	 */
	public void addUid(String uid) {
		this.uid = uid;
		params.put("uid", uid);
		try {
			jsonObject.put("uid",uid);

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

	public void addBtime(long btime) {
		params.put("btime", String.valueOf(btime));
		try {
			jsonObject.put("btime",btime);

		} catch (JSONException  je) {
			je.printStackTrace();
		}
	}

	public void addEtime(long etime) {
		params.put("etime", String.valueOf(etime));
		try {
			jsonObject.put("etime",etime);

		} catch (JSONException  je) {
			je.printStackTrace();
		}
	}

	public void addCount(int count) {
		params.put("count", String.valueOf(count));
		try {
			jsonObject.put("count",count);

		} catch (JSONException  je) {
			je.printStackTrace();
		}
	}

	/**
	 * Writes only the string map; the JSON body gets no order.
	 */
	@Deprecated
	public void addOrder(String order) {
		params.put("order", order);
	}

	public void addNextkey(String nextkey) {
		params.put("nextkey", nextkey);
		try {
			jsonObject.put("next_key",nextkey);

		} catch (JSONException  je) {
			je.printStackTrace();
		}
	}
	/**
	 * Clears the paging key from both forms under their differing names; an absent key leaves each
	 * form unchanged.
	 */
	public void removeNextKey(){
		params.remove("nextkey");
		jsonObject.remove(	"next_key");
	}

}
