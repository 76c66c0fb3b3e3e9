/*
 * Supplies page tracking fields (page, biz code, app code, page id), either passed in directly or
 * read from a JSON asset whose keys are pageType, bizCode, appCode and pageId.
 */
package com.alibaba.android.halo.base.track;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.halo.base.log.HaloLog;
import com.alibaba.android.halo.base.utils.AssetsUtil;
import com.alibaba.android.halo.base.utils.JsonUtil;
import com.alibaba.fastjson.JSONObject;

/**
 * 从assets配置读取的pageInfo
 */
public class AstoreInfo extends PageInfo {
	public AstoreInfo(String page, String bizCode, String appCode, String pageId) {
		this.page = page;
		this.bizCode = bizCode;
		this.appCode = appCode;
		this.pageId = pageId;
	}

	/**
	 * When the asset text is empty, the constructor only logs and returns, leaving all four fields
	 * null.
	 */
	public AstoreInfo(Context context, String assertsName) {
		String template = AssetsUtil.getTemplate(context, assertsName);
		if (TextUtils.isEmpty(template)) {
			HaloLog.d("AstoreInfo", "新建astoreInfo的配置信息有误");
			return;
		}
		JSONObject templateJson = JsonUtil.getJson(template);
		// The asset's key is pageType, not page; fastjson's getString gives null for a missing
		// key.
		this.page = templateJson.getString("pageType");
		this.bizCode = templateJson.getString("bizCode");
		this.appCode = templateJson.getString("appCode");
		this.pageId = templateJson.getString("pageId");
	}

	private String page;
	private String bizCode;
	private String appCode;
	private String pageId;

	@Override
	public String getPage() {
		return page;
	}

	@Override
	public String getBizCode() {
		return bizCode;
	}

	@Override
	public String getAppCode() {
		return appCode;
	}

	@Override
	public String getPageId() {
		return pageId;
	}
}
