/*
 * Response model for an mtop call that holds the returned JSON object in data.
 */
package com.alibaba.wireless.detail_dx.titlebar.hotwords;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Mtop - 标题栏热词 自定义返回内容
 */
public class OdSearchHotWordResponse extends BaseOutDo {


	public JSONObject data;

	@Override
	public JSONObject getData() {
		return data;
	}

	public void setData(JSONObject data) {
		this.data = data;
	}
}
