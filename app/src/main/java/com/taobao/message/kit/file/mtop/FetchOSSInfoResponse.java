/*
 * Reply type that RequestService hands to NetRequest; getData overrides BaseOutDo to return the
 * FetchOSSInfoData body.
 */
package com.taobao.message.kit.file.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class FetchOSSInfoResponse extends BaseOutDo {

	private FetchOSSInfoData data;

	@Override
	public FetchOSSInfoData getData() {
		return this.data;
	}

	public void setData(FetchOSSInfoData data) {
		this.data = data;
	}
}
