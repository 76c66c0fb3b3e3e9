/*
 * Builds a recent-contacts fetch request; each setter writes its value twice, as a string into
 * params and as a typed value into jsonObject.
 */
package com.alibaba.mobileim.channel.cloud.itf;

import org.json.JSONException;

/**
 * 获取cnt
 * 
 */
public class CloudGetRecentContactsRequest extends CloudBaseRequest {
	/**
	 * 单页数量
	 * 
	 * @param count
	 */
	public void addCount(int count) {
		params.put("count", Integer.toString(count));
		// If the JSON put throws, the stack trace is printed and the params entry written above
		// still stays.
		try {
			jsonObject.put("count", count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发起端site
	 * 
	 * @param site
	 */
	public void addSite(String site) {
		params.put("site", site);
		try {
			jsonObject.put("site", site);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新时间戳
	 * 
	 * @param btime
	 */
	public void addBtime(long btime) {
		params.put("btime", String.valueOf(btime));
		try {
			jsonObject.put("btime", btime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
