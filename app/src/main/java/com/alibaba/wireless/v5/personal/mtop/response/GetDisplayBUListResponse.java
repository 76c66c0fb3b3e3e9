/*
 * Wraps the display business unit list reply, extending BaseOutDo and holding its payload in a
 * single data field with a getter and setter.
 */
package com.alibaba.wireless.v5.personal.mtop.response;

import com.alibaba.wireless.v5.personal.mtop.data.GetDisplayBUListResponseData;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetDisplayBUListResponse extends BaseOutDo {
	private GetDisplayBUListResponseData data;
	public GetDisplayBUListResponseData getData() {
		return data;
	}
	public void setData(GetDisplayBUListResponseData data) {
		this.data = data;
	}

}
