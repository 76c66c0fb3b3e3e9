/*
 * Builds a request that pulls @-mention messages in a group, given a starting uuid, a time, a
 * count and a direction flag. Most setters write both forms, but the password goes only into the
 * string map and the user id is encoded only in the JSON body.
 */
package com.alibaba.mobileim.channel.cloud.itf;

import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;

/**
 * 拉取群内@消息的请求
 */
public class CloudTribeAtMsgFastRequest extends CloudBaseRequest {

	static {
		ReportUtil.addClassCallTime(-2055886368);
	}

	/**
	 * Sets the JSON out key to the same value the base initializer already set, and ignores any
	 * exception.
	 */
	public CloudTribeAtMsgFastRequest() {
		try{
			jsonObject.put("out","mobile");
		}catch (Exception e){
		}

	}

	/**
	 * Public override that writes the password only to the string map.
	 */
	@Override
	public void addPwd(String pwd) {
		params.put("pwd", pwd);
	}

	/**
	 * 查询时间
	 * 
	 */
	public void addTime(long time) {
		params.put("time", String.valueOf(time));
		try {
			jsonObject.put("time",time);
		} catch (JSONException  je) {
			je.printStackTrace();
		}
	}

	/**
	 * 一次拉取最大数量
	 * 
	 */
	public void addCount(int count) {
		params.put("count", String.valueOf(count));
		try {
			jsonObject.put("count",count);
		} catch (JSONException  je) {
			je.printStackTrace();
		}
	}

	/**
	 * 范围标示位:0双向1正向2反向
	 * 
	 */
	public void addRangeFlag(int rangeflag) {
		params.put("rangeflag", String.valueOf(rangeflag));
		try {
			jsonObject.put("rangeflag",rangeflag);
		} catch (JSONException  je) {
			je.printStackTrace();
		}
	}

	/**
	 * 群id
	 * 
	 */
	public void addTribeId(long tribeId) {
		// The group id is stored as text in both forms, not as a JSON number.
		params.put("tribeid", String.valueOf(tribeId));
		try {
			jsonObject.put("tribeid",String.valueOf(tribeId));
		} catch (JSONException  je) {
			je.printStackTrace();
		}
	}

	/**
	 * 查询用户
	 * 
	 */
	public void addUid(String uid) {
		// params keeps uid as passed, while the JSON body gets it lowercased and encoded by
		// Base64Util.fetchEcodeLongUserId, so uid must not be null.
		params.put("uid", uid);
		try {
			jsonObject.put("uid", Base64Util.fetchEcodeLongUserId(uid.toLowerCase()));
		} catch (JSONException  je) {
			je.printStackTrace();
		}
	}

	/**
	 * 起点uuid
	 * 
	 */
	public void addUUid(long uuid) {
		// uuid is a number in the JSON body and decimal text in params.
		params.put("uuid", String.valueOf(uuid));
		try {
			jsonObject.put("uuid",uuid);
		} catch (JSONException  je) {
			je.printStackTrace();
		}
	}

}
