package com.alibaba.wireless.v5.request.myali;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Envelope of mtop.sycm.alibaba.realtime.get; data is null until setData runs.
 */
public class MtopSycmAlibabaRealtimeGetResponse extends BaseOutDo {
	private MtopSycmAlibabaRealtimeGetResponseData data;

	public MtopSycmAlibabaRealtimeGetResponseData getData() {
		return data;
	}

	public void setData(MtopSycmAlibabaRealtimeGetResponseData data) {
		this.data = data;
	}
}
