/*
 * Holds the batch add-follow reply as one untyped fastjson JSONObject. Callers must read its
 * entries by key, because no fields are declared for them.
 */
package com.alibaba.wireless.v5.pick.request;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BatchAddFollowResponseData implements IMTOPDataObject {

	private JSONObject followStatusOperationMap;

	public JSONObject getFollowStatusOperationMap() {
		return followStatusOperationMap;
	}

	public void setFollowStatusOperationMap(JSONObject followStatusOperationMap) {
		this.followStatusOperationMap = followStatusOperationMap;
	}

}
