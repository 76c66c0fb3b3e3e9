/*
 * Untyped JSONObject reply for batch cancel-follow. Its field has package access, so code in the
 * same package can reach it without the getter.
 */
package com.alibaba.wireless.v5.pick.request;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BatchCancelFollowResponseData implements IMTOPDataObject {

	JSONObject cancelFollowStatusOpMap;

	public JSONObject getCancelFollowStatusOpMap() {
		return cancelFollowStatusOpMap;
	}

	public void setCancelFollowStatusOpMap(JSONObject cancelFollowStatusOpMap) {
		this.cancelFollowStatusOpMap = cancelFollowStatusOpMap;
	}

}
