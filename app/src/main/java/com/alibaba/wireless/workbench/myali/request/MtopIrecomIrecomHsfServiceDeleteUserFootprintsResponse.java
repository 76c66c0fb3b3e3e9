/*
 * Typed reply for the delete-footprints mtop call: it extends BaseOutDo and overrides getData to
 * return the reply's data object.
 */
package com.alibaba.wireless.workbench.myali.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopIrecomIrecomHsfServiceDeleteUserFootprintsResponse extends BaseOutDo{

	private MtopIrecomIrecomHsfServiceDeleteUserFootprintsResponseData data;

	@Override
	public MtopIrecomIrecomHsfServiceDeleteUserFootprintsResponseData getData() {
		return this.data;
	}

	public void setData(MtopIrecomIrecomHsfServiceDeleteUserFootprintsResponseData data) {
		this.data = data;
	}
}
