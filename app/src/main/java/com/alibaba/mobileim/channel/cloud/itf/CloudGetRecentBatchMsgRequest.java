/*
 * Request for recent messages with several users, sent as an array of pairs, each holding an
 * encoded user id and a message id, plus an optional count.
 */
package com.alibaba.mobileim.channel.cloud.itf;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 批量获取与多个用户最近消息的请求
 */
public class CloudGetRecentBatchMsgRequest extends CloudBaseRequest {

	static {
		ReportUtil.addClassCallTime(2018108106);
	}

	/**
	 * 要查询的用户id列表
	 * @param uid1Msgid
	 */
	public void addUids(Map<String, Long> uid1Msgid) { //uid1Msgid值代表自己发给uid1这个人的最后一条消息的id
		// A null or empty map adds nothing to either form.
		if (uid1Msgid != null && !uid1Msgid.isEmpty()) {
			try {
				JSONArray jsonArray = new JSONArray();
				Set<Map.Entry<String, Long>> entrySet = uid1Msgid.entrySet();
				// Pairs follow the map's iteration order, which a HashMap leaves unspecified; for
				// example, {"a": 5} becomes [[encoded "a", 5]].
				for(Map.Entry<String, Long> entry : entrySet){
					JSONArray innerJsonArray = new JSONArray();
					String uid = entry.getKey();
					uid = AccountUtils.hupanIdToTbId(uid);
					String encodeLongUserId = Base64Util.fetchEcodeLongUserId(uid);
					// Unboxing a null message id throws; the catch below logs it, and the request
					// then keeps no uids.
					long msgid = entry.getValue();
					innerJsonArray.put(encodeLongUserId);
					innerJsonArray.put(msgid);
					jsonArray.put(innerJsonArray);
				}
				// The string map holds the array's JSON text, while the body holds the array
				// itself.
				params.put("uids", jsonArray.toString());
				jsonObject.put("uids",jsonArray);
			} catch (Exception e) {
                WxLog.e("WxSdk", e.getMessage(), e);
			}
		}
	}

	public void addCount(int count){
		params.put("count",String.valueOf(count));
		try {
			jsonObject.put("count",count);
		} catch (JSONException  je) {
			je.printStackTrace();
		}
	}
}
