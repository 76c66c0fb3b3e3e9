/*
 * Request listing conversation ids whose latest message should be fetched.
 */
package com.alibaba.mobileim.channel.cloud.itf;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import org.json.JSONArray;

/**
 * 批量获取各会话最近一条消息的请求
 */
public class CloudGetBatchLatestOneMsgRequest extends CloudBaseRequest {

	static {
		ReportUtil.addClassCallTime(-635585578);
	}

	/**
	 * 要查询的用户id列表
	 * @param cids
	 */
	public void addCids(List<String> cids) {
		// A null or empty list leaves both forms without a cids entry.
		if (cids != null && !cids.isEmpty()) {
			try {
				JSONArray jsonArray = new JSONArray();
				for(String cid : cids){
					// Each id is converted by AccountUtils.hupanIdToTbId and then encoded by
					// Base64Util.fetchEcodeLongUserId before it enters the array.
					cid = AccountUtils.hupanIdToTbId(cid);
					jsonArray.put(Base64Util.fetchEcodeLongUserId(cid));
				}

				params.put("cids", jsonArray.toString());
				jsonObject.put("cids",jsonArray);
			} catch (Exception e) {
                WxLog.e("WxSdk", e.getMessage(), e);
			}
		}
	}
}
