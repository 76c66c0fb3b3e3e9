/*
 * Response wrapper for the create consign relation call, exposing the parsed data through getData,
 * which is null until setData runs.
 */
package com.alibaba.wireless.v5.detail.netdata.dx;

import com.alibaba.wireless.detail.netdata.dx.CreateConsignRelationResponseData;
import mtopsdk.mtop.domain.BaseOutDo;

public class CreateConsignRelationResponse extends BaseOutDo {
	private CreateConsignRelationResponseData data;

	public CreateConsignRelationResponseData getData() {
		return data;
	}

	public void setData(CreateConsignRelationResponseData data) {
		this.data = data;
	}
}
