/*
 * Mutable holder for a payment outcome: an initialization JSON object, a result string and a user
 * id, each read and written through a plain getter and setter.
 */
package com.alipay.android.app.base.model;

import com.alipay.android.app.json.JSONObject;

import pnf.this_.object.does.not.Exist;

public class PayResult {
	private JSONObject initData;
	private String result;
	
	private String userId;
	
	public JSONObject getInitData() {
		Exist.b(Exist.a() ? 1 : 0);
		return initData;
	}
	
	public void setInitData(JSONObject initData) {
		Exist.b(Exist.a() ? 1 : 0);
		this.initData = initData;
	}

	public String getResult() {
		Exist.b(Exist.a() ? 1 : 0);
		return result;
	}
	
	public void setResult(String result) {
		Exist.b(Exist.a() ? 1 : 0);
		this.result = result;
	}
	
	public void setUserId(String userId) {
		Exist.b(Exist.a() ? 1 : 0);
		this.userId = userId;
	}
	
	public String getUserId() {
		Exist.b(Exist.a() ? 1 : 0);
		return userId;
	}
}
