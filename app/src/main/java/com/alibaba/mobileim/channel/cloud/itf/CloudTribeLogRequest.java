/*
 * Request for offline group messages with a group id, a time range, a count, an order and a paging
 * key. Besides writing the two request forms, it keeps the group id as text and the end time in
 * fields readable through getters. timeMonthAgo and cloudGetQStatBtime are plain fields set and
 * read through accessors; no setter here puts them into either form.
 */
package com.alibaba.mobileim.channel.cloud.itf;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;

/**
 * 根据昵称和密码和其他的条件获取 群聊离线消息的请求封装 网络Sdk /itf/tribe/log
 */
public class CloudTribeLogRequest extends CloudBaseRequest {
	/**
	 * Decimal text of the last id given to addTribeid, or the last argument of setTribeid.
	 */
	private String tribeid;
	/**
	 * The last value given to addEtime; 0 until then.
	 */
	private long etime;
	private long timeMonthAgo;

	private String cloudGetQStatBtime;

	static {
		ReportUtil.addClassCallTime(202541414);
	}

	/**
	 * The id is stored as text both in the field and in each request form.
	 */
	public void addTribeid(long tribeid) {
		this.tribeid = String.valueOf(tribeid);
		params.put("tribeid", this.tribeid);
		try{
			jsonObject.put("tribeid",""+tribeid);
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

	/**
	 * The paging key is named nextkey in the map but next_key in the JSON; a null value puts null
	 * into the map and removes the JSON key.
	 */
	public void addNextkey(String nextkey) {
		params.put("nextkey", nextkey);
		try{
			jsonObject.put("next_key",nextkey);
		}catch (JSONException je){
			je.printStackTrace();
		}
	}

	public void addEtime(long etime) {
		this.etime = etime;
		// The field and both forms get the same end time.
		params.put("etime", ""+etime);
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
	 * Only the string map gets the order.
	 */
	public void addOrder(String order) {
		params.put("order", order);
	}

	public String getTribeid() {
		return tribeid;
	}

	/**
	 * Changes only the field; both request forms keep the value set by addTribeid.
	 */
	public void setTribeid(String tribeid) {
		this.tribeid = tribeid;
	}

	public String getCloudGetQStatBtime() {
		return cloudGetQStatBtime;
	}

	public void setCloudGetQStatBtime(String cloudGetQStatBtime) {
		this.cloudGetQStatBtime = cloudGetQStatBtime;
	}

	public long getEtime() {
		return etime;
	}

	public long getTimeMonthAgo() {
		return timeMonthAgo;
	}

	public void setTimeMonthAgo(long timeMonthAgo) {
		this.timeMonthAgo = timeMonthAgo;
	}
}
