/*
 * Reply wrapper for the batch detail call. It narrows BaseOutDo's getData to the batch data type
 * and returns whatever setData last stored, which is null before then.
 */
package com.alibaba.wireless.common.modules.shortvideo.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlibabaOffervideoBatchgetvideodetaillistResponse extends BaseOutDo {

	private MtopAlibabaOffervideoBatchgetvideodetaillistResponseData data;

	@Override
	public MtopAlibabaOffervideoBatchgetvideodetaillistResponseData getData() {
		return data;
	}

	public void setData(MtopAlibabaOffervideoBatchgetvideodetaillistResponseData data) {
		this.data = data;
	}

}
