/*
 * Response wrapper whose getData override returns the typed address-import payload; it stays null
 * until setData is called.
 */
package com.alibaba.wireless.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopImportTaoBaoAddressRequestResponse extends BaseOutDo {
	private MtopImportTaoBaoAddressRequestResponseData data;

	public void setData(MtopImportTaoBaoAddressRequestResponseData data) {
		this.data = data;
	}

	@Override
	public MtopImportTaoBaoAddressRequestResponseData getData() {
		return this.data;
	}
}
