/*
 * Wraps the reply of the resource-info call around a MtopAliMediaGetResourceInfoResponseData
 * payload.
 */
package com.alibaba.wireless.search.request.search;

import com.alibaba.wireless.v5.request.search.MtopAliMediaGetResourceInfoResponseData;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAliMediaGetResourceInfoResponse extends BaseOutDo {
	private MtopAliMediaGetResourceInfoResponseData data;

	static {
		ReportUtil.addClassCallTime(-1304943627);
	}

	/**
	 * Returns the payload, which is null until setData stores one.
	 */
	public MtopAliMediaGetResourceInfoResponseData getData() {
		return data;
	}

	public void setData(MtopAliMediaGetResourceInfoResponseData data) {
		this.data = data;
	}
}
