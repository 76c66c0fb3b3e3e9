package com.alibaba.wireless.workbench;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.workbench.component.entry.EntryCardPOJO;
import com.alibaba.wireless.workbench.component.login.LoginCardPOJO;
import com.alibaba.wireless.workbench.component.spacex.common.WorkbenchCommonSpacexContentPOJO;

public class WorkbenchDataManager {

	private static WorkbenchDataManager instance;

	/**
	 * Created lazily on the first call and reused afterwards.
	 */
	public static WorkbenchDataManager getInstance() {
		if (instance == null) {
			instance = new WorkbenchDataManager();
		}
		return instance;
	}

	/**
	 * Wraps a JSON array of content items and the sub-data key in an EntryCardPOJO and returns it
	 * serialized. Returns null if parsing or serializing throws.
	 */
	public String getEntryCardPOJO(String content, String key) {
		EntryCardPOJO cardPOJO = new EntryCardPOJO();
		cardPOJO.subDataKey = key;
		try {
			cardPOJO.content = JSONObject.parseArray(content, WorkbenchCommonSpacexContentPOJO.class);
			String pojo = JSON
					.toJSONString(cardPOJO);
			return pojo;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Same as getEntryCardPOJO, but wraps the content in a LoginCardPOJO.
	 */
	public String getLoginCardPOJO(String content, String key) {
		LoginCardPOJO cardPOJO = new LoginCardPOJO();
		cardPOJO.subDataKey = key;
		try {
			cardPOJO.content = JSONObject.parseArray(content, WorkbenchCommonSpacexContentPOJO.class);
			String pojo = JSON
					.toJSONString(cardPOJO);
			return pojo;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
