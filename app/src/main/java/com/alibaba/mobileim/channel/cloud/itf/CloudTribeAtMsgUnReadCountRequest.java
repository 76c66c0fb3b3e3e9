/*
 * Request for unread @-mention counts in one group: addTribeId sets the group, and addItems turns
 * a list of rows into a nested JSON array. The last values passed are also kept in fields readable
 * through getters. setTribeId and setItems change only those fields and leave both request forms
 * as they were.
 */
package com.alibaba.mobileim.channel.cloud.itf;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 查询群内@消息未读数的请求
 */
public class CloudTribeAtMsgUnReadCountRequest extends CloudBaseRequest{

	private List<List<Object>> items;
	private long tribeId;

	static {
		ReportUtil.addClassCallTime(-1609465854);
	}

	/**
	 * tribe id
	 * 
	 */
	public void addTribeId(long tribeId) {
		// The field and both forms get the same id, and both forms store it as text.
		this.tribeId = tribeId;
		params.put("tribeid", String.valueOf(this.tribeId));
		try {
			jsonObject.put("tribeid",String.valueOf(this.tribeId));
		} catch (JSONException  je) {
			je.printStackTrace();
		}
	}

	/**
	 * tribe item 列表
	 * 
	 */
	public void addItems(List<List<Object>> items) {
		// items must not be null; null rows are skipped, strings are lowercased and encoded, and
		// other entries are put as they are, so [["Ab", 7L]] becomes [[encoded "ab", 7]].
		this.items = items;
		JSONArray jsonArray = new JSONArray();
		for(List<Object> itemArray: items) {
			if (itemArray != null) {
				JSONArray innerJsonArray = new JSONArray();
				for (Object item: itemArray) {
					if (item instanceof String) {
						String cid = (String) item;
						innerJsonArray.put(Base64Util.fetchEcodeLongUserId(cid.toLowerCase()));
					}
					else {
						innerJsonArray.put(item);
					}
				}
				jsonArray.put(innerJsonArray);
			}
		}
		// The rows go under the key msgs in both forms.
		params.put("msgs", jsonArray.toString());
		WxLog.d("@tribe", "unread count request -> msgs:" + jsonArray);
		try {
			jsonObject.put("msgs",jsonArray);
		} catch (JSONException  je) {
			je.printStackTrace();
		}
	}

	public long getTribeId() {
		return tribeId;
	}

	public void setTribeId(long tribeId) {
		this.tribeId = tribeId;
	}

	public List<List<Object>> getItems() {
		return items;
	}

	public void setItems(List<List<Object>> items) {
		this.items = items;
	}
}
