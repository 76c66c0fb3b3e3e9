/*
 * Response wrapper for the consign call, exposing the parsed TransferToTaobaoResponseData through
 * getData; it is null until setData is called.
 */
package com.alibaba.wireless.v5.detail.netdata.dx;

import com.alibaba.wireless.detail.netdata.dx.TransferToTaobaoResponseData;
import mtopsdk.mtop.domain.BaseOutDo;

public class TransferToTaobaoResponse extends BaseOutDo {
	private TransferToTaobaoResponseData data;

	public TransferToTaobaoResponseData getData() {
		return data;
	}

	public void setData(TransferToTaobaoResponseData data) {
		this.data = data;
	}
}
